/*
 * Returns its input unchanged, which as a vertical offset is one full height down.
 */
package com.talsania.drama.navigation

internal object PlayerEnterOffset : (Int) -> Int {
    override fun invoke(it: Int): Int = it
}
