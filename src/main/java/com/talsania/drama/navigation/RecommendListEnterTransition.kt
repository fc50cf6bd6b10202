/*
 * Builds the enter animation for the recommend-list destination: a 500 ms horizontal slide
 * starting at the offset from RecommendListEnterOffset.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * Enter transition: Slide in from right with 500ms duration.
 */
@Suppress("ktlint:standard:function-naming")
internal object RecommendListEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * The transition scope is not read, so every arrival gets the same slide, moving from an x
     * offset of 2000 to 0.
     */
    override fun invoke(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        slideInHorizontally(
            animationSpec = tween(500, delayMillis = 0),
            initialOffsetX = RecommendListEnterOffset
        )
}
