/*
 * Wraps the playground destination: the controller and both view models given at construction are
 * kept and handed to PlayGroundScreen each time invoke runs.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talsania.drama.ui.playground.PlayGroundScreen
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel

/**
 * Composable content for the PlayGround screen.
 */
@Suppress("ktlint:standard:function-naming")
internal class NavGraphPlayGroundContent(private val navController: NavHostController, private val mainViewModel: MainViewModel, private val dramaViewModel: DramaViewModel) {
    @Suppress("ktlint:standard:function-naming")
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The scope and back-stack entry are not passed on, so PlayGroundScreen gets no entry
        // arguments from this call.
        PlayGroundScreen(navController, mainViewModel, dramaViewModel)
    }
}
