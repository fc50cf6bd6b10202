/*
 * Gives the recommend-list enter slide a fixed 2000 starting offset, ignoring full width.
 */
package com.talsania.drama.navigation

/**
 * Enter transition offset.
 */
@Suppress("ktlint:standard:function-naming")
internal object RecommendListEnterOffset : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = 2000
}
