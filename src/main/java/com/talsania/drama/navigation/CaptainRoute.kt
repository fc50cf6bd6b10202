/*
 * Wraps the captain screen as a destination that can be called like a function: the instance keeps
 * the navigation controller and main view model it was built with, and each invocation composes
 * CaptainScreen with those two objects.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talsania.drama.ui.captain.CaptainScreen
import com.talsania.drama.viewmodel.MainViewModel

class CaptainRoute(
    private val navController: NavHostController,
    private val mainViewModel: MainViewModel
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        CaptainScreen(
            navController = navController,
            mainViewModel = mainViewModel
        )
    }

}
