/*
 * Builds the player's enter animation. The content slides up from one full height below over 500
 * ms, taking its start from PlayerEnterOffset, while it fades in over the same time.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object PlayerEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        // The plus operator merges slide and fade into one transition. On a 1920-pixel-tall
        // screen, for example, the content rises from y = 1920 to 0.
        return slideInVertically(
            animationSpec = tween(500),
            initialOffsetY = PlayerEnterOffset
        ) + fadeIn(tween(500))
    }
}
