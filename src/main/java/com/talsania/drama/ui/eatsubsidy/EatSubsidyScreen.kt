/*
 * Shows the meal-subsidy page: a background image, a headline for the current period, four tiles
 * with each meal window and its coin cap, and a pulsing claim button.
 * getCurrentSubsidyPeriodAndCountdown combines the eat-subsidy settings, the user's per-day claim
 * counts and the clock into a SubsidyInfo. The screen recomputes it every second, and it drives
 * the headline, the button text and whether the button is enabled. Claiming sends a base reward
 * request through MainViewModel and, on success, opens a coin popup whose confirm action loads a
 * reward video for the same period. When the view model raises showRewardToast, a toast fades in,
 * an interstitial ad loads, and the flag is cleared two seconds later.
 */
package com.talsania.drama.ui.eatsubsidy

import android.app.Activity
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.talsania.drama.R
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.config.EARN_COIN_INTERSTITIAL_AD_ID
import com.talsania.drama.config.EAT_SUBSIDY_AD_ID
import com.talsania.drama.data.model.AdPosInfo
import com.talsania.drama.data.model.AdPosType
import com.talsania.drama.data.model.RewardOptEnum
import com.talsania.drama.data.model.RewardRequest
import com.talsania.drama.data.model.UserWelfareTimes
import com.talsania.drama.data.model.WelfareSettingsEatSubsidy
import com.talsania.drama.data.model.WelfareSettingsRewardTypeEnum
import com.talsania.drama.sdk.ad.RewardAdHelper
import com.talsania.drama.sdk.ad.loadInterstitialFullAd
import com.talsania.drama.ui.components.LoadingForMask
import com.talsania.drama.ui.components.NormalButton
import com.talsania.drama.ui.components.NormalButtonDisable
import com.talsania.drama.ui.components.PopupGetCoinWindow
import com.talsania.drama.ui.components.RewardToast
import com.talsania.drama.ui.theme.Orange7
import com.talsania.drama.viewmodel.MainViewModel
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.delay

/**
 * Precondition: welfareSettings.eatSubsidy and userWelfareTimes must already be loaded in the view
 * model on first composition, because the initial subsidy state and the four tiles read them
 * through non-null assertions.
 */
@Composable
fun EatSubsidyScreen(navController: NavHostController, mainViewModel: MainViewModel) {
    //region 变量声明
    val statusBarHeight = mainViewModel.statusBarHeight.value
    val navigationBarHeight = mainViewModel.navigationBarHeight.value
    val context = LocalContext.current
    // Drives the full-screen LoadingForMask at the end of this function; it is set true when a
    // reward video starts loading and false in the claim and ad callbacks.
    val adLoading by mainViewModel.adLoading.observeAsState(false)
    val welfareSettings by mainViewModel.welfareSettings.observeAsState(null)
    val userWelfareTimes by mainViewModel.userWelfareTimes.observeAsState(null)

    // Computed once, on the first composition; after that only the ticking effect below replaces
    // it, so it is at most about one second behind the clock.
    var subsidyInfo by remember {
        mutableStateOf(
            getCurrentSubsidyPeriodAndCountdown(
                welfareSettings?.eatSubsidy!!,
                userWelfareTimes!!
            )
        )
    }

    var showGetCoinWindow by remember { mutableStateOf(false) }
    // Coin amount shown in the popup; it comes from the view model rather than from any value
    // computed on this screen.
    val currentReward by mainViewModel.currentReward.observeAsState(0)
    val showRewardToast by mainViewModel.showRewardToast.observeAsState(false)
    //endregion

    //region 每秒刷新倒计时
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the loop starts once when the screen enters composition, survives
        // recompositions and is cancelled when the screen leaves. Each pass reads the observed
        // state through its delegate, so a claim count updated in the view model shows up within
        // about a second.
        while (true) {
            delay(1000)
            subsidyInfo = getCurrentSubsidyPeriodAndCountdown(
                welfareSettings?.eatSubsidy!!,
                userWelfareTimes!!
            )
        }
    }
    //endregion

    //region 定义按钮动画
    val infiniteTransition = rememberInfiniteTransition()
    // Pulses the claim button between 1.0 and 1.1 scale: 500 ms linear each way with reverse
    // repeat, so one full pulse takes one second.
    val scale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.1f,
        animationSpec = infiniteRepeatable(
            animation = tween(500, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )
    //endregion

    Box(modifier = Modifier.fillMaxSize()) {
        // S1: 背景图片
        Box(
            modifier = Modifier.fillMaxWidth()
                .padding(bottom = navigationBarHeight?.dp ?: 0.dp)
        ) {
            Image(
                painter = painterResource(id = R.drawable.eat_subsidy_bg),
                contentDescription = null,
                modifier = Modifier.fillMaxSize().align(Alignment.TopCenter),
                contentScale = ContentScale.Crop
            )
        }
        // S2: 内容
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(
                    top = statusBarHeight?.dp ?: 0.dp,
                    bottom = navigationBarHeight?.dp ?: 0.dp
                )
        )
        {
            // S2-R1 : 返回按钮
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Circular back button; a null indication removes the ripple, and the remembered
                // interaction source keeps one instance across recompositions.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .background(
                            color = Color.Black.copy(alpha = 0.3f),
                            shape = CircleShape
                        )
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            navController.popBackStack()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.leftarrow),
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                        tint = Color.White
                    )
                }
            }
            // S2-R2 : 标题图
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.width(188.dp).height(36.dp)
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(5.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.EatSubsidyTitle),
                        color = Color(0xFFB0CA9A),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            // S2-R3 : 标题文字
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Headline from the computed state. Before a period it shows the start time, for
                // example "11:00" when the start is 11:00:00. Inside an open period it shows a
                // call to claim, and otherwise an already-claimed or no-period message.
                Text(
                    text = subsidyInfo.displayMessage,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.displayLarge
                )
            }
            // S2-R4 : 空行
            Spacer(modifier = Modifier.height(330.dp))
            // S2-R5 : 四个格子 （高度110dp)
            Row(
                modifier = Modifier.fillMaxWidth().height(110.dp)
                    .padding(start = 16.dp, end = 16.dp)
                    .background(
                        color = Color.Black.copy(alpha = 0.3f),
                        shape = RoundedCornerShape(10.dp)
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // One tile per period in the same order that getCurrentSubsidyPeriodAndCountdown
                // checks them. Each tile receives the raw "HH:mm:ss" strings and the reward cap,
                // and any missing field throws here.
                EatItem(
                    stringResource(id = R.string.Breakfast),
                    welfareSettings?.eatSubsidy?.breakfastBeginTime!!,
                    welfareSettings?.eatSubsidy?.breakfastEndTime!!,
                    welfareSettings?.eatSubsidy?.breakfastRewardUpperLimit!!
                )
                EatItem(
                    stringResource(id = R.string.Lunch),
                    welfareSettings?.eatSubsidy?.lunchBeginTime!!,
                    welfareSettings?.eatSubsidy?.lunchEndTime!!,
                    welfareSettings?.eatSubsidy?.lunchRewardUpperLimit!!
                )
                EatItem(
                    stringResource(id = R.string.Dinner),
                    welfareSettings?.eatSubsidy?.dinnerBeginTime!!,
                    welfareSettings?.eatSubsidy?.dinnerEndTime!!,
                    welfareSettings?.eatSubsidy?.dinnerRewardUpperLimit!!
                )
                EatItem(
                    stringResource(id = R.string.NightSnack),
                    welfareSettings?.eatSubsidy?.nightSnackBeginTime!!,
                    welfareSettings?.eatSubsidy?.nightSnackEndTime!!,
                    welfareSettings?.eatSubsidy?.nightSnackRewardUpperLimit!!
                )
            }
            // S2-R6 : 领取按钮
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 24.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // started is true only inside a period's window while that period's day count is
                // zero or less; in every other case the disabled button is shown.
                if (subsidyInfo.started) {
                    NormalButton(
                        modifier = Modifier.width(250.dp)
                            .height(46.dp)
                            .scale(scale),
                        subsidyInfo.countdownMessage,
                        MaterialTheme.typography.bodyLarge
                    ) {
                        // Turns the period name back into a reward type. started is true only for
                        // one of the four names, so the else branch is just a fallback.
                        val rewardType = when (subsidyInfo.periodName) {
                            "早餐" -> WelfareSettingsRewardTypeEnum.BREAKFAST_SUBSIDY
                            "午餐" -> WelfareSettingsRewardTypeEnum.LUNCH_SUBSIDY
                            "晚餐" -> WelfareSettingsRewardTypeEnum.DINNER_SUBSIDY
                            "夜宵" -> WelfareSettingsRewardTypeEnum.NIGHT_SNACK_SUBSIDY
                            else ->  WelfareSettingsRewardTypeEnum.BREAKFAST_SUBSIDY
                        }

                        val userId = PreferencesHelper.getUserId(context)
                        // The claim request carries a zero reward, no ad type and the BASE option;
                        // rewardDesc reuses the reward type's value.
                        val rewardRequest = RewardRequest(
                            userId = userId,
                            appid = "1776172482538024962",
                            reward = 0f,
                            adPlatformSdkName = "",
                            adType = AdPosType.NO_AD,
                            rewardType = rewardType,
                            rewardOpt = RewardOptEnum.BASE,
                            rewardDesc = rewardType.value,
                            description = ""
                        )
                        // The request is stored in the view model, the previous reward is cleared,
                        // and then getCurrentReward is called with a success callback and a
                        // failure callback.
                        mainViewModel.setEcpmInfo(rewardRequest)

                        mainViewModel.clearReward()
                        mainViewModel.getCurrentReward(
                            {
                                // On success, clears any loading mask and opens the coin popup,
                                // which shows the amount held in currentReward.
                                mainViewModel.setAdLoading(false)
                                showGetCoinWindow = true
                            },
                            { message ->
                                mainViewModel.setAdLoading(false)
                                // On failure, the message is shown as a short toast and the popup
                                // stays closed.
                                Toast.makeText(context, message.toString(), Toast.LENGTH_SHORT).show()
                            }
                        )
                    }
                } else {
                    // Disabled state with the same text source, either a countdown such as
                    // "00:44:30 ..." or the claimed or no-period message.
                    NormalButtonDisable(
                        Modifier.width(250.dp).height(46.dp),
                        subsidyInfo.countdownMessage,
                        MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }   // S2: columm end
    }

    //region 弹出金币
    val rewardtype= subsidyInfo.periodName
    // Arguments in order: visibility flag, a congratulation title built from the current period
    // name, the reward amount, a line naming the watch-ad coin cap, the confirm action and the
    // dismiss action.
    PopupGetCoinWindow(
        showGetCoinWindow,
        "恭喜你获得"+rewardtype+"补贴",
        currentReward,
        "看视频可再得最高"+mainViewModel.welfareSettings.value?.eatSubsidy?.watchAdUpperLimit+"金币",
        {
            // The popup is hidden and the loading mask raised before the ad starts loading, so
            // only the mask is visible during the load.
            showGetCoinWindow = false
            // 设置广告加载状态
            mainViewModel.setAdLoading(true)

            // Same name-to-type mapping as the claim button; periodName is read again at tap time,
            // so it reflects the latest tick.
            val rewardType = when (subsidyInfo.periodName) {
                "早餐" ->WelfareSettingsRewardTypeEnum.BREAKFAST_SUBSIDY
                "午餐" ->WelfareSettingsRewardTypeEnum.LUNCH_SUBSIDY
                "晚餐" ->WelfareSettingsRewardTypeEnum.DINNER_SUBSIDY
                "夜宵" ->WelfareSettingsRewardTypeEnum.NIGHT_SNACK_SUBSIDY
                else -> WelfareSettingsRewardTypeEnum.BREAKFAST_SUBSIDY
            }

            // Describes the reward-video slot: the eat-subsidy ad id, the period name, the
            // REWARD_VIDEO type and the matching reward type.
            var adPosInfo = AdPosInfo(
                EAT_SUBSIDY_AD_ID,
                subsidyInfo.periodName,
                AdPosType.REWARD_VIDEO,
                rewardType
            )

            // A new helper is created for each confirm tap and is not kept in state.
            val rewardAdHelper = RewardAdHelper()
            rewardAdHelper.loadAd(adPosInfo, mainViewModel,
                {
                    // First callback: clears the mask and keeps the popup closed.
                    mainViewModel.setAdLoading(false)
                    showGetCoinWindow = false
                },
                {
                    // Second callback: reopens the coin popup. The mask is not cleared on this
                    // path.
                    showGetCoinWindow = true
                }
            )
        },
        {
            showGetCoinWindow = false
        }
    )
    //endregion 弹出金币

    //region 弹出奖励
    AnimatedVisibility(
        visible = showRewardToast,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Reads the LiveData value directly at composition, and falls back to 0 when it is null.
        RewardToast(mainViewModel.currentReward.value ?: 0)
    }

    if (showRewardToast) {
        // The effect sits inside the if, so it starts each time showRewardToast turns true and is
        // cancelled when the flag turns false. It runs only once per appearance, however often the
        // screen recomposes.
        LaunchedEffect(Unit) {
            // 插屏广告
            loadInterstitialFullAd(context as Activity, mainViewModel, EARN_COIN_INTERSTITIAL_AD_ID)

            // Keeps the toast visible for two seconds and then clears the flag, which fades the
            // toast out and removes this effect.
            delay(2000)
            mainViewModel.setShowRewardToast(false)
        }
    }
    //endregion 弹出奖励

    //region 展示全局广告加载遮罩提示
    if (adLoading) {
        // Drawn last, so the mask covers the page, the popup and the toast.
        LoadingForMask()
    }
    //endregion
}

/**
 * Renders one period tile: name, coin icon, a "+N" reward label and the time window trimmed to
 * hours and minutes.
 */
@Composable
fun EatItem(eatType: String, startTime: String, endTime: String, reward: Int) {
    // Drops the seconds, so "07:00:00" becomes "07:00". A string with no colon is kept whole.
    val formattedStartTime =  startTime.substringBeforeLast(":")
    val formattedEndTime =  endTime.substringBeforeLast(":")
    // For a cap of 100 this gives "+100" followed by the localized coin word.
    val priceString="+"+reward+stringResource(id = R.string.Coin)
    Column(modifier = Modifier
        .width(78.dp)
        .height(110.dp)
        .padding(0.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement =  Arrangement.Center)
    {
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = eatType,
            color = Color.White,
            style = MaterialTheme.typography.labelMedium
        )
        Box(
            modifier = Modifier.height(72.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The coin is shifted up 18 dp inside the 72 dp box, and the time text below is also
            // shifted up 18 dp, which tightens the gap the offset leaves.
            Image(
                painter = painterResource(id = R.drawable.coin),
                contentDescription = null,
                modifier = Modifier.size(28.dp).offset(y=(-18).dp)
            )
            Box(
                modifier = Modifier.width(64.dp)
                    .height(24.dp)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(5.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = priceString,
                    color = Orange7,
                    style =  MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold),

                    )
            }
        }
        Text(
            text = "$formattedStartTime-${formattedEndTime}",
            modifier = Modifier.offset(y=(-18).dp),
            color = Color.White,
            fontSize = 10.sp
        )
    }
}

/**
 * Checks the four periods in list order and returns the first decision. A countdown comes back for
 * the first period that has not started yet, and a claim-or-claimed state for the first period
 * whose window contains the current time. A period that has already ended is skipped. If none of
 * these apply, a fixed no-period state is returned.
 */
fun getCurrentSubsidyPeriodAndCountdown(
    settings: WelfareSettingsEatSubsidy,
    userWelfareTimes: UserWelfareTimes
): SubsidyInfo {
    // Uses the device's local time on each call; only the time of day is compared, never the date.
    val currentTime = LocalTime.now()
    val formatter = DateTimeFormatter.ofPattern("HH:mm:ss")

    // A null setting gives a null time, and that period is skipped; a string that does not match
    // "HH:mm:ss" makes LocalTime.parse throw.
    fun parseTime(timeString: String?): LocalTime? {
        return timeString?.let { LocalTime.parse(it, formatter) }
    }

    val breakfastStart = parseTime(settings.breakfastBeginTime)
    val breakfastEnd = parseTime(settings.breakfastEndTime)
    val lunchStart = parseTime(settings.lunchBeginTime)
    val lunchEnd = parseTime(settings.lunchEndTime)
    val dinnerStart = parseTime(settings.dinnerBeginTime)
    val dinnerEnd = parseTime(settings.dinnerEndTime)
    val nightSnackStart = parseTime(settings.nightSnackBeginTime)
    val nightSnackEnd = parseTime(settings.nightSnackEndTime)

    // The order here decides which period wins when more than one could match, because the loop
    // returns on the first hit.
    val periods = listOf(
        "早餐" to (breakfastStart to breakfastEnd),
        "午餐" to (lunchStart to lunchEnd),
        "晚餐" to (dinnerStart to dinnerEnd),
        "夜宵" to (nightSnackStart to nightSnackEnd)
    )

    // Periods with a missing start or end are skipped entirely, and a period whose end has passed
    // falls through to the next one.
    for ((periodName, times) in periods) {
        val (start, end) = times
        if (start != null && end != null) {
            if (currentTime.isBefore(start)) {
                // Whole seconds until the start. For example, at 10:15:30 with breakfast already
                // over and lunch starting at 11:00:00, this gives 2670, which is split into 0 h,
                // 44 min and 30 s and formatted as "00:44:30".
                val duration = ChronoUnit.SECONDS.between(currentTime, start)
                val hours = duration / 3600
                val minutes = (duration % 3600) / 60
                val seconds = duration % 60
                // The headline uses LocalTime.toString, which omits seconds when they are zero, so
                // 11:00:00 displays as "11:00".
                return SubsidyInfo(
                    periodName = periodName,
                    displayMessage = "${start} 领${periodName}补贴",
                    countdownMessage = "${String.format("%02d:%02d:%02d", hours, minutes, seconds)} 后可领补贴",
                    started = false
                )

            } else if (currentTime.isBefore(end)) {
                // The reward cap for the open period; a null cap is shown as 0 in the button text.
                var rewardUpperLimit = when (periodName) {
                    "早餐" -> settings.breakfastRewardUpperLimit
                    "午餐" -> settings.lunchRewardUpperLimit
                    "晚餐" -> settings.dinnerRewardUpperLimit
                    "夜宵" -> settings.nightSnackRewardUpperLimit
                    else -> null
                }
                // true while the subsidy of this period has not been claimed today
                val summary = when (periodName) {
                    "早餐" -> userWelfareTimes.dayBreakfastTimes <= 0
                    "午餐" -> userWelfareTimes.dayLunchTimes <= 0
                    "晚餐" -> userWelfareTimes.dayDinnerTimes <= 0
                    "夜宵" -> userWelfareTimes.dayNightSnackTimes <= 0
                    else -> false
                }

                // The start time is inclusive and the end time exclusive: at exactly the end time,
                // isBefore(end) is false, so the loop moves on to the next period.
                return if (summary) {
                    SubsidyInfo(
                        periodName = periodName,
                        displayMessage = "快来领${periodName}补贴",
                        countdownMessage = "领${periodName}补贴${rewardUpperLimit ?: 0}金币",
                        true
                    )
                } else {
                    // Already claimed today: the button stays disabled and both messages say the
                    // subsidy has been claimed, until the next period is reached.
                    SubsidyInfo(
                        periodName = periodName,
                        displayMessage = "${periodName}补贴已领取",
                        countdownMessage = "${periodName}补贴已领取",
                        false
                    )
                }

            }
        }
    }
    // Reached after the last period has ended or when no period has both times set. This
    // periodName matches none of the four names, so the screen's mappings fall to their else
    // branch.
    return SubsidyInfo(
        periodName = "无补贴时间",
        displayMessage = "当前不在任何补贴时间段内",
        countdownMessage = "当前不在任何补贴时间段内",
        false
    )

}


/**
 * Preview entry point; remember keeps a single MainViewModel across preview recompositions. The
 * screen still needs loaded settings to render.
 */
@Preview(showBackground = true)
@Composable
fun eatPreview() {
    val context = LocalContext.current
    val navController = rememberNavController()
    val mainViewModel = remember {
        MainViewModel(context)
    }
    EatSubsidyScreen(navController = navController,mainViewModel=mainViewModel)
}
