/*
 * Returns the negated input, which as a vertical offset is one full height up.
 */
package com.talsania.drama.navigation

internal object PlayerExitOffset : (Int) -> Int {
    override fun invoke(it: Int): Int = -it
}
