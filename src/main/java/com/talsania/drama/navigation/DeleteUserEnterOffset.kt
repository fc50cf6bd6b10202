package com.talsania.drama.navigation

// Fixed offset, independent of the full width
internal object DeleteUserEnterOffset : (Int) -> Int {
    /**
     * Always 2000 px; a screen wider than that starts partly visible.
     */
    override fun invoke(fullWidth: Int): Int = 2000
}
