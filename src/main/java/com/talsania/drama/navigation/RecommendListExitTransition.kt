/*
 * Builds the exit animation for the recommend-list destination: a 500 ms horizontal slide towards
 * RecommendListExitOffset.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * Exit transition: Slide out to right with 500ms duration.
 */
@Suppress("ktlint:standard:function-naming")
internal object RecommendListExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * No destination route is checked, so every departure slides the same way, from 0 to an x
     * offset of 2000.
     */
    override fun invoke(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        slideOutHorizontally(
            animationSpec = tween(500, delayMillis = 0),
            targetOffsetX = RecommendListExitOffset
        )
}
