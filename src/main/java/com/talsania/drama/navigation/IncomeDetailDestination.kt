/*
 * Shows the income detail screen as a navigation destination, handing it the navigation controller
 * and main view model supplied at construction.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talsania.drama.ui.incomedetail.IncomeDetailScreen
import com.talsania.drama.viewmodel.MainViewModel

internal class IncomeDetailDestination(
    private val navController: NavHostController,
    private val mainViewModel: MainViewModel
) {
    /**
     * The back stack entry is never read, so no route arguments reach the screen.
     */
    @Composable operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) = IncomeDetailScreen(
        navController = navController,
        mainViewModel = mainViewModel
    )
}
