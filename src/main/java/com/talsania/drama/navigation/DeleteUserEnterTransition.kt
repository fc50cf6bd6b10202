package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Enter transition: slides in horizontally over 500 ms from the fixed offset in
 * DeleteUserEnterOffset instead of the full width.
 */
internal object DeleteUserEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * The scope is unused; the screen always starts 2000 px to the right and ends at 0.
     */
    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition = slideInHorizontally(
        animationSpec = tween(durationMillis = 500),
        initialOffsetX = DeleteUserEnterOffset)
}
