/*
 * Checks that an app left in the background for a long time comes back on the splash screen while
 * keeping Home as its last route. With consent already stored, MainActivity runs against a
 * DramaStandInServer until Home shows. The controller is then paused and stopped, the main
 * looper's clock jumps eleven minutes, and the activity is started and resumed again.
 */
package com.talsania.drama

import android.os.Looper
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.navigation.Screen
import com.talsania.drama.viewmodel.MainViewModel
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.DramaStandInServer

/** The observer's clock is the test's: its package is instrumented, so System.currentTimeMillis follows the looper. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.talsania.drama.common"])
class BackgroundReturnTest {
    private lateinit var server: DramaStandInServer

    @Before
    fun startServer() {
        server = DramaStandInServer(0)
        server.start()
        System.setProperty(MainViewModel.API_BASE_PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun aLongTimeInTheBackgroundReturnsToTheSplash() {
        PreferencesHelper.setAgreePolicy(RuntimeEnvironment.getApplication(), true)
        StartSupport.prepareDevice()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val home = activity.getString(R.string.home)
        StartSupport.runUntil(20_000) { StartSupport.hasText(activity, home) }
        StartSupport.run(3_000)

        controller.pause().stop()
        // Eleven minutes of looper time pass at once, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11))
        controller.start().resume()

        // Passes within 3 s once the Home label is gone and the splash text is on screen.
        assertTrue(StartSupport.runUntil(3_000) { !StartSupport.hasText(activity, home) && StartSupport.hasText(activity, "甜橙剧场") })
        // The route remembered before going to the background is still Home, not reset by the
        // return to the splash.
        assertEquals(Screen.Home.route, activity.mainViewModel.lastKnownRoute.value)
    }
}
