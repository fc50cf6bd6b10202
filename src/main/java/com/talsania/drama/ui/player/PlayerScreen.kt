/*
 * Hosts the drama SDK's detail widget full-screen on black, with a back arrow and an
 * episode-chooser button overlaid, plus the episode panel, unlock popup and reward toast driven by
 * MainViewModel flags. createDramaDetailWidget builds the widget once from DramaViewModel state,
 * and playGroundFragmentFactory puts its fragment into a FragmentContainerView. When the drama or
 * the config is missing, the widget is null and only the overlays show. Watch-time progress
 * resumes on entry; on leaving the page it pauses and the fragment is removed from the activity.
 */
package com.talsania.drama.ui.player

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.talsania.drama.R
import com.talsania.drama.ui.components.ChooseDramaIndexPanel
import com.talsania.drama.ui.components.UnlockPopupWindow
import com.talsania.drama.ui.playground.playGroundFragmentFactory
import com.talsania.drama.ui.playground.playGroundRewardEffect
import com.talsania.drama.ui.playground.playGroundRewardToast
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel

/**
 * 单剧播放页: 承载短剧 SDK 的详情组件。drama, dramaConfig (含解锁监听, 广告位和播放监听) 与
 * dramaEnterFrom 由 createOnDramaItemClick 在跳转前备好。
 */
@Composable
fun PlayerScreen(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    modifier: Modifier = Modifier
) {
    // Throws if the host is not a FragmentActivity; its supportFragmentManager holds the widget's
    // fragment.
    val activity = LocalContext.current as FragmentActivity
    // Read directly rather than observed; null becomes 0, which is used as dp for the top bar's
    // offset.
    val statusBarHeight = mainViewModel.statusBarHeight.value ?: 0f
    val showUnlockWindow by mainViewModel.showUnlockWindow.observeAsState(false)
    val showRewardToast by mainViewModel.showRewardToast.observeAsState(false)
    // One id per entry, so the container view and the fragment transaction target the same view
    // across recompositions.
    val viewId = remember { mutableStateOf(View.generateViewId()) }
    // Built once per entry: the play events later replace dramaViewModel.drama, which must not
    // rebuild the widget.
    val widget = remember { mutableStateOf(createDramaDetailWidget(dramaViewModel)) }

    // 观看计时: 进入页面开始, 离开页面暂停
    DisposableEffect(Unit) {
        mainViewModel.resumeProgress()
        onDispose {
            mainViewModel.pauseProgress()
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, where a plain commit would throw.
            widget.value?.fragment?.let {
                activity.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }
    }

    Box(modifier = modifier.fillMaxSize().background(Color.Black)) {
        // Without a widget there is no AndroidView, but the black box and the overlays still
        // render, so the back arrow keeps working.
        if (widget.value != null) {
            AndroidView(
                factory = playGroundFragmentFactory(activity, viewId, widget),
                modifier = Modifier.fillMaxSize()
            )
        }
        // Declared after the AndroidView inside the Box, so it draws on top of the video; the top
        // padding clears the status bar plus 8 dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = statusBarHeight.dp + 8.dp, end = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.leftarrow),
                contentDescription = stringResource(R.string.Back),
                modifier = Modifier
                    .size(28.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { navController.navigateUp() },
                tint = Color.White
            )
            // This weighted empty box pushes the choose-episode button to the right edge.
            Box(modifier = Modifier.weight(1f))
            Text(
                text = stringResource(R.string.ChooseIndex),
                color = Color.White,
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier
                    .background(Color.White.copy(alpha = 0.2f), RoundedCornerShape(16.dp))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { mainViewModel.setShowEpisodePanel(true) }
                    .padding(horizontal = 12.dp, vertical = 4.dp)
            )
        }
        // Receives widget.value, which is null when no drama or config was prepared.
        ChooseDramaIndexPanel(mainViewModel, dramaViewModel, widget.value, navController)
        if (showUnlockWindow) UnlockPopupWindow(10, 1000, dramaViewModel, mainViewModel)
        // The effect enters composition each time showRewardToast turns true and is cancelled if
        // the toast leaves first. It clears the flag after two seconds, which removes the toast.
        if (showRewardToast) {
            LaunchedEffect(Unit) {
                playGroundRewardEffect(mainViewModel)
            }
            playGroundRewardToast(mainViewModel)
        }
    }
}

/** The drama SDK's detail widget for the drama the card click prepared, or null if none is. */
private fun createDramaDetailWidget(dramaViewModel: DramaViewModel): IDJXWidget? {
    // Returns null if either the drama or the config has not been set in DramaViewModel.
    val drama = dramaViewModel.drama.value ?: return null
    val config = dramaViewModel.dramaConfig.value ?: return null
    // Resumes at the stored play progress (0 when unset) and reports DRAMA_CARD as the entry
    // source when none was stored.
    val params = DJXWidgetDramaDetailParams.obtain()
        .detailConfig(config)
        .id(drama.id)
        .index(drama.index)
        .currentDuration(dramaViewModel.currentPlayProgress.value ?: 0)
        .from(dramaViewModel.dramaEnterFrom.value ?: DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DRAMA_CARD)
    return DJXSdk.factory().createDramaDetail(params)
}
