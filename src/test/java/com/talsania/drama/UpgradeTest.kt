/*
 * Tests the app's upgrade download against a DramaStandInServer. One test runs the app to Home
 * with consent given and taps the upgrade offer. It then waits for the view model to stop
 * downloading and expects full progress and one file starting with full_2_ in the cache's upgrade
 * folder. The other calls AppUpgradeDownloader directly with an expected MD5 the package does not
 * have, and expects a failure and no file left at the target.
 */
package com.talsania.drama

import com.talsania.drama.common.AppUpgradeDownloader
import com.talsania.drama.common.DownloadProgressListener
import com.talsania.drama.viewmodel.MainViewModel
import com.tencent.upgrade.callback.DownloadListener
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.DramaStandInServer

@RunWith(RobolectricTestRunner::class)
class UpgradeTest {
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
    fun homeOffersTheNewerVersionAndDownloadsAVerifiedPackage() {
        val activity = StartSupport.startAgreed()
        assertTrue(StartSupport.runUntil(10_000) { StartSupport.hasText(activity, "立刻升级") })

        StartSupport.click(activity, "立刻升级")

        // The downloading flag turning false ends the wait; progress of 1f then shows the download
        // completed rather than stopping early.
        assertTrue(StartSupport.runUntil(10_000) { activity.mainViewModel.appIsDownloading.value == false })
        assertEquals(1f, activity.mainViewModel.appUpgradeDownloadProgress.value)
        val packages = File(activity.cacheDir, "upgrade").listFiles().orEmpty().filter { it.name.startsWith("full_2_") }
        assertEquals(1, packages.size)
    }

    @Test
    fun aPackageWithAnotherMd5IsRejected() {
        var failure: Exception? = null
        var finished: String? = null
        val progress = object : DownloadProgressListener {
            override fun onProgressUpdate(progress: Float) {}
            override fun onFail(e: Exception) { failure = e }
            override fun onDownloadFinish(filePath: String) { finished = filePath }
        }
        val target = File.createTempFile("upgrade", ".apk")
        // The SDK DownloadListener passed here ignores its calls; the outcome is read through the
        // DownloadProgressListener given to the constructor.
        AppUpgradeDownloader(progress).download(server.baseUrl() + "app/download/latest.apk", 0, target.path, "0".repeat(32),
            object : DownloadListener {
                override fun onDownloadFinish(filepath: String) {}
                override fun onFail(e: Exception) {}
                override fun onProcessUpdate(percent: Float) {}
            })

        // The wait's own result is ignored: if neither callback arrives, the failure check below
        // fails.
        StartSupport.runUntil(5_000) { failure != null || finished != null }
        assertNotNull(failure)
        // The temp file created above must be removed by the rejected download.
        assertFalse(target.exists())
    }
}
