package com.talsania.drama.ui.playground

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.Measured
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.navOptions
import com.bytedance.sdk.djx.IDJXWidget
import com.talsania.drama.ui.components.RewardToast
import com.talsania.drama.viewmodel.MainViewModel
import com.talsania.drama.viewmodel.createPlayGroundBannerAd
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/** Banner refresh interval of the feed page. */
private const val PLAY_GROUND_BANNER_REFRESH_MILLIS = 30_000L

/**
 * launchSingleTop stops repeated taps from stacking duplicate search destinations.
 */
internal val searchNavOptions = navOptions { launchSingleTop = true }

internal val movieDetailNavOptions = navOptions { launchSingleTop = true }

/** The drama name sits on its first baseline; the arrow icon sits on three quarters of its height. */
internal val textAlignLine = FirstBaseline

/**
 * Integer arithmetic: a measured height of 40 gives a line at 30, and 42 gives 31.
 */
internal val iconAlignLine: (Measured) -> Int = { it.measuredHeight * 3 / 4 }

/** Reloads the feed banner at a fixed interval until the job is cancelled. */
internal suspend fun playGroundRefreshAd(mainViewModel: MainViewModel) {
    // The first reload happens after one full interval, not right away. The loop ends only when
    // the job is cancelled during the delay.
    while (true) {
        delay(PLAY_GROUND_BANNER_REFRESH_MILLIS)
        mainViewModel.createPlayGroundBannerAd()
    }
}

/** Stops the banner refresh, the watch-time progress and takes the widget's fragment off the activity. */
internal fun DisposableEffectScope.playGroundOnDispose(
    mainViewModel: MainViewModel,
    activity: FragmentActivity,
    refreshAdJob: MutableState<Job?>,
    dramaDetail: State<IDJXWidget?>
): DisposableEffectResult = onDispose {
    // The banner job is cancelled first so no reload runs after the page has left.
    refreshAdJob.value?.cancel()
    mainViewModel.pauseProgress()
    dramaDetail.value?.fragment?.let {
        activity.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
    }
}

/**
 * Builds the container view that hosts the widget's fragment (or an empty placeholder while no
 * widget exists) under the remembered view id.
 */
fun playGroundFragmentFactory(
    activity: FragmentActivity,
    viewId: MutableState<Int>,
    dramaDetail: State<IDJXWidget?>
): (Context) -> View = { context ->
    FragmentContainerView(context).apply {
        // The id has to be set before the transaction runs, because commit only schedules it. When
        // it executes, the fragment manager looks the container up by this id.
        id = viewId.value
        activity.supportFragmentManager.beginTransaction()
            .replace(viewId.value, dramaDetail.value?.fragment ?: PlaceholderFragment())
            .commitAllowingStateLoss()
    }
}

/** Hides the reward toast two seconds after it shows. */
internal suspend fun playGroundRewardEffect(mainViewModel: MainViewModel) {
    // If the effect is cancelled before the 2 seconds pass, the flag is not reset here.
    delay(2000)
    mainViewModel.setShowRewardToast(false)
}

@Composable
internal fun playGroundRewardToast(mainViewModel: MainViewModel) {
    // A missing reward shows as 0.
    RewardToast(mainViewModel.currentReward.value ?: 0)
}
