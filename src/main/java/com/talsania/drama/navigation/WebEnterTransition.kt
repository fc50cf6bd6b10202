/*
 * Builds the web enter animation: a horizontal slide lasting 500 ms that starts at the offset
 * given by WebEnterOffset.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

internal object WebEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * The scope is not used; the +2000 start offset means the content slides in from the right.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition = slideInHorizontally(
        animationSpec = tween(500),
        initialOffsetX = WebEnterOffset
    )
}
