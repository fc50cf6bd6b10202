/*
 * Builds an exit animation that slides content horizontally over 500 ms. It ends at
 * ClearCacheExitOffset, which is 2000 pixels to the right, and has no fade.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object ClearCacheExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        // The scope is not read, so the exit is the same whatever route comes next.
        return slideOutHorizontally(
            animationSpec = tween(500),
            targetOffsetX = ClearCacheExitOffset
        )
    }
}
