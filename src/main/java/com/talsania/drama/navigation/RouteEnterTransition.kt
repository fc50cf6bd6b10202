/*
 * Picks the enter animation from the route being left. Coming back from the recommend list slides
 * the new screen in from the right; every other case grows and fades it in.
 */
package com.talsania.drama.navigation

import android.util.Log
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.ui.graphics.TransformOrigin
import androidx.navigation.NavBackStackEntry

val RouteEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {

    Log.d("NavGraph", "enterTransition: ${initialState.destination.route}")

    val isRecommendList = initialState.destination.route == Screen.RecommendList.route
    val isPlayer: Boolean = initialState.destination.route?.startsWith(Screen.Player.route) == true

    val enterTransition = if (isRecommendList) {
        // Starts 2000 px to the right whatever the screen width, and settles over 500 ms.
        slideInHorizontally(
            animationSpec = tween(500),
            initialOffsetX = EnterSlideOffset
        )

    } else {
        // Scales from half size about the centre in 300 ms while the fade lasts 700 ms, so the
        // screen reaches full size before it is fully opaque.
        scaleIn(
            tween(300),
            0.5f,
            TransformOrigin(0.5f, 0.5f)
        ) + fadeIn(tween(700))
    }

    enterTransition
}
