/*
 * Runs a rewarded ad through RewardAdHelper under a plain Application. A MainViewModel signs in a
 * new random device against a DramaStandInServer, and the ad SDK is started through
 * initCsjMediationAdSdk. The stub.ad.ecpm property sets the ad's eCPM to 3200. The test loads a
 * reward-video slot, waits for the reward callback and checks that the current reward and the
 * user's coin balance are both 320.
 */
package com.talsania.drama.sdk.ad

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.data.model.AdPosInfo
import com.talsania.drama.data.model.AdPosType
import com.talsania.drama.data.model.User
import com.talsania.drama.data.model.WelfareSettingsRewardTypeEnum
import com.talsania.drama.viewmodel.MainViewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.DramaStandInServer
import java.time.Duration
import java.util.UUID

/** A rewarded video through the app's RewardAdHelper: its eCPM becomes the user's coins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RewardAdHelperTest {
    companion object {
        private lateinit var server: DramaStandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = DramaStandInServer(0)
            server.start()
            System.setProperty(MainViewModel.API_BASE_PROPERTY, server.baseUrl())
            // Set once for the class and cleared after it, so test classes that run later do not
            // see this eCPM.
            System.setProperty("stub.ad.ecpm", "3200")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty("stub.ad.ecpm")
        }
    }

    /**
     * Unlike StartSupport.runUntil, this throws with the awaited step named after 15 s; each pass
     * moves the looper clock 100 ms but sleeps only 5 ms.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    @Test
    fun rewardedVideoCreditsItsEcpmAsCoins() {
        val context = RuntimeEnvironment.getApplication()
        // A random id makes a new user on the server, which lives for the whole class.
        val uniqueId = "device-" + UUID.randomUUID()
        PreferencesHelper.setUniqueId(context, uniqueId)
        val model = MainViewModel(context)
        model.setActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
        model.fetchUserData(User(uniqueId = uniqueId, platformChannel = "test"))
        // The user id and the welfare settings must both be loaded before the ad SDK is started.
        waitFor("sign-in") { model.user.value?.id != null && model.welfareSettings.value != null }
        initCsjMediationAdSdk(context, model)
        // The ad SDK's start is detected through isDramaSdkInitialized, the same flag
        // DramaCatalogueTest reads after initCsjDjSdk.
        waitFor("ad SDK start") { model.isDramaSdkInitialized.value == true }

        var rewarded = false
        RewardAdHelper().loadAd(AdPosInfo("YOUR_WELFARE_AD_ID", "看视频", AdPosType.REWARD_VIDEO, WelfareSettingsRewardTypeEnum.WATCH_AD), model, { rewarded = true }, {})
        waitFor("reward") { rewarded }

        // 3200 fen per thousand shows is 3.2 fen a show: 320 coins at 10000 coins a yuan.
        assertEquals(320, model.currentReward.value)
        assertEquals(320, model.user.value!!.coinBalance)
        waitFor("ad closed") { model.showRewardToast.value == true }
    }
}
