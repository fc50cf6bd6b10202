package com.talsania.drama.navigation

// Fixed offset, independent of the full width
internal object AboutEnterOffset : (Int) -> Int {
    /**
     * Always 2000 px, so wider screens start partly visible.
     */
    override fun invoke(fullWidth: Int): Int = 2000
}
