/*
 * Draws a four-tab bottom bar whose highlighted tab follows the navigation back stack, and whose
 * taps move between the tab routes. Each recomposition reads the current route from the controller
 * and compares it with each tab's route to pick that tab's icon, label and tint. A tap launches a
 * navigate call that keeps one copy of each tab and saves and restores tab state. The bottom
 * padding of every tab comes from a height held by the view model.
 */
package com.talsania.drama.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.BottomNavigation
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.talsania.drama.R
import com.talsania.drama.navigation.Screen
import com.talsania.drama.ui.theme.Brand5
import com.talsania.drama.ui.theme.Grey2
import com.talsania.drama.ui.theme.Grey3
import com.talsania.drama.viewmodel.MainViewModel
import kotlinx.coroutines.launch

@Composable
fun BottomNavigationBar(
    navController: NavHostController,
    mainViewModel: MainViewModel
){
    // This order is the left-to-right order of the tabs, and each entry needs its own branch in
    // the icon and label choices below, or it falls to their default branches.
    val items = listOf(
        Screen.Home,
        Screen.RecommendList,
        Screen.Welfare,
        Screen.Profile
    )

    // Observed as state, so any navigation recomposes the bar and moves the highlight; while the
    // route is null, no tab matches and none is selected.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route
    val coroutineScope = rememberCoroutineScope()

    // Taken as a plain number of dp and applied as the bottom padding of each tab.
    val navigationBarHeight = mainViewModel.navigationBarHeight.value

    BottomNavigation(
        backgroundColor = Grey2,
        contentColor = Grey3,
        elevation = 8.dp
    ) {
        items.forEach { screen ->
            val selected = currentRoute == screen.route

            Column(
                modifier = Modifier.weight(1f).padding(
                    start = 4.dp,
                    top = 8.dp,
                    end = 4.dp,
                    // falls back to 8.dp until the system navigation bar height is known
                    bottom = if (navigationBarHeight != null) navigationBarHeight.dp else 8.dp
                ).fillMaxWidth()
                    .height(56.dp)
                    .noRippleClickable {
                        // The navigate call runs in a coroutine of this composition's scope rather
                        // than directly in the click lambda.
                        coroutineScope.launch {
                            navController.navigate(screen.route) {
                                // Pops every entry above the graph's start destination, saving
                                // their state, so switching tabs never piles up back entries; with
                                // Home as start, Home then Welfare then Profile leaves Home,
                                // Profile.
                                popUpTo(navController.graph.startDestinationId) {
                                    saveState = true
                                }
                                // Tapping the tab already on top does not push a second copy of
                                // it.
                                launchSingleTop = true
                                // Returning to a tab left earlier brings back the state that
                                // popUpTo saved for it.
                                restoreState = true
                            }
                        }
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = when (screen) {
                        // Each tab has a separate drawable for its selected state, and the tint
                        // below also switches between Brand5 and Grey3.
                        Screen.Home -> painterResource(if (selected) R.drawable.nav_home_choosed else R.drawable.nav_home)
                        Screen.RecommendList -> painterResource(if (selected) R.drawable.nav_recommend_choosed else R.drawable.nav_recommend)
                        Screen.Welfare -> painterResource(if (selected) R.drawable.nav_welfare_choosed else R.drawable.nav_welfare)
                        Screen.Profile -> painterResource(if (selected) R.drawable.nav_profile_choosed else R.drawable.nav_profile)
                        else -> painterResource(if (selected) R.drawable.nav_home_choosed else R.drawable.nav_home)
                    },
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(
                        if (selected) Brand5 else Grey3
                    )
                )
                // The label takes the same selected colour as the icon, and any other screen gets
                // an empty label.
                Text(
                    text = when (screen) {
                        Screen.Home -> stringResource(R.string.home)
                        Screen.RecommendList -> stringResource(R.string.daramaCollect)
                        Screen.Welfare -> stringResource(R.string.welfare)
                        Screen.Profile -> stringResource(R.string.profile)
                        else -> ""
                    },
                    color = if (selected) Brand5 else Grey3,
                    fontSize = 12.sp
                )
            }
        }
    }
}
