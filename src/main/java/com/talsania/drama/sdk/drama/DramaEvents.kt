/*
 * Builds the drama SDK's detail-player setup along two paths. A drama-card click prepares the
 * player and navigates to the Player screen, while createDramaListener builds a swipeable draw
 * feed view and stores it on MainViewModel. Both paths create a CsjDramaAdCustomProvider and
 * register it and the draw-ad positions on MainViewModel. Both reset player flags through
 * initPlayer, build the ad slot before loading draw ads, and attach a CsjDramaUnlockListener via
 * DJXDramaDetailConfig in specific-unlock mode with 20. The shared view models carry this state to
 * the screens that host the player.
 */
package com.talsania.drama.sdk.drama

import android.app.Activity
import android.util.Log
import androidx.navigation.NavController
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams
import com.talsania.drama.navigation.Screen
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel
import unnamed.CsjDrawListener

/**
 * Returns a lambda, so each click builds a fresh provider, listeners and config for that drama. x
 * and y are placed into the Player route as path segments.
 */
fun createOnDramaItemClick(mainViewModel: MainViewModel,dramaViewModel: DramaViewModel,navController: NavController): (DJXDrama, Float, Float) -> Unit =
    { drama,x,y ->
        val provider = CsjDramaAdCustomProvider(dramaViewModel, mainViewModel);

        mainViewModel.setDetailDrawAdPositions(mutableListOf(4, 8,12,16,22,26,28,32,36,42))
        mainViewModel.setDramaAdCustomProvider(provider)
        initPlayer(mainViewModel)
        dramaViewModel.setDrama(drama)
        getEpisodeStatus(drama.id,dramaViewModel)

        val listener = CsjDramaUnlockListener(dramaViewModel, mainViewModel)
        val mListener = CsjDramaListener(mainViewModel,dramaViewModel)



        val config = DJXDramaDetailConfig.obtain(
            DJXDramaUnlockAdMode.MODE_SPECIFIC,
            20,
            listener,
        )
            .hideRewardDialog(true)
            .hideBack(true) {
                // The SDK's back action is handled by popping the navigation stack.
                navController.navigateUp()
            }
            .hideTopInfo(true)
            .hideBottomInfo(true)
            .hideCellularToast(true)
            .hideMore(true)
            .setBottomOffset(
                0
            )
            .adCustomProvider(provider)
            .listener(mListener)

        provider.buildDrawAdslot()
        (mainViewModel.activity.value as? Activity)?.let { it1 ->
            provider.loadDrawAd(it1)
        }
        dramaViewModel.setDramaEnterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DRAMA_CARD)
        dramaViewModel.setDramaConfig(config)
        dramaViewModel.setCurrentPlayProgress(0)

        navController.navigate("${Screen.Player.route}/${x}/${y}") {
            // Pops back-stack entries up to and including Splash, if it is present, before pushing
            // the Player route.
            popUpTo(Screen.Splash.route) { inclusive = true }
        }
    }


/**
 * A thin wrapper that asks DramaViewModel to load the episode status for the given drama id.
 */
fun getEpisodeStatus(dramaId:Long,dramaViewModel: DramaViewModel) {
    dramaViewModel.loadEpisodeStatus(dramaId)
}

/**
 * Resets shared player UI flags so a new drama starts out of full screen with info shown. The
 * episode panel, reward toast and unlock window all start hidden.
 */
fun initPlayer(mainViewModel: MainViewModel) {
    mainViewModel.fullScreen = false
    mainViewModel.dramaInfoShow = true
    mainViewModel.setShowEpisodePanel(false)
    mainViewModel.setShowRewardToast(false)
    mainViewModel.setShowUnlockWindow(false)
}

/**
 * Unlike the click path, this one registers only positions 4 and 8, keeps top info, bottom info,
 * the cellular toast and more visible, and clears the current drama to null.
 */
fun createDramaListener(mainViewModel: MainViewModel,dramaViewModel: DramaViewModel,navController: NavController) {
    val listener = CsjDramaAdCustomProvider(dramaViewModel, mainViewModel);

    mainViewModel.setDetailDrawAdPositions(mutableListOf(4, 8))
    mainViewModel.setDramaAdCustomProvider(listener)
    initPlayer(mainViewModel)
    val mListener = CsjDramaListener(mainViewModel,dramaViewModel)
    val drawListener = CsjDrawListener(mainViewModel,dramaViewModel)

    dramaViewModel.setDrama(null)

    val unlockListener = CsjDramaUnlockListener(dramaViewModel, mainViewModel)

    // The slot is built before loadDrawAd, and the load is skipped when no Activity is available.
    listener.buildDrawAdslot()
    (mainViewModel.activity.value as? Activity)?.let { it1 ->
        listener.loadDrawAd(it1)
    }
    val config = DJXDramaDetailConfig.obtain(
        DJXDramaUnlockAdMode.MODE_SPECIFIC,
        20,
        unlockListener,
    )
        .hideRewardDialog(true)
        .hideBack(true) {
            Log.d("createDramaListener", "hideBack")
            navController.navigateUp()
        }
        .hideTopInfo(false)
        .hideBottomInfo(false)
        .hideCellularToast(false)
        .hideMore(false)
        .setBottomOffset(
            0
        )
        .adCustomProvider(listener)
        .listener(mListener)

    // The draw params wrap the detail config, so dramas opened from the feed use the same unlock
    // listener and ad provider.
    val factory = DJXSdk.factory()
    val drawParams = DJXWidgetDrawParams.obtain()
        .apply {
            adOffset(0)
            // The top margin follows the status bar height and falls back to 0 when it is unknown.
            titleTopMargin(mainViewModel.statusBarHeight.value?.toInt() ?: 0)
            bottomOffset(0)
            drawContentType(1)
            drawChannelType(1)
            hideClose(true, null)
            hideChannelName(true)
            hideDramaInfo(true)
            hideDramaEnter(true)
            dramaFree(1)
            topDramaId(-1L)
            hideClose(true, null)
            this.listener(drawListener)
            detailConfig(config)
        }
    // The created view is held by MainViewModel for a screen to display, and nothing here
    // navigates.
    mainViewModel.setDramaDrawView(factory.createDraw(drawParams))
}
