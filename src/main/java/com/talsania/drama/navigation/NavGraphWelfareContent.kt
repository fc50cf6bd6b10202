/*
 * Provides the welfare destination's composable content, holding the navigation controller
 * together with both the main and drama view models so that WelfareScreen receives all three from
 * this one instance.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talsania.drama.ui.welfare.WelfareScreen
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel

internal class NavGraphWelfareContent(private val navController:NavHostController,private val mainViewModel:MainViewModel,private val dramaViewModel:DramaViewModel) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Only the stored references are passed on, and the animation scope and back stack entry
        // are not used.
        WelfareScreen(
                    navController = navController,
                    mainViewModel = mainViewModel,
                    dramaViewModel = dramaViewModel)
    }
}
