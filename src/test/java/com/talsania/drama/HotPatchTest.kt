/*
 * Robolectric test that runs InitShiply and waits for the patch setup to log through ShadowLog. It
 * checks three log lines: the config success, the no-patch message, and the initialize line ending
 * with the app version, the device id and an empty user.
 */
package com.talsania.drama

import android.provider.Settings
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
        val app = RuntimeEnvironment.getApplication()
        // Setting ANDROID_ID fixes the device id, so the initialize log line can be matched
        // exactly.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        InitShiply(app)

        assertTrue(StartSupport.runUntil(2_000) { ShadowLog.getLogsForTag("Shiply").any { it.msg == "onConfig: success" } })
        assertTrue(ShadowLog.getLogsForTag("RFixInitializer").any { it.msg.contains("no patch for this version") })
        // The line ends in "user " with nothing after it, so the user id passed in must be the
        // empty string.
        assertTrue(ShadowLog.getLogsForTag("RFixInitializer").any { it.msg.endsWith("version ${BuildConfig.VERSION_NAME} device a1b2c3 user ") })
    }
}
