/*
 * Shows the phone input screen as a navigation destination, handing it the navigation controller
 * and main view model supplied at construction.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talsania.drama.ui.inputphone.InputPhoneScreen
import com.talsania.drama.viewmodel.MainViewModel

internal class InputPhoneDestination(
    private val navController: NavHostController,
    private val mainViewModel: MainViewModel
) {
    /**
     * The back stack entry is never read, so no route arguments reach the screen.
     */
    @Composable operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) = InputPhoneScreen(
        navController = navController,
        mainViewModel = mainViewModel
    )
}
