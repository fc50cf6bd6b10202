package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Exit transition: slides out horizontally over 500 ms toward the fixed offset from
 * AboutExitOffset, matching the enter timing.
 */
internal object AboutExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * The transition scope is unused; the leaving screen moves from x=0 to x=2000 in 500 ms.
     */
    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition = slideOutHorizontally(
        animationSpec = tween(durationMillis = 500),
        targetOffsetX = AboutExitOffset)
}
