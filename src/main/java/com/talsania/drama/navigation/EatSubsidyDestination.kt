/*
 * Adapts EatSubsidyScreen to the composable content signature used by a navigation graph
 * destination. Each call renders the screen with the controller and view model captured when the
 * object is constructed.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talsania.drama.ui.eatsubsidy.EatSubsidyScreen
import com.talsania.drama.viewmodel.MainViewModel

class EatSubsidyDestination(
    private val navController: NavHostController,
    private val mainViewModel: MainViewModel
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    
    /**
     * Neither the animation scope nor the back stack entry is forwarded, so route arguments never
     * reach EatSubsidyScreen.
     */
    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        EatSubsidyScreen(
            navController = navController,
            mainViewModel = mainViewModel
        )
    }
}
