package com.talsania.drama

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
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
import standin.server.DramaStandInServer

/** The observer's clock is the test's: robolectric.properties instruments its package, so System.currentTimeMillis follows the looper. */
@RunWith(RobolectricTestRunner::class)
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
        assertTrue(StartSupport.runUntil(20_000) { StartSupport.hasText(activity, home) })
        StartSupport.run(3_000)

        // The app goes to the background and comes back, as the process lifecycle reports it.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.currentState = Lifecycle.State.RESUMED
        process.currentState = Lifecycle.State.CREATED
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11))
        process.currentState = Lifecycle.State.RESUMED

        assertTrue(StartSupport.runUntil(3_000) { !StartSupport.hasText(activity, home) })
        assertEquals(Screen.Home.route, activity.mainViewModel.lastKnownRoute.value)
    }
}
