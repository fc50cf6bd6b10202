package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Enter transition: slides in horizontally over 500 ms, starting from the fixed offset supplied by
 * AboutEnterOffset rather than the screen width.
 */
internal object AboutEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * The transition scope is unused; the slide always runs from x=2000 to 0, whatever the screen
     * width.
     */
    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition = slideInHorizontally(
        animationSpec = tween(durationMillis = 500),
        initialOffsetX = AboutEnterOffset)
}
