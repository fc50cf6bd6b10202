/*
 * Supplies the content of the about destination as an object, keeping the controller and main view
 * model it was built with for AboutScreen.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talsania.drama.ui.about.AboutScreen
import com.talsania.drama.viewmodel.MainViewModel

internal class NavGraphAboutContent(private val navController:NavHostController,private val mainViewModel:MainViewModel) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Scope and back stack entry go unused, so no route arguments reach the screen.
        AboutScreen(navController = navController, mainViewModel = mainViewModel)
    }
}
