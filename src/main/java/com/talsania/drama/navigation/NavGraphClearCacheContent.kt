/*
 * Holds the navigation controller and main view model so the clear-cache destination can be drawn
 * through one invoke call.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talsania.drama.ui.clearcache.ClearCacheScreen
import com.talsania.drama.viewmodel.MainViewModel

/**
 * Composable content for the ClearCache screen.
 */
@Suppress("ktlint:standard:function-naming")
internal class NavGraphClearCacheContent(private val navController: NavHostController, private val mainViewModel: MainViewModel) {
    @Suppress("ktlint:standard:function-naming")
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Only the values held from construction reach ClearCacheScreen; the scope and back-stack
        // entry parameters are not passed on.
        ClearCacheScreen(navController, mainViewModel)
    }
}
