package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Exit transition: slides out horizontally over 500 ms to the fixed offset in
 * DeleteUserExitOffset, matching the enter duration.
 */
internal object DeleteUserExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * The scope is unused; the leaving screen always ends 2000 px to the right of its start.
     */
    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition = slideOutHorizontally(
        animationSpec = tween(durationMillis = 500),
        targetOffsetX = DeleteUserExitOffset)
}
