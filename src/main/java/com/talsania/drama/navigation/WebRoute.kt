/*
 * Opens the in-app web screen. Each invocation reads the title and url arguments from the
 * back-stack entry and hands them, with the main view model and navigation controller, to
 * WebMainScreen.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talsania.drama.ui.webscreen.WebMainScreen
import com.talsania.drama.viewmodel.MainViewModel

class WebRoute(
    private val mainViewModel: MainViewModel,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing argument bundle or key becomes an empty string rather than null.
        val title = backStackEntry.arguments?.getString("title") ?: ""
        val url = backStackEntry.arguments?.getString("url") ?: ""
        WebMainScreen(
            title = title,
            url = url,
            mainViewModel = mainViewModel,
            navController = navController
        )
    }
}
