/*
 * Covers MainActivity's first and second starts against a DramaStandInServer that each test starts
 * fresh, with the device prepared before any app is built. Apps built through start() are
 * collected so the @After step can close them all through StartSupport.close before the server
 * stops. reachesHome waits up to 20 s for the Home label. The tests cover the agreement prompt,
 * the device record it leads to, usage-time reports and the proxy application.
 */
package com.talsania.drama

import android.os.Build
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.viewmodel.MainViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import standin.server.DramaStandInServer

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var server: DramaStandInServer

    @Before
    fun startServer() {
        server = DramaStandInServer(0)
        server.start()
        System.setProperty(MainViewModel.API_BASE_PROPERTY, server.baseUrl())
        StartSupport.prepareDevice()
    }

    /**
     * The first app in secondStartSkipsTheAgreement is built directly and destroyed by that test,
     * so it is not in this list.
     */
    private val apps = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun closeApp() {
        StartSupport.close(*apps.toTypedArray())
        server.stop()
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().also { apps += it }

    private fun reachesHome(activity: MainActivity) =
        StartSupport.runUntil(20_000) { StartSupport.hasText(activity, activity.getString(R.string.home)) }

    @Test
    fun firstStartAsksForAgreementThenRegistersTheDeviceAndShowsHome() {
        val activity = start().get()
        StartSupport.run(500)
        assertTrue(StartSupport.hasText(activity, StartSupport.AGREE))

        StartSupport.click(activity, StartSupport.AGREE)

        assertTrue(reachesHome(activity))
        val uniqueId = PreferencesHelper.getUniqueId(activity)
        assertNotNull(uniqueId)
        // The server stores the device under the uniqueId that the app saved, and its deviceModel
        // must be Build.MODEL.
        val device = server.device(uniqueId!!)
        assertNotNull(device)
        assertEquals(Build.MODEL, device!!.get("deviceModel").asString)
    }

    @Test
    fun usageReportsOfOneStartLeaveTheLaterTotal() {
        PreferencesHelper.setAgreePolicy(RuntimeEnvironment.getApplication(), true)
        val activity = start().get()
        assertTrue(reachesHome(activity))
        val uniqueId = PreferencesHelper.getUniqueId(activity)!!
        // Waiting until the server counts one open puts the start's own report ahead of the usage
        // reports below.
        assertTrue(StartSupport.runUntil(10_000) { server.device(uniqueId)?.get("openCount")?.asInt == 1 })
        activity.mainViewModel.fetchUpdateDeviceInfoUsageTime(1800)
        // The second report of 3600 replaces the 1800 instead of adding to it, so the server keeps
        // the latest value rather than 5400.
        assertTrue(StartSupport.runUntil(10_000) { server.device(uniqueId)!!.get("usageTime").asLong == 1800L })
        activity.mainViewModel.fetchUpdateDeviceInfoUsageTime(3600)
        assertTrue(StartSupport.runUntil(10_000) { server.device(uniqueId)!!.get("usageTime").asLong == 3600L })
    }

    @Test
    fun secondStartSkipsTheAgreement() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        StartSupport.run(500)
        StartSupport.click(first.get(), StartSupport.AGREE)
        reachesHome(first.get())
        // The agreement given by this first app is what the second start must pick up.
        first.pause().stop().destroy()

        val activity = start().get()
        StartSupport.run(500)
        assertFalse(StartSupport.hasText(activity, StartSupport.AGREE))
        assertTrue(reachesHome(activity))
    }

    @Test
    fun proxyApplicationStartsMyApplication() {
        // The cast succeeds only if the test's application is a MyProxyApplication, and its
        // realApplication must be a MyApplication.
        val proxy = RuntimeEnvironment.getApplication() as MyProxyApplication
        assertTrue(proxy.realApplication is MyApplication)
    }
}
