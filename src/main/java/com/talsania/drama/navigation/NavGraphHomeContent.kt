/*
 * Wraps the home destination: the controller and both view models given at construction are kept
 * and handed to HomeScreen each time invoke runs.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talsania.drama.ui.home.HomeScreen
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel

/**
 * Composable content for the Home screen.
 */
@Suppress("ktlint:standard:function-naming")
internal class NavGraphHomeContent(private val navController: NavHostController, private val mainViewModel: MainViewModel, private val dramaViewModel: DramaViewModel) {
    @Suppress("ktlint:standard:function-naming")
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The animation scope and back-stack entry do not reach HomeScreen, so it gets no entry
        // arguments from here.
        HomeScreen(navController, mainViewModel, dramaViewModel)
    }
}
