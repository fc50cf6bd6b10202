/*
 * Builds an exit animation that slides content horizontally over 500 ms. It ends at
 * SettingsExitOffset, which is 2000 pixels to the right.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object SettingsExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        // The scope is never read, so every route leaving this screen gets the same slide.
        return slideOutHorizontally(
            animationSpec = tween(500),
            targetOffsetX = SettingsExitOffset
        )
    }
}
