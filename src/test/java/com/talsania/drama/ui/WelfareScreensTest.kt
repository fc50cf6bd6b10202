/*
 * Runs the welfare and earnings flows of MainActivity under Robolectric. Each test starts a
 * DramaStandInServer over a temporary copy of its default data, edited by the test's settings
 * lambda, then opens the app through startApp or openWelfare and taps nodes by their semantics
 * text. Coin balances, ledgers and withdrawals are read from MainViewModel. Some tests seed state
 * by calling view-model methods or the server's HTTP API directly. waitFor polls in 100 ms steps
 * of the main looper for up to 40 s. Every test must call both startServer and startApp, because
 * closeApp uses both lateinit fields.
 */
package com.talsania.drama.ui

import android.app.Activity
import android.os.SystemClock
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talsania.drama.MainActivity
import com.talsania.drama.StartSupport
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.data.model.RewardOptEnum
import com.talsania.drama.data.model.RewardRequest
import com.talsania.drama.data.model.WelfareSettingsRewardTypeEnum
import com.talsania.drama.data.model.WithdrawInfoRequest
import com.talsania.drama.viewmodel.MainViewModel
import com.talsania.drama.viewmodel.ViewModelFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import standin.server.DramaStandInServer
import java.io.File
import java.nio.file.Files
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/** The welfare and earnings screens as NavGraph joins them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class WelfareScreensTest {
    private lateinit var server: DramaStandInServer
    private lateinit var app: ActivityController<MainActivity>
    private lateinit var activity: Activity

    /** Starts the stand-in server over its data file with [settings] changed. */
    private fun startServer(settings: (JsonObject) -> Unit = {}) {
        // The default data is copied, never edited in place, so each test's changes stay in its
        // own temporary file.
        val data = JsonParser.parseString(String(Files.readAllBytes(DramaStandInServer.DEFAULT_DATA))).asJsonObject
        settings(data)
        // The temporary file is deleted when the JVM exits, not when the test ends.
        val file = File.createTempFile("server-data", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        server = DramaStandInServer(0, file.toPath())
        server.start()
        System.setProperty(MainViewModel.API_BASE_PROPERTY, server.baseUrl())
    }

    @After
    fun closeApp() {
        StartSupport.close(app)
        server.stop()
    }

    private fun nodes(): List<SemanticsNode> = StartSupport.nodes(activity)

    private fun texts() = StartSupport.texts(activity)

    /**
     * Substring match, so a label also matches any longer text that contains it.
     */
    private fun hasText(text: String) = texts().any { it.contains(text) }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // The deadline is wall-clock time, while StartSupport.run advances the looper between
        // checks.
        val deadline = System.currentTimeMillis() + 40_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what; screen shows ${texts()}" }
            StartSupport.run(100)
        }
    }

    /**
     * Exact match, unlike hasText.
     */
    private fun tap(label: String) = tapWhere(label) { it == label }

    /** Taps the topmost clickable element whose text matches (a dialog's button before the card's under it). */
    private fun tapWhere(what: String, matches: (String) -> Boolean) {
        // The lookup is a lambda so it runs again after the wait, because the node tree is rebuilt
        // while the test waits.
        val clickable = { nodes().lastOrNull { node ->
            (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { matches(it.text) } ||
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any(matches)) &&
                node.config.getOrNull(SemanticsActions.OnClick) != null
        } }
        waitFor(what) { clickable() != null }
        clickable()!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Gives the tap 600 ms to recompose and send its requests before the caller checks
        // anything.
        StartSupport.run(600)
    }

    /**
     * Sets welfareSettings.convertRate.convertRate to 100 in the copied data.
     */
    private fun cheapCoins(data: JsonObject) =
        data.getAsJsonObject("welfareSettings").getAsJsonObject("convertRate").addProperty("convertRate", 100)

    /** Scrolls the list to its end: [rows] rows, then the no-more footer and the loading item. */
    private fun scrollToEnd(rows: Int) = scrollTo(rows + 1)

    private fun scrollTo(index: Int) {
        // Takes the last scrollable node, which is the list drawn on top.
        val list = nodes().last { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
        list.config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
        StartSupport.run(600)
    }

    /**
     * Frames only when the clock reaches them: the eat-subsidy pulse never ends, and an unpaused
     * Choreographer posts its next frame due at once, so the looper would never fall idle.
     */
    private fun pauseFrames() = ShadowChoreographer.setPaused(true)

    private fun mealPeriods(data: JsonObject, periods: List<Pair<LocalTime, LocalTime>>) {
        val format = DateTimeFormatter.ofPattern("HH:mm:ss")
        val subsidy = data.getAsJsonObject("welfareSettings").getAsJsonObject("eatSubsidy")
        // zip pairs the meals with periods in order; a shorter list would leave the later meals
        // unchanged.
        listOf("breakfast", "lunch", "dinner", "nightSnack").zip(periods).forEach { (meal, period) ->
            subsidy.addProperty("${meal}BeginTime", period.first.format(format))
            subsidy.addProperty("${meal}EndTime", period.second.format(format))
        }
    }

    private fun model(): MainViewModel =
        ViewModelProvider(activity as MainActivity, ViewModelFactory(activity.applicationContext))[MainViewModel::class.java]

    /**
     * 0 until the user has loaded.
     */
    private fun coins() = model().user.value?.coinBalance ?: 0

    /** Starts the app with consent given and opens the welfare tab once the device's user is known. */
    private fun openWelfare() {
        startApp()
        tap("福利")
        // Waits for the welfare settings and the user's welfare counts too, since the buttons act
        // on them.
        waitFor("welfare") { hasText("福利中心") && model().welfareSettings.value != null && model().userWelfareTimes.value != null }
    }

    /** Starts the app with consent given and waits on Home until the device's user is known. */
    private fun startApp() {
        val context = RuntimeEnvironment.getApplication()
        // Consent is stored beforehand, so no policy dialog blocks Home.
        PreferencesHelper.setAgreePolicy(context, true)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        app = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = app.get()
        waitFor("home and the device's user") { model().user.value?.id != null && hasText("福利") }
        // A splash ad that starts while the splash gives way to Home closes 3 s later and goes Home again.
        val splashAdClosed = SystemClock.uptimeMillis() + 3_500
        waitFor("the splash ad's close") { SystemClock.uptimeMillis() >= splashAdClosed }
    }

    /** Claims [times] rewards for shown draw ads, as the drama feed does. */
    private fun claimAdRewards(times: Int) {
        repeat(times) {
            var done = false
            // Each claim sets its ad info and then asks for the reward, waiting for the success
            // callback before the next claim, so the claims run one at a time.
            model().setEcpmInfo(RewardRequest(userId = PreferencesHelper.getUserId(activity), reward = 100000f,
                rewardType = WelfareSettingsRewardTypeEnum.DRAW_AD, rewardOpt = RewardOptEnum.AD))
            // A refused reward throws at once instead of waiting out the timeout.
            model().getCurrentReward({ done = true }, { error("reward refused: $it") })
            waitFor("ad reward") { done }
        }
    }

    @Test
    fun signsInForTheDayOnce() {
        startServer()
        openWelfare()
        val before = coins()
        tap("立即签到")
        waitFor("sign dialog") { hasText("第7天") }
        // The second tap hits the dialog's button, which tapWhere picks over the card's button of
        // the same text.
        tap("立即签到")

        // dayOfWeek.value runs from 1 for Monday to 7 for Sunday, e.g. Wednesday is 3, which gives
        // index 2 and 300 coins.
        val todayCoins = listOf(100, 200, 300, 400, 500, 600, 1000)[LocalDate.now().dayOfWeek.value - 1]
        waitFor("sign-in reward") { coins() == before + todayCoins && hasText("今日已签到") }
        assertFalse(hasText("第7天"))

        // Tapping the signed card reopens the dialog without a sign-in button, and the balance
        // does not change.
        tap("今日已签到")
        waitFor("sign dialog again") { hasText("第7天") }
        assertFalse(hasText("立即签到"))
        assertEquals(before + todayCoins, coins())
    }

    @Test
    fun treasureBoxPaysItsRewardThenCoolsDown() {
        startServer()
        openWelfare()
        val before = coins()
        tap("开宝箱")
        waitFor("coin window") { hasText("恭喜获得开宝箱奖励") && coins() > before }
        // The box pays between 20 and 200 coins.
        assertTrue(coins() - before in 20..200)
        val opened = coins()

        tap("关闭")
        tap("开宝箱")
        // A second opening inside the cool-down only shows a toast and pays nothing.
        waitFor("cool-down toast") { ShadowToast.getTextOfLatestToast()?.startsWith("冷却时间还没结束") == true }
        assertFalse(hasText("恭喜获得开宝箱奖励"))
        assertEquals(opened, coins())
    }

    @Test
    fun claimsTheMealSubsidyInsideItsPeriod() {
        val now = LocalTime.now()
        // The period is now plus or minus one hour, clamped at the day's edges: at 00:30,
        // now.minusHours(1) would wrap to 23:30, after the period's end, so 00:00 is used instead.
        val open = if (now.hour == 0) LocalTime.MIN else now.minusHours(1)
        val close = if (now.hour == 23) LocalTime.of(23, 59, 59) else now.plusHours(1)
        // Frames are paused before the app starts, so the subsidy pulse never runs unpaused.
        pauseFrames()
        startServer { mealPeriods(it, List(4) { open to close }) }
        openWelfare()
        val before = coins()
        tap("领取补贴")
        tap("领早餐补贴300金币")
        waitFor("subsidy window") { hasText("恭喜你获得早餐补贴") && coins() == before + 300 }
        waitFor("claimed") { hasText("早餐补贴已领取") }
    }

    @Test
    fun mealSubsidyOutsideItsPeriodCannotBeClaimed() {
        val now = LocalTime.now().withNano(0)
        // Before noon, the periods begin 1 to 4 hours ahead, e.g. at 09:00 they are 10-11, 11-12,
        // 12-13 and 13-14. From noon on, they end 8, 6, 4 and 2 hours back, e.g. at 15:00 they are
        // 06-07, 08-09, 10-11 and 12-13. Neither case crosses midnight.
        val periods = if (now.hour < 12) List(4) { now.plusHours(it + 1L) to now.plusHours(it + 2L) }
        else List(4) { now.minusHours(9L - it * 2) to now.minusHours(8L - it * 2) }
        pauseFrames()
        startServer { mealPeriods(it, periods) }
        openWelfare()
        val before = coins()
        tap("领取补贴")
        // Accepts either label, since which one shows depends on whether a later period exists
        // today.
        tapWhere("closed-period button") { it.endsWith("后可领补贴") || it == "当前不在任何补贴时间段内" }
        // Waits a second for any late payout before checking that nothing was paid.
        StartSupport.run(1000)
        assertFalse(hasText("补贴已领取") || hasText("恭喜你获得"))
        assertEquals(before, coins())
    }

    @Test
    fun withdrawsWithinTheBalanceAndRefusesAboveIt() {
        startServer { cheapCoins(it) }
        openWelfare()
        tap("立即签到")
        tap("立即签到")
        // Any day's sign-in pays at least 100 coins.
        waitFor("sign-in coins") { coins() >= 100 }
        tap("提现")
        waitFor("income list") { hasText("我的收益") }

        tap("50.0元")
        tap("立即提现")
        waitFor("refusal") { hasText("可提现余额不足，无法提现50.0元") }
        // A refused withdrawal must leave no withdrawal record.
        assertNull(model().withdrawInfo.value)

        tap("0.3元")
        tap("立即提现")
        waitFor("withdraw progress") { hasText("发起提现申请") }
        // The amount is compared with a 1e-9 tolerance because it is a floating-point number.
        assertEquals(0.3, model().withdrawInfo.value!!.amount, 1e-9)
    }

    @Test
    fun followsAWithdrawalUntilItIsPaid() {
        startServer { cheapCoins(it) }
        openWelfare()
        claimAdRewards(1)
        // Requests the withdrawal directly, then follows it through the screens.
        model().fetchWithdraw(WithdrawInfoRequest("", "alipay", 0.01, ""))
        waitFor("withdraw") { model().withdrawInfo.value != null }
        tap("提现")
        tap("提现进度")
        waitFor("processing") { hasText("处理中") && hasText(model().withdrawInfo.value!!.orderId) }
        // The status moves from processing to paid while the clock runs.
        waitFor("paid") { hasText("到账成功") }
        assertEquals("SUCCESS", model().withdrawInfo.value!!.status)
    }

    @Test
    fun pagesTheCoinAndCashLedgers() {
        startServer {
            cheapCoins(it)
            // withdraw.dayTimes is raised to 10, above the six withdrawals made below.
            it.getAsJsonObject("withdraw").addProperty("dayTimes", 10)
        }
        openWelfare()
        claimAdRewards(12)
        repeat(6) {
            model().fetchWithdraw(WithdrawInfoRequest("", "alipay", 0.1, ""))
            StartSupport.run(300)
        }
        StartSupport.run(2000)
        tap("收益明细")
        // Pages hold 10 entries; the second page brings each ledger to 18 in all.
        waitFor("first coin page") { model().coinDetails.value?.size == 10 && hasText("-10") }
        assertFalse(hasText("没有更多了"))
        // Scrolling to the loading item is what requests the next page.
        scrollToEnd(10)
        waitFor("second coin page") { model().coinDetails.value?.size == 18 }
        scrollToEnd(18)
        waitFor("end of the coin ledger") { hasText("没有更多了") && hasText("DRAW_AD") }

        // Both tabs share one list: back to its top, so that the cash tab opens on its first page.
        scrollTo(0)
        tap("现金明细")
        waitFor("first cash page") { model().cashDetails.value?.size == 10 && hasText("提现成功 0.1元") }
        assertFalse(hasText("没有更多了"))
        scrollToEnd(10)
        waitFor("second cash page") { model().cashDetails.value?.size == 18 }
        scrollToEnd(18)
        waitFor("end of the cash ledger") { hasText("没有更多了") && hasText("金币转换得到") && hasText("提现申请") }
    }

    @Test
    @Config(qualifiers = "w411dp-h914dp")
    fun tallScreenPagesTheLedgerAndAReopenedLedgerShowsANewEntryOnce() {
        startServer()
        openWelfare()
        claimAdRewards(12)
        tap("收益明细")
        // On the taller screen the loading item is visible with the first page, so a second page
        // loads without any scrolling.
        waitFor("the coin ledger past its first page without scrolling") { (model().coinDetails.value?.size ?: 0) > 10 }

        tap("返回")
        tap("开宝箱")
        tap("关闭")
        tap("收益明细")
        waitFor("the reopened ledger") { model().coinDetails.value?.size == coinLedgerTotal() && hasText("开宝箱") }
        // Reopening the ledger must show the new box entry once, not once per load.
        assertEquals(1, model().coinDetails.value!!.count { it.rewardDesc == "开宝箱" })
    }

    /** The whole coin ledger as the server holds it now (an early SPLASH_AD reward may land at any time before). */
    private fun coinLedgerTotal() = JsonParser.parseString(StartSupport.http("GET", server.baseUrl() + "api/ledger/coin?page=1",
        token = PreferencesHelper.getClientToken(activity))).asJsonObject["result"].asJsonObject["total"].asInt

    @Test
    fun twoAsksForTheNextLedgerPageBeforeItLandsLeaveEachEntryOnce() {
        startServer()
        openWelfare()
        claimAdRewards(12)
        // Starts from an empty ledger, then makes two requests back to back, before the first can
        // land.
        model().clearIncomeDetails()
        repeat(2) { model().fetchGetCoinDetail(1) }
        // Two overlapping requests must still yield one page of 10, not 20.
        waitFor("the first page") { model().coinDetails.value?.size == 10 }
        repeat(2) { model().fetchGetCoinDetail(1) }
        waitFor("the second page") { model().coinDetails.value!!.size > 10 }
        StartSupport.run(1000)
        // After a second to settle, the list size must equal the server total, which shows no
        // entry was added twice.
        assertEquals(coinLedgerTotal(), model().coinDetails.value!!.size)
    }

    @Test
    fun welfareTabBarSwitchesToProfile() {
        startServer()
        openWelfare()
        tap("我的")
        waitFor("profile") { hasText("推广达人") }
    }

    @Test
    fun retailCaptainShowsItsTeamsIncomeAndItsWithdrawButtonOnlyLogs() {
        startServer { cheapCoins(it) }
        startApp()
        val api = server.baseUrl()
        // The server makes the device's user a captain; one member joins with its invite code and earns 30 coins.
        StartSupport.http("POST", api + "api/captain", token = PreferencesHelper.getClientToken(activity))
        val member = JsonParser.parseString(StartSupport.http("POST", api + "api/user", """{"uniqueId":"member-device"}""")).asJsonObject
        val memberToken = JsonParser.parseString(StartSupport.http("POST", api + "api/auth/token",
            """{"clientId":"YOUR_CLIENT_ID","clientSecret":"YOUR_CLIENT_SECRET","userId":"${member["id"].asString}"}""")).asJsonObject["accessToken"].asString
        // The member joins with the captain's invite code and then claims its reward.
        StartSupport.http("POST", api + "api/invite/code?inviteCode=" + model().user.value!!.inviteCode, token = memberToken)
        StartSupport.http("POST", api + "api/reward", """{"reward":100000,"rewardType":"DRAW_AD","rewardOpt":"AD"}""", memberToken)

        // The captain reopens the app, which reads the user anew.
        StartSupport.close(app)
        startApp()
        tap("我的")
        tap("团长中心")
        // The panel must show one member and their 0.03 元 income.
        waitFor("captain panel") { hasText("旗下一级达人：") && hasText("1 人") && hasText("0.03 元") }

        tap("立刻提现")
        // The withdraw button leaves the panel in place and creates no withdrawal record.
        assertTrue(hasText("旗下一级达人："))
        assertNull(model().withdrawInfo.value)
    }

    @Test
    fun taskDetailShowsTodaysFullAttendanceOnce() {
        startServer()
        openWelfare()
        // Ten ad claims make today a full-attendance day.
        claimAdRewards(10)
        tap("任务明细")
        waitFor("task detail") { hasText("满勤") && hasText("没有更多了") }
        // Scrolling to the end must not load a second copy of the same day.
        scrollToEnd(1)
        StartSupport.run(1000)
        assertEquals(1, model().userTaskDetails.value?.size)
        // hasText("满勤") would also match 未满勤, so this check rules out the match coming from that
        // label.
        assertFalse(hasText("未满勤"))
    }
}
