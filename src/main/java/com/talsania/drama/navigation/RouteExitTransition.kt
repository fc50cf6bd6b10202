/*
 * Picks the exit animation for the screen being left. It slides right when heading to the
 * recommend list, or when leaving any route that starts with "player". It does not animate when
 * heading to the movie detail template route. Otherwise it shrinks and fades out.
 */
package com.talsania.drama.navigation

import android.util.Log
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.ui.graphics.TransformOrigin
import androidx.navigation.NavBackStackEntry

val RouteExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {

    Log.d("NavGraph", "exitTransition: ${targetState.destination.route}")

    val isRecommendList = targetState.destination.route == Screen.RecommendList.route
    val isMovieDetail = targetState.destination.route == Screen.MovieDetail.route
    val isPlayer: Boolean = initialState.destination.route?.startsWith(Screen.Player.route) == true

    val enterTransition = if (isRecommendList || isPlayer) {
        slideOutHorizontally(
            animationSpec = tween(500),
            targetOffsetX = ExitSlideOffset
        )

    } else if (isMovieDetail) {
        // Checked after the slide case, so leaving the player for movie detail still slides.
        ExitTransition.None
    } else {
        // Shrinks to nothing about the centre in 300 ms while fading over 700 ms.
        scaleOut(
            tween(300),
            0f,
            TransformOrigin(0.5f, 0.5f)
        ) + fadeOut(tween(700))
    }

    enterTransition
}
