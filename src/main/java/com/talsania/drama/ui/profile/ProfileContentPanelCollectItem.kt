/*
 * Renders the collected-dramas section of a profile list. It hands the collect list to
 * DramaHistoryPanel under the DramaCollect title, and passes the nav controller, both view models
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
fun LazyItemScope.ProfileContentPanelCollectItem(
    dramaCollectList: List<DJXDrama>,
    navController: NavController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    onDramaItemClick: (DJXDrama, Float, Float) -> Unit
) {
    // The history item uses this same panel, so only the list and the title differ between the two
    // sections.
    DramaHistoryPanel(
        dramaList = dramaCollectList,
        navController = navController,
        tabTitle = stringResource(R.string.DramaCollect),
        mainViewModel = mainViewModel,
        dramaViewModel = dramaViewModel,
        onDramaItemClick = onDramaItemClick
    )
}
