/*
 * Gives a fixed horizontal slide offset of 2000 pixels, ignoring the width it is passed.
 */
package com.talsania.drama.navigation

internal object WebExitOffset : (Int) -> Int {
    override fun invoke(it: Int): Int = 2000
}
