/*
 * Supplies a constant horizontal slide offset of 2000, whatever full width is passed.
 */
package com.talsania.drama.navigation

/**
 * Transition offset.
 */
@Suppress("ktlint:standard:function-naming")
internal object FixedSlideOffset : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = 2000
}
