/*
 * Wraps the playground screen as a destination that can be called like a function. The instance
 * holds the navigation controller and both view models it was built with, and passes all three
 * unchanged to PlayGroundScreen each time it is invoked.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talsania.drama.ui.playground.PlayGroundScreen
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel

class PlayGroundRoute(
    private val navController: NavHostController,
    private val mainViewModel: MainViewModel,
    private val dramaViewModel: DramaViewModel
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        PlayGroundScreen(
            navController = navController,
            mainViewModel = mainViewModel,
            dramaViewModel = dramaViewModel
        )
    }
}
