/*
 * Builds an enter animation that slides content in horizontally over 500 ms. The start point comes
 * from ClearCacheEnterOffset, which is 2000 pixels to the right.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object ClearCacheEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        // The scope is never read, so every transition into the screen gets this same slide from
        // the right.
        return slideInHorizontally(
            animationSpec = tween(500),
            initialOffsetX = ClearCacheEnterOffset
        )
    }
}
