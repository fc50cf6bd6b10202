/*
 * Adapts IncomeListScreen to the composable content signature used by a navigation graph
 * destination. Each call renders the screen with the controller and view model captured when the
 * object is constructed.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talsania.drama.ui.incomelist.IncomeListScreen
import com.talsania.drama.viewmodel.MainViewModel

class IncomeListDestination(
    private val navController: NavHostController,
    private val mainViewModel: MainViewModel
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    
    /**
     * The animation scope and the back stack entry are both ignored, so route arguments never
     * reach IncomeListScreen.
     */
    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        IncomeListScreen(
            navController = navController,
            mainViewModel = mainViewModel
        )
    }
}
