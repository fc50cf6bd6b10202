/*
 * Robolectric tests that run MainViewModel against a local HTTP server. They cover ad rewards and
 * their daily limit, paging of the coin ledger, withdrawal refusal and payout, and a failed user
 * lookup. The server starts once per class, and its base URL goes into the system property
 * MainViewModel.API_BASE_PROPERTY before any model is built. Each test signs in a new random
 * device id, and waitFor idles the main looper until the model's state shows the server's answer.
 */
package com.talsania.drama.viewmodel

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.data.model.AdPosType
import com.talsania.drama.data.model.BalanceChangeType
import com.talsania.drama.data.model.RewardFailReason
import com.talsania.drama.data.model.RewardOptEnum
import com.talsania.drama.data.model.RewardRequest
import com.talsania.drama.data.model.User
import com.talsania.drama.data.model.WelfareSettingsRewardTypeEnum
import com.talsania.drama.data.model.WithdrawInfoRequest
import com.talsania.drama.data.model.WithdrawInfoResponse
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.launch
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import standin.server.DramaStandInServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.UUID

/** MainViewModel against the stand-in server: rewards, the coin ledger, withdrawals. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainViewModelServerTest {

    companion object {
        private lateinit var server: DramaStandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0 lets the OS pick a free port, and baseUrl() reports it.
            server = DramaStandInServer(0)
            server.start()
            System.setProperty(MainViewModel.API_BASE_PROPERTY, server.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private lateinit var model: MainViewModel

    /**
     * Waits up to 15 seconds, advancing the main looper 50 ms a round. check throws
     * IllegalStateException naming what when time runs out.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    @Before
    fun signIn() {
        val context = RuntimeEnvironment.getApplication()
        // A random id gives each test a user of its own, so coin balances and daily counts hold
        // only what that test earns.
        val uniqueId = "device-" + UUID.randomUUID()
        PreferencesHelper.setUniqueId(context, uniqueId)
        model = MainViewModel(context)
        model.fetchUserData(User(uniqueId = uniqueId, platformChannel = "test"))
        // Sign-in counts as done only once both the welfare counts and the welfare settings have
        // loaded.
        waitFor("sign-in") { model.userWelfareTimes.value != null && model.welfareSettings.value != null }
    }

    /**
     * Records the ad's ecpm and clears the previous reward before asking for the current one. It
     * then waits until the success callback or the failure callback has set result.
     */
    private fun adReward(type: WelfareSettingsRewardTypeEnum, ecpm: Float): RewardFailReason {
        model.setEcpmInfo(
            RewardRequest(
                userId = model.user.value?.id, reward = ecpm, adPlatformSdkName = "pangle", adType = AdPosType.REWARD_VIDEO,
                rewardType = type, rewardDesc = type.value, rewardOpt = RewardOptEnum.AD
            )
        )
        model.clearReward()
        var result: RewardFailReason? = null
        model.getCurrentReward({ result = RewardFailReason.SUCCESS }, { result = it })
        waitFor("reward") { result != null }
        return result!!
    }

    @Test
    fun rewardedAdCreditsCoinsUntilTheDailyLimit() {
        // 5000 fen per thousand shows is 0.05 yuan a show, 500 coins at 10000 coins a yuan.
        assertEquals(RewardFailReason.SUCCESS, adReward(WelfareSettingsRewardTypeEnum.VIP_REWARD_1, 5000f))
        assertEquals(500, model.currentReward.value)
        assertEquals(500, model.user.value!!.coinBalance)
        assertEquals(1, model.userWelfareTimes.value!!.dayVipReward1Times)

        // A second VIP_REWARD_1 on the same day is refused. The shown reward drops to 0 and the
        // balance stays at 500.
        assertEquals(RewardFailReason.OUT_DAY_TIMES, adReward(WelfareSettingsRewardTypeEnum.VIP_REWARD_1, 5000f))
        assertEquals(0, model.currentReward.value)
        assertEquals(500, model.user.value!!.coinBalance)
    }

    @Test
    fun coinLedgerLoadsPageAfterPage() {
        // The ecpm runs from 100 to 1200. At 10000 coins a yuan, 100 gives 10 coins and 200 gives
        // 20, and from 300 up each reward hits the 30 cap.
        repeat(12) { assertEquals(RewardFailReason.SUCCESS, adReward(WelfareSettingsRewardTypeEnum.DRAW_AD, (it + 1) * 100f)) }

        model.fetchGetCoinDetail(1)
        waitFor("first page") { model.coinDetails.value?.size == 10 }
        // Newest first: the 12th reward (1200 fen, 120 coins, capped at 30) leads; the 3rd (30 coins) ends the page.
        assertEquals(listOf(30, 30, 30, 30, 30, 30, 30, 30, 30, 30), model.coinDetails.value!!.map { it.rewardAmount })

        // Both calls pass 1, yet the list grows from 10 to 12. The second call appends the two
        // oldest rewards, 20 then 10.
        model.fetchGetCoinDetail(1)
        waitFor("second page") { model.coinDetails.value?.size == 12 }
        assertEquals(listOf(20, 10), model.coinDetails.value!!.drop(10).map { it.rewardAmount })
    }

    @Test
    fun withdrawAboveBalanceIsRefusedAndOneWithinIsPaidOut() {
        // 30000 fen per thousand shows is 0.3 yuan a show, which at 10000 coins a yuan is 3000
        // coins.
        assertEquals(RewardFailReason.SUCCESS, adReward(WelfareSettingsRewardTypeEnum.VIP_REWARD_2, 30000f))
        assertEquals(3000, model.user.value!!.coinBalance)

        // 1.0 yuan is 10000 coins, more than the 3000 held, so the server refuses. Then 0.2 yuan
        // takes 2000 coins and leaves 1000.
        model.fetchWithdraw(WithdrawInfoRequest("", "alipay", 1.0, "open-id"))
        waitFor("refusal") { model.withdrawInfo.value != null }
        assertEquals("FAILED", model.withdrawInfo.value!!.status)
        assertEquals("BALANCE_IS_NOT_ENOUGH", model.withdrawInfo.value!!.errorCode)

        model.fetchWithdraw(WithdrawInfoRequest("", "alipay", 0.2, "open-id"))
        waitFor("withdraw") { model.withdrawInfo.value?.amount == 0.2 }
        assertEquals("WITHDRAWING", model.withdrawInfo.value!!.status)
        // Wraps the model's own withdrawInfo so observeWithdrawStatus reads the latest value on
        // each check.
        val shown = object : State<WithdrawInfoResponse?> {
            override val value get() = model.withdrawInfo.value
        }
        model.viewModelScope.launch { model.observeWithdrawStatus(shown) }
        waitFor("payout") { model.withdrawInfo.value?.status == "SUCCESS" }
        assertEquals(1000, model.user.value!!.coinBalance)

        model.fetchGetBalanceDetail(1)
        waitFor("cash ledger") { model.cashDetails.value != null }
        val ledger = model.cashDetails.value!!.map { it.changeType to it.changeAmount }
        // The ledger is newest first: the success entry moves nothing, the request takes 0.2, and
        // the coin conversion added 0.2.
        assertEquals(
            listOf(
                BalanceChangeType.WITHDRAWAL_SUCCESSED.value to 0f,
                BalanceChangeType.WITHDRAWAL_REQUEST.value to -0.2f,
                BalanceChangeType.CONVERT_FROM_COIN.value to 0.2f
            ),
            ledger
        )
    }

    @Test
    fun failedUserLookupCreatesNoNewUser() {
        val calls = mutableListOf<String>()
        // Answers 500 with no body to every path and records each request's method and path.
        val failing = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                synchronized(calls) { calls += exchange.requestMethod + " " + exchange.requestURI.path }
                exchange.sendResponseHeaders(500, -1)
                exchange.close()
            }
            start()
        }
        System.setProperty(MainViewModel.API_BASE_PROPERTY, "http://127.0.0.1:${failing.address.port}/")
        try {
            MainViewModel(RuntimeEnvironment.getApplication()).fetchUserData(User(uniqueId = "device-known", platformChannel = "test"))
            waitFor("the sign-in to fail") { ShadowLog.getLogsForTag("MainViewModel").any { it.msg == "fetchUserData" } }
            // Only the lookup was made. The failed GET must not be followed by a request that
            // creates the user.
            assertEquals(listOf("GET /api/user/unique/device-known"), synchronized(calls) { calls.toList() })
        } finally {
            // Points the property back at the shared server so later tests don't reach this one
            // after it stops.
            System.setProperty(MainViewModel.API_BASE_PROPERTY, server.baseUrl())
            failing.stop(0)
        }
    }
}
