/*
 * The welfare center screen draws a wallet card, a daily sign-in card and a card of daily tasks
 * over a header image, and reads its data from the view model's LiveData. Rewards reach the user
 * by three routes. watchAd loads a rewarded video through RewardAdHelper. claimReward records a
 * no-ad base reward request and then fetches the granted amount. SignWindow handles sign-in. After
 * a base reward, a task with a watch-ad limit opens PopupGetCoinWindow to offer a video for more
 * coins; otherwise the reward toast shows for two seconds. Shaking the phone also claims the shake
 * reward. Settings are refreshed on entry and after each SignWindow callback except the close one.
 */
package com.talsania.drama.ui.welfare

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.talsania.drama.R
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.common.RewardErrorHandle
import com.talsania.drama.common.SignWindow
import com.talsania.drama.common.getWelfareSettings
import com.talsania.drama.config.WELFARE_AD_ID
import com.talsania.drama.data.model.AdPosInfo
import com.talsania.drama.data.model.AdPosType
import com.talsania.drama.data.model.RewardOptEnum
import com.talsania.drama.data.model.RewardRequest
import com.talsania.drama.data.model.WelfareSettingsRewardTypeEnum
import com.talsania.drama.navigation.Screen
import com.talsania.drama.sdk.ad.RewardAdHelper
import com.talsania.drama.ui.components.BottomNavigationBar
import com.talsania.drama.ui.components.LoadingForMask
import com.talsania.drama.ui.components.NormalButton
import com.talsania.drama.ui.components.PopupGetCoinWindow
import com.talsania.drama.ui.components.RewardToast
import com.talsania.drama.ui.components.TextButtonPrimary
import com.talsania.drama.ui.components.VerticalLine
import com.talsania.drama.ui.theme.Orange7
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel
import java.time.LocalDate
import kotlinx.coroutines.delay
import unnamed.ShakeDetector

/* 领完基础奖励后弹出的金币窗口：看视频再得的奖励类型、名称和上限 */
private data class CoinWindow(val rewardType: WelfareSettingsRewardTypeEnum, val name: String, val watchAdUpperLimit: Int)

//福利中心：钱包（金币、现金、兑换）、每日签到、每日任务，每个任务的金币都经奖励接口发放
@Composable
fun WelfareScreen(navController: NavHostController, mainViewModel: MainViewModel, dramaViewModel: DramaViewModel) {
    val statusBarHeight = mainViewModel.statusBarHeight.value
    val context = LocalContext.current

    val user by mainViewModel.user.observeAsState()
    val welfareSettings by mainViewModel.welfareSettings.observeAsState()
    val userWelfareTimes by mainViewModel.userWelfareTimes.observeAsState()
    val userSignList by mainViewModel.userSignList.observeAsState(emptyList())
    val watchMovieGetCoins by mainViewModel.userWatchMovieGetCoins.observeAsState()
    /**
     * currentReward falls back to 0 until the view model holds an amount, and both the get-coin
     * popup and the toast display this same value.
     */
    val currentReward by mainViewModel.currentReward.observeAsState(0)
    val showRewardToast by mainViewModel.showRewardToast.observeAsState(false)
    val adLoading by mainViewModel.adLoading.observeAsState(false)

    var showSignDialog by remember { mutableStateOf(false) }
    /**
     * A non-null value keeps the get-coin popup open and holds the reward type, name and limit the
     * follow-up video needs.
     */
    var coinWindow by remember { mutableStateOf<CoinWindow?>(null) }

    //签到状态：今天签过没有、有没有漏签的日子、七天最多能得多少
    val signed = (userWelfareTimes?.todaySignIn ?: 0) > 0
    /**
     * A day counts as missed when its status is not "1" and its date is before today. A day with a
     * null date never counts, and neither does today's unsigned day.
     */
    val hasNeedRecoupSign = userSignList.any { it.status != "1" && it.signDate?.toLocalDate()?.isBefore(LocalDate.now()) == true }
    /**
     * Null coin entries count as zero, so entries 10, null and 30 give 40. Missing settings give
     * 0.
     */
    val maxCoins = welfareSettings?.signIn?.sumOf { it.coins ?: 0 } ?: 0

    //进入页面刷新福利数据
    LaunchedEffect(Unit) {
        // The Unit key never changes, so this refresh runs once each time the screen enters
        // composition.
        getWelfareSettings(mainViewModel)
    }

    //看视频领奖励，奖励由 RewardAdHelper 经奖励接口发放
    fun watchAd(rewardType: WelfareSettingsRewardTypeEnum, name: String) {
        // The mask goes up before the ad request. The first callback given to loadAd lowers it and
        // shows the toast; the second callback does nothing here.
        mainViewModel.setAdLoading(true)
        RewardAdHelper().loadAd(AdPosInfo(WELFARE_AD_ID, name, AdPosType.REWARD_VIDEO, rewardType), mainViewModel, {
            mainViewModel.setAdLoading(false)
            mainViewModel.setShowRewardToast(true)
        }, {})
    }

    //不看广告直接领基础奖励；能看视频再得的弹金币窗口，否则提示到账
    fun claimReward(rewardType: WelfareSettingsRewardTypeEnum, name: String, watchAdUpperLimit: Int?) {
        // The request is stored, the previous reward is cleared, and then getCurrentReward is
        // called. Both of its callbacks lower the mask. The first callback chooses between the
        // popup and the toast, and the second passes the failure reason to RewardErrorHandle.
        mainViewModel.setAdLoading(true)
        mainViewModel.setEcpmInfo(
            RewardRequest(
                userId = PreferencesHelper.getUserId(context),
                adType = AdPosType.NO_AD,
                rewardType = rewardType,
                rewardDesc = name,
                rewardOpt = RewardOptEnum.BASE
            )
        )
        mainViewModel.clearReward()
        mainViewModel.getCurrentReward({
            mainViewModel.setAdLoading(false)
            // The VIP rewards pass a null limit, so they go straight to the toast. Shake, treasure
            // box and red envelope pass their setting's limit, which can itself be null and then
            // also leads to the toast.
            if (watchAdUpperLimit != null) {
                coinWindow = CoinWindow(rewardType, name, watchAdUpperLimit)
            } else {
                mainViewModel.setShowRewardToast(true)
            }
        }, { failReason ->
            mainViewModel.setAdLoading(false)
            RewardErrorHandle(context, failReason, mainViewModel)
        })
    }

    //摇一摇：摇动手机领奖励，离开页面时注销传感器
    val shakeDetector = remember { ShakeDetector(context) }
    val shaken by shakeDetector.shakeLiveData.observeAsState(false)
    DisposableEffect(shakeDetector) {
        onDispose { shakeDetector.unregister() }
    }
    /**
     * The effect reruns each time shaken changes and acts only on a change to true.
     * resetShakeEvent is called before the claim so that a later shake can change the key again.
     * The watch-ad limit is read from whatever settings are loaded at that moment.
     */
    LaunchedEffect(shaken) {
        if (shaken) {
            shakeDetector.resetShakeEvent()
            claimReward(WelfareSettingsRewardTypeEnum.SHAKE, "摇一摇", welfareSettings?.shake?.watchAdUpperLimit)
        }
    }

    /**
     * Only the bottom inner padding is applied to the Box. The list adds its own status-bar top
     * padding, while the header image has no top padding and starts at the very top.
     */
    Scaffold(modifier = Modifier.fillMaxSize(), bottomBar = { BottomNavigationBar(navController, mainViewModel) }) { innerPadding -> Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.secondaryContainer)
            .padding(bottom = innerPadding.calculateBottomPadding())
    ) {
        Image(
            painter = painterResource(id = R.drawable.welfare_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().height(240.dp)
        )
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 12.dp, top = statusBarHeight?.dp ?: 0.dp, end = 12.dp)
        ) {
            item(content = WelfareTopSpacer)
            item {
                Text(
                    text = stringResource(R.string.WelfareCenter),
                    color = Color.White,
                    style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold)
                )
            }
            item(content = WelfareBelowTitleSpacer)
            // 钱包
            item {
                val coinBalance = user?.coinBalance ?: 0
                val convertRate = welfareSettings?.convertRate?.convertRate
                WelfareCard {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        BalanceItem(
                            Modifier.weight(1f),
                            stringResource(R.string.CoinBalance),
                            "$coinBalance",
                            convertRate?.takeIf { it > 0 }?.let { String.format("约%.2f元", coinBalance.toDouble() / it) } ?: ""
                        )
                        VerticalLine(height = 48.dp, thickness = 1.dp)
                        BalanceItem(
                            Modifier.weight(1f),
                            stringResource(R.string.CashBalance),
                            String.format("%.2f", user?.availableBalance ?: 0f),
                            "元"
                        )
                        NormalButton(
                            modifier = Modifier.width(72.dp).height(36.dp),
                            text = "提现"
                        ) { navController.navigate(Screen.IncomeList.route) }
                    }
                    Text(
                        text = stringResource(R.string.CoinConvertCashDesc),
                        color = Color.Gray,
                        style = MaterialTheme.typography.labelSmall
                    )
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        TextButtonPrimary(text = stringResource(R.string.IncomeDetail)) { navController.navigate(Screen.IncomeDetail.route) }
                        TextButtonPrimary(text = stringResource(R.string.UserTaskTitle)) { navController.navigate(Screen.UserTaskDetail.route) }
                    }
                }
            }
            item(content = WelfareBelowWalletSpacer)
            // 签到
            item {
                WelfareCard {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = stringResource(R.string.TodaySign),
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                            )
                            Text(
                                text = "已签到${userSignList.count { it.status == "1" }}天，连续签到最高可得${maxCoins}金币",
                                color = Color.Gray,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                        // The click is ignored until settings have loaded, which matches the guard
                        // around SignWindow below. Once loaded, the dialog opens whether or not
                        // today is already signed.
                        WelfareButton(if (signed) stringResource(R.string.TodaySigned) else stringResource(R.string.SignNow)) {
                            if (welfareSettings != null) showSignDialog = true
                        }
                    }
                }
            }
            item(content = WelfareBelowSignInSpacer)
            // 每日任务
            item {
                // Each task row below appears only when its own setting exists, and the day counts
                // fall back to 0 when times is not loaded yet.
                val times = userWelfareTimes
                WelfareCard {
                    Text(
                        text = stringResource(R.string.DayWelfare),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                    )
                    welfareSettings?.watchAd?.let { setting ->
                        WelfareTaskItem(R.drawable.tv, "看广告得金币", "今日已看${times?.dayWatchAdTimes ?: 0}/${setting.daysMaxTimes ?: 0}次", "去观看") {
                            watchAd(WelfareSettingsRewardTypeEnum.WATCH_AD, "看广告")
                        }
                    }
                    watchMovieGetCoins?.let { item ->
                        WelfareTaskItem(
                            R.drawable.movie,
                            stringResource(R.string.WatchDramaGetCoin),
                            "看剧${item.totalTimes ?: 0}分钟得${item.totalCoins ?: 0}金币，已完成${item.useRounds}/${item.rounds}轮",
                            "去看剧"
                        ) { navController.navigate(Screen.Home.route) }
                    }
                    // The meal subsidy row needs both its setting and the day's counts. Its button
                    // only navigates and claims nothing here.
                    if (welfareSettings?.eatSubsidy != null && times != null) {
                        WelfareTaskItem(R.drawable.eat_bg, stringResource(R.string.EatSubsidyTitle), stringResource(R.string.EatSubsidyDesc), stringResource(R.string.GetSubsidy)) {
                            navController.navigate(Screen.EatSubsidy.route)
                        }
                    }
                    welfareSettings?.vipReward1?.let { setting ->
                        WelfareTaskItem(R.drawable.vip, "会员奖励一", "${setting.lowerLimit ?: 0}-${setting.upperLimit ?: 0}金币，今日已领${times?.dayVipReward1Times ?: 0}/${setting.daysMaxTimes ?: 0}次", "领取") {
                            claimReward(WelfareSettingsRewardTypeEnum.VIP_REWARD_1, "会员奖励一", null)
                        }
                    }
                    welfareSettings?.vipReward2?.let { setting ->
                        WelfareTaskItem(R.drawable.vip, "会员奖励二", "${setting.lowerLimit ?: 0}-${setting.upperLimit ?: 0}金币，今日已领${times?.dayVipReward2Times ?: 0}/${setting.daysMaxTimes ?: 0}次", "领取") {
                            claimReward(WelfareSettingsRewardTypeEnum.VIP_REWARD_2, "会员奖励二", null)
                        }
                    }
                    welfareSettings?.treasureBox?.let { setting ->
                        val opened = (times?.dayOpenTreasureBoxTimes ?: 0) >= (setting.daysMaxTimes ?: 0)
                        WelfareTaskItem(
                            if (opened) R.drawable.treasure_box_open else R.drawable.treasure_box_close,
                            "开宝箱",
                            "每${(setting.useInterval ?: 0) / 60}分钟可开一次，今日已开${times?.dayOpenTreasureBoxTimes ?: 0}/${setting.daysMaxTimes ?: 0}次",
                            "开宝箱"
                        ) { claimReward(WelfareSettingsRewardTypeEnum.OPEN_TREASURE_BOX, "开宝箱", setting.watchAdUpperLimit) }
                    }
                    welfareSettings?.redEnvelopeRain?.let { setting ->
                        WelfareTaskItem(
                            R.drawable.red_package,
                            stringResource(R.string.CoinRedEnvelope),
                            "${setting.baseLowerLimit ?: 0}-${setting.baseUpperLimit ?: 0}金币，今日已抢${times?.dayRedEnvelopeRainTimes ?: 0}/${setting.daysMaxTimes ?: 0}次",
                            "抢红包"
                        ) { claimReward(WelfareSettingsRewardTypeEnum.RED_ENVELOPE_RAIN, "红包雨", setting.watchAdUpperLimit) }
                    }
                    welfareSettings?.shake?.let { setting ->
                        WelfareTaskItem(R.drawable.shake, "摇一摇", stringResource(R.string.ShakeDesc) + "，今日已摇${times?.dayShakeTimes ?: 0}/${setting.daysMaxTimes ?: 0}次", "摇一摇") {
                            // Tapping only shows a hint. The shake reward itself is claimed by the
                            // shake effect above.
                            Toast.makeText(context, "摇一摇手机即可领取金币", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            item(content = WelfareBelowTasksSpacer)
            item(content = WelfareSloganLambda)
            item(content = WelfareBottomSpacer)
        }
    } }

    //签到弹窗
    if (welfareSettings != null) {
        // Composed only after settings load. The first callback just closes the dialog. The second
        // closes it, lowers the mask, shows the toast and refreshes settings. The third lowers the
        // mask and refreshes without closing.
        SignWindow(
            showSignDialog,
            maxCoins,
            signed,
            hasNeedRecoupSign,
            mainViewModel,
            { showSignDialog = false },
            {
                mainViewModel.setAdLoading(false)
                showSignDialog = false
                mainViewModel.setShowRewardToast(true)
                getWelfareSettings(mainViewModel)
            },
            {
                mainViewModel.setAdLoading(false)
                getWelfareSettings(mainViewModel)
            }
        )
    }

    //领完基础奖励：看视频再得
    PopupGetCoinWindow(
        coinWindow != null,
        "恭喜获得${coinWindow?.name ?: ""}奖励",
        currentReward,
        "看视频可再得最高${coinWindow?.watchAdUpperLimit ?: 0}金币",
        {
            // The window is copied before it is cleared, so the video still gets its type and name
            // after the popup closes. Clearing first also hides the popup before the ad starts
            // loading.
            val window = coinWindow
            coinWindow = null
            if (window != null) watchAd(window.rewardType, window.name)
        },
        { coinWindow = null }
    )

    //奖励到账提示，两秒后收起
    AnimatedVisibility(visible = showRewardToast, enter = fadeIn(), exit = fadeOut()) {
        RewardToast(currentReward)
    }
    /**
     * This LaunchedEffect exists only while the toast is shown, so each new toast starts a fresh
     * two-second timer. Dropping the flag then lets AnimatedVisibility fade the toast out.
     */
    if (showRewardToast) {
        LaunchedEffect(Unit) {
            delay(2000)
            mainViewModel.setShowRewardToast(false)
        }
    }

    /**
     * Drawn after everything else in this composable, so the mask sits on top of the screen
     * content while a reward or ad is loading.
     */
    if (adLoading) {
        LoadingForMask()
    }
}

//白底圆角卡片
@Composable
fun WelfareCard(content: @Composable () -> Unit) {
    // Stacks the caller's content with 8dp gaps inside a card with 10dp rounded corners, filled
    // with the theme's background color, which is Bg1Light in light mode.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background, RoundedCornerShape(10.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        content()
    }
}

//余额：名称、数值、说明
@Composable
fun BalanceItem(modifier: Modifier, title: String, value: String, desc: String) {
    // The value uses titleLarge, which Typography does not override, so it takes the Material
    // default size in bold orange.
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = title, color = Color.Gray, style = MaterialTheme.typography.labelMedium)
        Text(text = value, color = Orange7, style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold))
        Text(text = desc, color = Color.Gray, style = MaterialTheme.typography.labelSmall)
    }
}

//任务按钮
@Composable
fun WelfareButton(text: String, onClick: () -> Unit) {
    // Gives every task and sign-in button the same 96×36dp size whatever its text, so the buttons
    // line up in a column.
    NormalButton(Modifier.width(96.dp).height(36.dp), text, onClick = onClick)
}

//一个任务：图标、名称、说明、按钮
@Composable
fun WelfareTaskItem(icon: Int, title: String, desc: String, buttonText: String, onClick: () -> Unit) {
    // The text column takes the remaining width through weight, which pushes the button to the
    // right edge of the row.
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painter = painterResource(id = icon), contentDescription = null, modifier = Modifier.size(36.dp))
        Spacer(Modifier.width(8.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold))
            Text(text = desc, color = Color.Gray, style = MaterialTheme.typography.labelSmall)
        }
        WelfareButton(buttonText, onClick)
    }
}
