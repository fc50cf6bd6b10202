/*
 * Builds an enter animation that slides content in horizontally over 500 ms. It starts from
 * MovieListEnterOffset, which is 2000 pixels to the right.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object MovieListEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        // The scope is not read, so every arrival at the screen gets this same slide.
        return slideInHorizontally(
            animationSpec = tween(500),
            initialOffsetX = MovieListEnterOffset
        )
    }
}
