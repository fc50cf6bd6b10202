/*
 * Runs MainActivity from a cold start to Home against a DramaStandInServer whose address is put in
 * the API base system property before the activity is built. Between steps it pumps the main
 * looper through StartSupport and saves a PNG of the privacy prompt and of the splash ad when each
 * appears, then one of Home. The server is stopped in the finally block even if a step throws.
 */
package com.talsania.drama

import com.talsania.drama.viewmodel.MainViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import standin.server.DramaStandInServer

/**
 * The start command (not a test: surefire's default includes leave it out). Runs the app from its
 * manifest against the stand-in server, prints the app's log and writes target/screen-*.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun start() {
        // Log entries captured before this point are replayed, and later ones are then routed
        // straight to standard output.
        ShadowLog.getLogs().forEach { println("${it.tag}: ${it.msg}") }
        ShadowLog.stream = System.out
        val server = DramaStandInServer(0)
        server.start()
        System.setProperty(MainViewModel.API_BASE_PROPERTY, server.baseUrl())
        StartSupport.prepareDevice()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            StartSupport.run(1_000)
            if (StartSupport.hasText(activity, StartSupport.AGREE)) {
                println("screen: ${StartSupport.screenshot(activity, "screen-privacy.png")}")
                StartSupport.click(activity, StartSupport.AGREE)
            }
            // runUntil reports whether the flag turned true within 6 s, so a start without a
            // splash ad skips that picture; the extra 300 ms lets the ad draw before it is
            // captured.
            if (StartSupport.runUntil(6_000) { activity.mainViewModel.showSplashAd.value == true }) {
                StartSupport.run(300)
                println("screen: ${StartSupport.screenshot(activity, "screen-splash-ad.png")}")
            }
            StartSupport.runUntil(15_000) { StartSupport.hasText(activity, activity.getString(R.string.home)) }
            StartSupport.run(3_000)
            println("screen: ${StartSupport.screenshot(activity, "screen-home.png")}")
        } finally {
            server.stop()
        }
    }
}
