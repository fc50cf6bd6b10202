package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Exit transition: slides out horizontally over 500 ms to the fixed offset in
 * NavGraphKt_NavGraph_3_28_1, matching the enter duration.
 */
internal object NavGraphKt_NavGraph_3_28 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition = slideOutHorizontally(
        animationSpec = tween(durationMillis = 500),
        targetOffsetX = NavGraphKt_NavGraph_3_28_1)
}
