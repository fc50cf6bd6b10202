package com.talsania.drama.navigation

// Fixed offset, independent of the full width
internal object DeleteUserExitOffset : (Int) -> Int {
    /**
     * Always 2000 px; fullWidth is ignored, so wide screens may not fully clear.
     */
    override fun invoke(fullWidth: Int): Int = 2000
}
