/*
 * Returns a constant 2000-pixel exit offset, whatever full width is passed in.
 */
package com.talsania.drama.navigation

internal object HomeExitOffset : (Int) -> Int {
    override fun invoke(it: Int): Int = 2000
}
