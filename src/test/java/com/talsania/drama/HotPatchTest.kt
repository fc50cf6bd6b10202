package com.talsania.drama

import com.talsania.drama.ui.splash.InitShiply
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HotPatchTest {
    @Test
    fun initShiplyAsksThePatchServiceAndItsLogReachesTheAppLog() {
        InitShiply(RuntimeEnvironment.getApplication())

        // Initialisation is asynchronous. The test waits up to 2 seconds for the config success
        // log, and by then the patch initializer's log must already be there.
        assertTrue(StartSupport.runUntil(2_000) { ShadowLog.getLogsForTag("Shiply").any { it.msg == "onConfig: success" } })
        assertTrue(ShadowLog.getLogsForTag("RFixInitializer").any { it.msg.contains("no patch for this version") })
    }
}
