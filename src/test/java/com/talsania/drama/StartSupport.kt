package com.talsania.drama

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.startup.InitializationProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.talsania.drama.common.PreferencesHelper
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import java.io.FileOutputStream
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Helpers the start launcher and the start tests share: time, the Compose tree, pictures. */
object StartSupport {
    /**
     * Text of the privacy agreement's button, matched against Compose semantics text.
     */
    const val AGREE = "同意并继续"

    /**
     * Runs the main looper for about [millis] of real time. Compose's delays run on the wall clock,
     * so the looper's clock is moved on with it.
     */
    fun run(millis: Long) {
        // done never holds, so this always runs the full time.
        runUntil(millis) { false }
    }

    /** Runs the main looper until [done] holds or about [millis] of real time have passed; returns [done]. */
    fun runUntil(millis: Long, done: () -> Boolean): Boolean {
        // The deadline is real time. Each pass moves the looper clock 20 ms and sleeps 20 ms,
        // keeping the two roughly in step.
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        // Checked once more after the deadline, so a result that arrives in the last pass still
        // counts.
        return done()
    }

    /**
     * Depth-first walk. A RootForTest is not searched below.
     */
    fun composeRoots(view: View): List<RootForTest> = when {
        view is RootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun nodes(activity: Activity): List<SemanticsNode> =
        composeRoots(activity.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

    fun texts(activity: Activity): List<String> = nodes(activity).flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    }

    /**
     * A substring match against any text node.
     */
    fun hasText(activity: Activity, text: String) = texts(activity).any { it.contains(text) }

    /** Taps the clickable element that shows [text]. */
    fun click(activity: Activity, text: String) {
        // first throws if no clickable node shows exactly this text.
        val node = nodes(activity).first { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
                node.config.getOrNull(SemanticsActions.OnClick) != null
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** A plain HTTP call for tests that look at the stand-in server's state, signed in with [token] if given; returns the body. */
    fun http(method: String, url: String, json: String? = null, token: String? = null): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (token != null) connection.setRequestProperty("X-Access-Token", token)
        if (json != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(json.toByteArray()) }
        }
        // For an error status, inputStream throws instead of returning the body.
        return connection.inputStream.use { it.readBytes().decodeToString() }
    }

    /**
     * What a handset has and the test device lacks: an ANDROID_ID, and the process lifecycle that
     * the manifest's startup provider starts on a device.
     */
    fun prepareDevice() {
        // The authority must match the manifest's provider. This runs the androidx startup
        // initializers, which start the process lifecycle.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.talsania.drama.androidx-startup")
        // A fixed ANDROID_ID gives the same device identity on every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5d1e7a0c93b4f268")
    }

    /**
     * Closes the app and lets its last frames run. Compose's main dispatcher outlives a test: a dispatch still
     * queued when the looper is reset would never run, and the next test's app would stall on its first frame.
     */
    fun close(vararg apps: ActivityController<*>) {
        // Each app is taken through pause, stop and destroy, in lifecycle order.
        apps.forEach { it.pause().stop().destroy() }
        run(1_000)
    }

    /** Starts MainActivity with the privacy agreement already given and runs it to Home. */
    fun startAgreed(): MainActivity {
        prepareDevice()
        PreferencesHelper.setAgreePolicy(RuntimeEnvironment.getApplication(), true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runUntil(20_000) { hasText(activity, activity.getString(R.string.home)) }
        return activity
    }

    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        // createBitmap rejects a zero size, which the decor view has before layout.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Relative to the working directory.
        val file = File("target", name)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
