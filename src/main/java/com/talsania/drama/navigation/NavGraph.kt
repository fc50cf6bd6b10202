/*
 * Builds the app's Compose navigation graph. It starts at the splash route and maps each route of
 * Screen to a destination. Many destinations set their own enter and exit transitions, and the
 * rest fall back to the host's. One DramaViewModel is created here and passed, together with the
 * given MainViewModel, to every destination that takes it, so those screens share drama state.
 * Most destinations are wrapper objects, called with the composable's animated scope and its
 * back-stack entry.
 */
package com.talsania.drama.navigation

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.bytedance.sdk.djx.DJXSdk
import com.talsania.drama.ui.player.PlayerScreen
import com.talsania.drama.ui.splash.SplashAdScreen
import com.talsania.drama.ui.splash.SplashDramaCallback
import com.talsania.drama.ui.splash.SplashScreen
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel

/**
 * The app's navigation host: one destination for each route of Screen, each drawn by its wrapper.
 */
@Composable
fun NavGraph(navController: NavHostController, padding: PaddingValues, mainViewModel: MainViewModel) {
    // Obtained outside the NavHost, so it belongs to the enclosing ViewModel store owner rather
    // than to a back-stack entry, and it survives moves between destinations.
    val dramaViewModel: DramaViewModel = viewModel()
    // The caller's padding is applied to the whole host, so every destination is inset the same
    // way.
    NavHost(
        navController = navController,
        startDestination = Screen.Splash.route,
        modifier = Modifier.padding(padding),
        enterTransition = RouteEnterTransition,
        exitTransition = RouteExitTransition
    ) {
        composable(Screen.Splash.route) {
            // Both flags read false until their LiveData emits, and the splash ad is enabled only
            // when both are true.
            val agreed by mainViewModel.isAgreePrivacyPolicy.observeAsState(false)
            val dramaSdkReady by mainViewModel.isDramaSdkInitialized.observeAsState(false)
            // Box draws later children on top, so the ad layer sits above the splash screen.
            Box {
                SplashScreen(navController, mainViewModel, dramaViewModel)
                // The cast requires the composition's context to be an Activity itself, not a
                // wrapper around one.
                SplashAdScreen(agreed && dramaSdkReady, navController, LocalContext.current as Activity, mainViewModel, dramaViewModel)
            }
        }
        composable(Screen.Home.route, enterTransition = HomeEnterTransition, exitTransition = HomeExitTransition) {
            // Invoking the wrapper with this and it passes the composable's animated scope and the
            // back-stack entry.
            NavGraphHomeContent(navController, mainViewModel, dramaViewModel)(this, it)
        }
        composable(Screen.MovieDetail.route, enterTransition = MovieDetailEnterTransition, exitTransition = MovieDetailExitTransition) {
            NavGraphMovieDetailContent(navController, mainViewModel, dramaViewModel)(this, it)
        }
        // The route carries two path arguments, x and y, and only x is read here, as the drama id.
        composable("${Screen.Player.route}/{x}/{y}", enterTransition = PlayerEnterTransition, exitTransition = PlayerExitTransition) {
            // A route made by Screen.Player.createRoute carries a drama id that no card click has
            // prepared yet: the drama is requested first and opened the way a card click opens it.
            val sharedDramaId = it.arguments?.getString("x")?.toLongOrNull()
            // Keyed on the id, so the request runs when this entry first composes and again only
            // if the id changes, not on every recomposition.
            LaunchedEffect(sharedDramaId) {
                if (sharedDramaId != null) {
                    // When the SDK service is null, the safe call skips the request. The callback
                    // then handles the result the way a splash card click does.
                    DJXSdk.service()?.requestDrama(mutableListOf(sharedDramaId), SplashDramaCallback(navController, mainViewModel, dramaViewModel))
                }
            }
            // PlayerScreen is drawn at once, before the requested drama arrives.
            PlayerScreen(navController, mainViewModel, dramaViewModel)
        }
        composable(Screen.PlayGround.route, enterTransition = PlayGroundEnterTransition, exitTransition = PlayGroundExitTransition) {
            NavGraphPlayGroundContent(navController, mainViewModel, dramaViewModel)(this, it)
        }
        composable(Screen.RecommendList.route, enterTransition = RecommendListEnterTransition, exitTransition = RecommendListExitTransition) {
            // RecommendList is drawn by PlayGroundRoute rather than by the PlayGround wrapper, and
            // it has its own transitions.
            PlayGroundRoute(navController, mainViewModel, dramaViewModel)(this, it)
        }
        // This destination sets no transitions, so the host's RouteEnterTransition and
        // RouteExitTransition apply. The same holds for each destination that omits them.
        composable(Screen.CollectList.route) {
            FavoriteMovieListRoute(mainViewModel, navController, dramaViewModel)(this, it)
        }
        composable(Screen.MovieList.route, enterTransition = MovieListEnterTransition, exitTransition = MovieListExitTransition) {
            // with brings the wrapper into scope, so its invoke is called with the back-stack
            // entry inside the composable's scope.
            with(MovieListDestination(navController, mainViewModel, dramaViewModel)) { invoke(it) }
        }
        composable(Screen.Welfare.route) {
            NavGraphWelfareContent(navController, mainViewModel, dramaViewModel)(this, it)
        }
        composable(Screen.EatSubsidy.route) {
            // From here through VerifyPhoneCode, the destinations receive only MainViewModel, and
            // ProfileRoute takes DramaViewModel again.
            EatSubsidyDestination(navController, mainViewModel)(this, it)
        }
        composable(Screen.RetailCaptain.route) {
            CaptainRoute(navController, mainViewModel)(this, it)
        }
        composable(Screen.IncomeList.route) {
            IncomeListDestination(navController, mainViewModel)(this, it)
        }
        composable(Screen.IncomeDetail.route) {
            with(IncomeDetailDestination(navController, mainViewModel)) { invoke(it) }
        }
        composable(Screen.WithdrawProgress.route) {
            WithdrawProgressDestination(navController, mainViewModel)(this, it)
        }
        composable(Screen.UserTaskDetail.route) {
            with(UserTaskDetailDestination(navController, mainViewModel)) { invoke(it) }
        }
        // UMengVerifyHelper navigates to this route when one-tap sign-in fails.
        composable(Screen.InputPhone.route, enterTransition = InputPhoneEnterTransition, exitTransition = InputPhoneExitTransition) {
            with(InputPhoneDestination(navController, mainViewModel)) { invoke(it) }
        }
        composable(Screen.VerifyPhoneCode.route, enterTransition = VerifyPhoneCodeEnterTransition, exitTransition = VerifyPhoneCodeExitTransition) {
            with(VerifyPhoneCodeDestination(navController, mainViewModel)) { invoke(it) }
        }
        composable(Screen.Profile.route) {
            ProfileRoute(navController, mainViewModel, dramaViewModel)(this, it)
        }
        composable(Screen.Settings.route, enterTransition = SettingsEnterTransition, exitTransition = SettingsExitTransition) {
            NavGraphSettingsContent(navController, mainViewModel)(this, it)
        }
        composable(Screen.ClearCache.route, enterTransition = ClearCacheEnterTransition, exitTransition = ClearCacheExitTransition) {
            NavGraphClearCacheContent(navController, mainViewModel)(this, it)
        }
        composable(Screen.About.route, enterTransition = AboutEnterTransition, exitTransition = AboutExitTransition) {
            NavGraphAboutContent(navController, mainViewModel)(this, it)
        }
        composable(Screen.AccountSecret.route, enterTransition = AccountSecretEnterTransition, exitTransition = AccountSecretExitTransition) {
            NavGraphAccountSecretContent(navController, mainViewModel)(this, it)
        }
        composable(Screen.DeleteUser.route, enterTransition = DeleteUserEnterTransition, exitTransition = DeleteUserExitTransition) {
            NavGraphDeleteUserContent(navController, mainViewModel)(this, it)
        }
        composable(Screen.WebScreen.route, enterTransition = WebEnterTransition, exitTransition = WebExitTransition) {
            // WebRoute, like FavoriteMovieListRoute, takes MainViewModel before the NavController,
            // the reverse of the other wrappers.
            WebRoute(mainViewModel, navController)(this, it)
        }
    }
}
