/*
 * Gives the recommend-list exit slide a fixed 2000 target offset, ignoring full width.
 */
package com.talsania.drama.navigation

/**
 * Exit transition offset.
 */
@Suppress("ktlint:standard:function-naming")
internal object RecommendListExitOffset : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = 2000
}
