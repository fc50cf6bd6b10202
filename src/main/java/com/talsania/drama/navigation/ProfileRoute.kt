/*
 * Wraps the profile screen as a destination that can be called like a function. The navigation
 * controller, main view model and drama view model fixed at construction are passed straight to
 * ProfileScreen on every invocation.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talsania.drama.ui.profile.ProfileScreen
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel

class ProfileRoute(
    private val navController: NavHostController,
    private val mainViewModel: MainViewModel,
    private val dramaViewModel: DramaViewModel
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        ProfileScreen(
            navController = navController,
            mainViewModel = mainViewModel,
            dramaViewModel = dramaViewModel
        )
    }

}
