/*
 * Builds the web exit animation: a horizontal slide lasting 500 ms that ends at the offset given
 * by WebExitOffset.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

internal object WebExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * The scope is not used; the +2000 target offset means the content leaves toward the right.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition = slideOutHorizontally(
        animationSpec = tween(500),
        targetOffsetX = WebExitOffset
    )
}
