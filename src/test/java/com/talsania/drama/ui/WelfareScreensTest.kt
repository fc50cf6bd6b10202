package com.talsania.drama.ui

import android.app.Activity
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
import org.robolectric.shadows.ShadowToast
import standin.server.DramaStandInServer
import java.io.File
import java.nio.file.Files
import java.time.LocalDate

/** The welfare and earnings screens as NavGraph joins them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class WelfareScreensTest {
    private lateinit var server: DramaStandInServer
    private lateinit var activity: Activity

    /** Starts the stand-in server over its data file with [settings] changed. */
    private fun startServer(settings: (JsonObject) -> Unit = {}) {
        val data = JsonParser.parseString(String(Files.readAllBytes(DramaStandInServer.DEFAULT_DATA))).asJsonObject
        settings(data)
        val file = File.createTempFile("server-data", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        server = DramaStandInServer(0, file.toPath())
        server.start()
        System.setProperty(MainViewModel.API_BASE_PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() = server.stop()

    private fun nodes(): List<SemanticsNode> = StartSupport.nodes(activity)

    private fun texts() = StartSupport.texts(activity)

    private fun hasText(text: String) = texts().any { it.contains(text) }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 40_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what; screen shows ${texts()}" }
            StartSupport.run(100)
        }
    }

    private fun tap(label: String) = tapWhere(label) { it == label }

    /** Taps the topmost clickable element whose text matches (a dialog's button before the card's under it). */
    private fun tapWhere(what: String, matches: (String) -> Boolean) {
        val clickable = { nodes().lastOrNull { node ->
            (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { matches(it.text) } ||
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any(matches)) &&
                node.config.getOrNull(SemanticsActions.OnClick) != null
        } }
        waitFor(what) { clickable() != null }
        clickable()!!.config[SemanticsActions.OnClick].action!!.invoke()
        StartSupport.run(600)
    }

    private fun cheapCoins(data: JsonObject) =
        data.getAsJsonObject("welfareSettings").getAsJsonObject("convertRate").addProperty("convertRate", 100)

    /** Scrolls the list to its end: [rows] rows, then the no-more footer and the loading item. */
    private fun scrollToEnd(rows: Int) {
        val list = nodes().last { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
        list.config[SemanticsActions.ScrollToIndex].action!!.invoke(rows + 1)
        StartSupport.run(600)
    }

    private fun model(): MainViewModel =
        ViewModelProvider(activity as MainActivity, ViewModelFactory(activity.applicationContext))[MainViewModel::class.java]

    private fun coins() = model().user.value?.coinBalance ?: 0

    /** Starts the app with consent given and opens the welfare tab once the device's user is known. */
    private fun openWelfare() {
        val context = RuntimeEnvironment.getApplication()
        PreferencesHelper.setAgreePolicy(context, true)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("home and the device's user") { model().user.value?.id != null && hasText("福利") }
        tap("福利")
        waitFor("welfare") { hasText("福利中心") && model().welfareSettings.value != null && model().userWelfareTimes.value != null }
    }

    /** Claims [times] rewards for shown draw ads, as the drama feed does. */
    private fun claimAdRewards(times: Int) {
        repeat(times) {
            var done = false
            model().setEcpmInfo(RewardRequest(userId = PreferencesHelper.getUserId(activity), reward = 100000f,
                rewardType = WelfareSettingsRewardTypeEnum.DRAW_AD, rewardOpt = RewardOptEnum.AD))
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
        tap("立即签到")

        val todayCoins = listOf(100, 200, 300, 400, 500, 600, 1000)[LocalDate.now().dayOfWeek.value - 1]
        waitFor("sign-in reward") { coins() == before + todayCoins && hasText("今日已签到") }
        assertFalse(hasText("第7天"))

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
        assertTrue(coins() - before in 20..200)
        val opened = coins()

        tap("关闭")
        tap("开宝箱")
        waitFor("cool-down toast") { ShadowToast.getTextOfLatestToast()?.startsWith("冷却时间还没结束") == true }
        assertFalse(hasText("恭喜获得开宝箱奖励"))
        assertEquals(opened, coins())
    }

    @Test
    fun withdrawsWithinTheBalanceAndRefusesAboveIt() {
        startServer { cheapCoins(it) }
        openWelfare()
        tap("立即签到")
        tap("立即签到")
        waitFor("sign-in coins") { coins() >= 100 }
        tap("提现")
        waitFor("income list") { hasText("我的收益") }

        tap("50.0元")
        tap("立即提现")
        waitFor("refusal") { hasText("可提现余额不足，无法提现50.0元") }
        assertNull(model().withdrawInfo.value)

        tap("0.3元")
        tap("立即提现")
        waitFor("withdraw progress") { hasText("发起提现申请") }
        assertEquals(0.3, model().withdrawInfo.value!!.amount, 1e-9)
    }

    @Test
    fun followsAWithdrawalUntilItIsPaid() {
        startServer { cheapCoins(it) }
        openWelfare()
        claimAdRewards(1)
        model().fetchWithdraw(WithdrawInfoRequest("", "alipay", 0.01, ""))
        waitFor("withdraw") { model().withdrawInfo.value != null }
        tap("提现")
        tap("提现进度")
        waitFor("processing") { hasText("处理中") && hasText(model().withdrawInfo.value!!.orderId) }
        waitFor("paid") { hasText("到账成功") }
        assertEquals("SUCCESS", model().withdrawInfo.value!!.status)
    }

    @Test
    fun pagesTheCoinAndCashLedgers() {
        startServer {
            cheapCoins(it)
            it.getAsJsonObject("withdraw").addProperty("dayTimes", 10)
        }
        openWelfare()
        claimAdRewards(12)
        repeat(4) {
            model().fetchWithdraw(WithdrawInfoRequest("", "alipay", 0.1, ""))
            StartSupport.run(300)
        }
        StartSupport.run(2000)
        tap("收益明细")
        waitFor("first coin page") { model().coinDetails.value?.size == 10 && hasText("DRAW_AD") && hasText("-10") }
        assertFalse(hasText("没有更多了"))
        scrollToEnd(10)
        waitFor("second coin page") { model().coinDetails.value?.size == 16 }
        scrollToEnd(16)
        waitFor("end of the coin ledger") { hasText("没有更多了") }
    }

    @Test
    fun taskDetailShowsTodaysFullAttendanceOnce() {
        startServer()
        openWelfare()
        claimAdRewards(10)
        tap("任务明细")
        waitFor("task detail") { hasText("满勤") && hasText("没有更多了") }
        scrollToEnd(1)
        StartSupport.run(1000)
        assertEquals(1, model().userTaskDetails.value?.size)
        assertFalse(hasText("未满勤"))
    }
}
