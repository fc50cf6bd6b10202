/*
 * Builds the player's exit animation. The content slides upward over 500 ms to one full height
 * above, taken from PlayerExitOffset, while it fades out over the same time.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object PlayerExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        // On a 1920-pixel-tall screen, for example, the content moves from y = 0 to y = -1920 as
        // its alpha drops to zero.
        return slideOutVertically(
            animationSpec = tween(500),
            targetOffsetY = PlayerExitOffset
        ) + fadeOut(tween(500))
    }
}
