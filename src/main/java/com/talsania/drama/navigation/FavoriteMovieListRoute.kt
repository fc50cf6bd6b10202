/*
 * Shows the shared movie list screen in favorites mode. Each composition first sets the main view
 * model's drama list type to FAVORITE, then composes MovieListScreen with the same view models and
 * navigation controller the instance holds.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talsania.drama.data.model.DramaListType
import com.talsania.drama.ui.movielist.MovieListScreen
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel

class FavoriteMovieListRoute(
    private val mainViewModel: MainViewModel,
    private val navController: NavHostController,
    private val dramaViewModel: DramaViewModel
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Sits in the composable body rather than an effect, so it runs again on every
        // recomposition of this route.
        mainViewModel.setDramaListType(DramaListType.FAVORITE)
        MovieListScreen(
            navController = navController,
            mainViewModel = mainViewModel,
            dramaViewModel = dramaViewModel
        )
    }
}
