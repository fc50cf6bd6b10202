/*
 * Shows the movie list screen as a navigation destination, handing it the navigation controller
 * plus both the main and drama view models supplied at construction.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talsania.drama.ui.movielist.MovieListScreen
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel

internal class MovieListDestination(
    private val navController: NavHostController,
    private val mainViewModel: MainViewModel,
    private val dramaViewModel: DramaViewModel
) {
    /**
     * The back stack entry is never read, so the screen gets only the three held references and no
     * route arguments.
     */
    @Composable operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) = MovieListScreen(
        navController = navController,
        mainViewModel = mainViewModel,
        dramaViewModel = dramaViewModel
    )
}
