/*
 * Provides the delete user destination's composable content, and the controller and main view
 * model fixed at construction are forwarded unchanged to DeleteUserScreen whenever the destination
 * composes.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talsania.drama.ui.deleteuser.DeleteUserScreen
import com.talsania.drama.viewmodel.MainViewModel

internal class NavGraphDeleteUserContent(private val navController:NavHostController,private val mainViewModel:MainViewModel) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The entry parameter is ignored, so the screen gets no route arguments.
        DeleteUserScreen(navController = navController, mainViewModel = mainViewModel)
    }
}
