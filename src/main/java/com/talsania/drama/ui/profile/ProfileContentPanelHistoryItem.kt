/*
 * Renders the watch-history section of a profile list. It hands the history list to
 * DramaHistoryPanel under the WatchHistory title, and passes the nav controller, both view models
 * and the click callback through unchanged.
 */
package com.talsania.drama.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.bytedance.sdk.djx.model.DJXDrama
import com.talsania.drama.R
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel

@Composable
fun LazyItemScope.ProfileContentPanelHistoryItem(
    dramaHistoryList: List<DJXDrama>,
    navController: NavController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    onDramaItemClick: (DJXDrama, Float, Float) -> Unit
) {
    // The collect item uses the same panel; the title is resolved from string resources during
    // composition.
    DramaHistoryPanel(
        dramaList = dramaHistoryList,
        navController = navController,
        tabTitle = stringResource(R.string.WatchHistory),
        mainViewModel = mainViewModel,
        dramaViewModel = dramaViewModel,
        onDramaItemClick = onDramaItemClick
    )
}
