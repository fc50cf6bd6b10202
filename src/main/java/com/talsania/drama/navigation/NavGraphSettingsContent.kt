/*
 * Holds the navigation controller and main view model so the settings destination can be drawn
 * through one invoke call.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talsania.drama.ui.settings.SettingsScreen
import com.talsania.drama.viewmodel.MainViewModel

/**
 * Composable content for the Settings screen.
 */
@Suppress("ktlint:standard:function-naming")
internal class NavGraphSettingsContent(private val navController: NavHostController, private val mainViewModel: MainViewModel) {
    @Suppress("ktlint:standard:function-naming")
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Only the values held from construction reach SettingsScreen; the scope and back-stack
        // entry parameters are not passed on.
        SettingsScreen(navController, mainViewModel)
    }
}
