package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Enter transition: slides in horizontally over 500 ms from the fixed offset in
 * NavGraphKt_NavGraph_3_24_1, not from the measured width.
 */
internal object NavGraphKt_NavGraph_3_24 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition = slideInHorizontally(
        animationSpec = tween(durationMillis = 500),
        initialOffsetX = NavGraphKt_NavGraph_3_24_1)
}
