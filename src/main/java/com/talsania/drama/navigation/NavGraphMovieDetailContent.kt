/*
 * Wraps the movie-detail destination: the controller and both view models given at construction
 * are kept and handed to MovieDetailScreen each time invoke runs.
 */
package com.talsania.drama.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talsania.drama.ui.moviedetail.MovieDetailScreen
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel

/**
 * Composable content for the MovieDetail screen.
 */
@Suppress("ktlint:standard:function-naming")
internal class NavGraphMovieDetailContent(private val navController: NavHostController, private val mainViewModel: MainViewModel, private val dramaViewModel: DramaViewModel) {
    @Suppress("ktlint:standard:function-naming")
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The scope and back-stack entry are not passed on, so MovieDetailScreen gets no entry
        // arguments from this call.
        MovieDetailScreen(navController, mainViewModel, dramaViewModel)
    }
}
