/*
 * Chooses the movie-detail exit animation from the destination being navigated to: no animation
 * when heading to the Player route, otherwise a 500 ms horizontal slide towards
 * MovieDetailExitOffset.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * Exit transition: Slide out to right with 500ms duration.
 * Skip exit animation when navigating to Player.
 */
@Suppress("ktlint:standard:function-naming")
internal object MovieDetailExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override operator fun invoke(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        // Route of the incoming destination, which may be null.
        val targetRoute = transitionScope.targetState.destination.route
        // Prefix match, so any route beginning with the Player route counts; a null route makes
        // the comparison false and falls through to the slide.
        return if (targetRoute?.startsWith(Screen.Player.route) == true) {
            ExitTransition.None
        } else {
            slideOutHorizontally(
                animationSpec = tween(500, delayMillis = 0),
                targetOffsetX = MovieDetailExitOffset
            )
        }
    }
}
