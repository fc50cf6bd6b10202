/*
 * Supplies the account secret destination's content as an object shaped like a navigation content
 * lambda, passing its stored controller and main view model to AccountSecretScreen on each
 * composition.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talsania.drama.ui.accountsecret.AccountSecretScreen
import com.talsania.drama.viewmodel.MainViewModel

internal class NavGraphAccountSecretContent(private val navController:NavHostController,private val mainViewModel:MainViewModel) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Neither the animation scope nor the entry's arguments are read here.
        AccountSecretScreen(navController = navController, mainViewModel = mainViewModel)
    }
}
