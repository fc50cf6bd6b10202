/*
 * Chooses the exit animation for a screen from the route being navigated to. A route that begins
 * with Screen.Player.route gets no exit animation, and every other route gets a 500 ms slide
 * toward 2000 pixels right.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object HomeExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        // targetState is the entry being entered. A null route fails the check and gets the slide.
        val route = scope.targetState.destination.route
        // No exit animation when navigating to the player
        return if (route != null && route.startsWith(Screen.Player.route)) {
            // The prefix match also covers any route that begins with Screen.Player.route and has
            // more text after it.
            ExitTransition.None
        } else {
            slideOutHorizontally(
                animationSpec = tween(500),
                targetOffsetX = HomeExitOffset
            )
        }
    }
}
