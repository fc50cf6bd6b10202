package com.talsania.drama.navigation

/**
 * Full height, e.g. 1920 starts the screen 1920 px down.
 */
internal object SlideInOffset40 : (Int) -> Int {
    override fun invoke(it: Int): Int = it
}
