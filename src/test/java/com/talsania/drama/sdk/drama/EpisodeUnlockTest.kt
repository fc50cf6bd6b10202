/*
 * Shows that a locked episode of drama 7011 opens once the unlock flow's ad has run. A
 * MainViewModel with a FragmentActivity signs in a random device against a DramaStandInServer, and
 * the ad SDK is started. Episode 21 onward is locked at first. A drama detail fragment opened at
 * episode 21 with the app's two listeners raises the unlock window. Confirming it closes the
 * window and plays episode 21. After a reload of the status, episodes 31 onward are still locked.
 */
package com.talsania.drama.sdk.drama

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.data.model.User
import com.talsania.drama.sdk.ad.initCsjMediationAdSdk
import com.talsania.drama.viewmodel.DramaViewModel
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

/** A locked episode in the player stays locked until the app's unlock flow has shown its rewarded ad. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EpisodeUnlockTest {
    companion object {
        private lateinit var server: DramaStandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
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

    /**
     * Same polling as in RewardAdHelperTest: up to 15 s, 100 ms of looper time per pass, and a
     * failure that names the step.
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
    fun lockedEpisodeOpensAfterTheUnlockAd() {
        val context = RuntimeEnvironment.getApplication()
        val uniqueId = "device-" + UUID.randomUUID()
        PreferencesHelper.setUniqueId(context, uniqueId)
        val mainViewModel = MainViewModel(context)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        mainViewModel.setActivity(activity)
        mainViewModel.fetchUserData(User(uniqueId = uniqueId, platformChannel = "test"))
        waitFor("sign-in") { mainViewModel.user.value?.id != null }
        initCsjMediationAdSdk(context, mainViewModel)
        waitFor("SDK start") { mainViewModel.isDramaSdkInitialized.value == true }

        val dramaViewModel = DramaViewModel()
        val drama = 7011L
        dramaViewModel.loadEpisodeStatus(drama)
        waitFor("episode status") { dramaViewModel.episodeStatusList.value != null }
        // Indexes start at 1: with N episodes, the locked ones must be 21 through N, so the first
        // 20 are open.
        assertEquals((21..dramaViewModel.episodeStatusList.value!!.size).toList(), dramaViewModel.episodeStatusList.value!!.filter { it.isLocked }.map { it.index })

        // The listeners are the app's own, built over the same two view models whose flags the
        // waits below read.
        val config = DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_SPECIFIC, 20, CsjDramaUnlockListener(dramaViewModel, mainViewModel))
            .listener(CsjDramaListener(mainViewModel, dramaViewModel))
        val widget = DJXSdk.factory().createDramaDetail(DJXWidgetDramaDetailParams.obtain().detailConfig(config).id(drama).index(21))
        // commitNow adds the fragment at once, so the detail page is running before the wait for
        // the unlock window starts.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, widget.fragment).commitNow()
        waitFor("unlock window") { mainViewModel.showUnlockWindow.value == true }
        // Nothing has played yet, because locked episode 21 must not start before it is unlocked.
        assertEquals(null, dramaViewModel.drama.value)

        // The unlock is confirmed by invoking the callback that the unlock window exposes through
        // the view model.
        dramaViewModel.onUnlockConfirm!!.invoke()
        waitFor("unlock") { mainViewModel.showUnlockWindow.value == false }
        waitFor("episode 21 playing") { dramaViewModel.drama.value?.index == 21 }
        dramaViewModel.loadEpisodeStatus(drama)
        // Element 20 of the list is episode 21, so this waits for the reloaded status to show it
        // unlocked.
        waitFor("new status") { dramaViewModel.episodeStatusList.value!![20].isLocked.not() }
        // One unlock opened ten episodes, so the locked range moves from 21 onward to 31 onward.
        assertEquals((31..dramaViewModel.episodeStatusList.value!!.size).toList(), dramaViewModel.episodeStatusList.value!!.filter { it.isLocked }.map { it.index })
    }
}
