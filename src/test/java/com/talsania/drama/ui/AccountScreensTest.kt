/*
 * Drives the profile and settings screens of a running MainActivity through Compose semantics,
 * with one DramaStandInServer shared by the class. openProfile stores consent and an ANDROID_ID,
 * starts the app and opens the profile tab. The tests then sign in by SMS code or by one tap,
 * share the invite, sign out, toggle young mode, clear the cache, open the privacy page and delete
 * the account. After each test the phone property is cleared and the app is closed.
 */
package com.talsania.drama.ui

import android.app.Activity
import android.app.AlertDialog
import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Process
import android.os.storage.StorageManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import com.talsania.drama.MainActivity
import com.talsania.drama.StartSupport
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.data.model.UserOnlineStatusEnum
import com.talsania.drama.viewmodel.MainViewModel
import com.talsania.drama.viewmodel.ViewModelFactory
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import standin.server.DramaStandInServer
import java.io.File

/** The account screens as NavGraph joins them, signed in and out against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {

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
     * Null until openProfile builds the app, so closeApp closes nothing if a test failed before
     * that.
     */
    private var app: ActivityController<MainActivity>? = null
    private lateinit var activity: Activity

    @After
    fun closeApp() {
        System.clearProperty("stub.umeng.phone")
        StartSupport.close(*listOfNotNull(app).toTypedArray())
    }

    private fun nodes(): List<SemanticsNode> {
        // Compose content in a dialog lives in the dialog's own window, so the latest dialog is
        // searched too while it is showing; takeIf drops it once dismissed.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        return listOfNotNull(activity.window.decorView, dialog).flatMap { StartSupport.composeRoots(it) }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
    }

    private fun texts() = nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun hasText(text: String) = texts().any { it.contains(text) }

    /**
     * Polls in 100 ms StartSupport.run steps for up to 40 s; on timeout, the message lists the
     * texts on screen to show where the flow stopped.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 40_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what; screen shows ${texts()}" }
            StartSupport.run(100)
        }
    }

    /**
     * A node matches if its text equals the label or one of its content descriptions does, and it
     * must have a click action; first throws when no node matches.
     */
    private fun clickable(label: String) = nodes().first { node ->
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label)) &&
            node.config.getOrNull(SemanticsActions.OnClick) != null
    }

    private fun tap(label: String) {
        // clickable throws while nothing matches, so runCatching makes it a condition to wait on;
        // the node is looked up again for the tap because the tree may have changed.
        waitFor(label) { runCatching { clickable(label) }.isSuccess }
        clickable(label).config[SemanticsActions.OnClick].action!!.invoke()
        StartSupport.run(600)
    }

    private fun type(text: String) {
        // The text goes to the first node with a SetText action, which is the earlier field in
        // semantics order when a screen has more than one.
        val field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        StartSupport.run(200)
    }

    /**
     * ViewModelProvider returns the MainViewModel already held in the activity's store for this
     * class, so the test reads the same state the screens use.
     */
    private fun model(): MainViewModel =
        ViewModelProvider(activity as MainActivity, ViewModelFactory(activity.applicationContext))[MainViewModel::class.java]

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Starts the app with consent given and opens the profile tab once the device's user is known. */
    private fun openProfile() {
        val context = RuntimeEnvironment.getApplication()
        PreferencesHelper.setAgreePolicy(context, true)
        // The same kind of fixed ANDROID_ID that StartSupport.prepareDevice sets, but without
        // setting up the startup provider.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "5f2b8c9d1e3a4b60")
        app = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = app!!.get()
        // A non-empty invite code shows that the device's user has arrived from the server before
        // the profile is opened.
        waitFor("home and the device's user") { model().user.value?.inviteCode?.isNotEmpty() == true && hasText("我的") }
        tap("我的")
        waitFor("profile") { hasText("推广达人") }
    }

    private fun signInOneTap(phone: String) {
        // Set before the tap so the one-tap flow gets this number; closeApp clears it.
        System.setProperty("stub.umeng.phone", phone)
        tap("登录")
        waitFor("one-tap sign-in") { model().user.value?.online == UserOnlineStatusEnum.LOGIN.value }
    }

    private fun openSettings() {
        tap("设置")
        waitFor("settings") { hasText("账号与安全") }
    }

    @Test
    fun signInWithPhoneNumberAndSmsCode() {
        openProfile()
        tap("登录")
        waitFor("phone input") { hasText("获取验证码") }

        tap("获取验证码")
        // With the number field empty, asking for a code must fail with a toast while the number
        // prompt stays on screen.
        waitFor("failure toast for an empty number") { toast()?.startsWith("获取验证码失败") == true }
        assertTrue(hasText("请输入手机号"))

        type("13800138000")
        tap("获取验证码")
        // The code arrives in a toast, and the regex takes its six digits.
        waitFor("code screen and the SMS") { hasText("验证码已发送至 138****8000") && toast()?.contains("验证码 ") == true }
        val code = Regex("验证码 (\\d{6})").find(toast()!!)!!.groupValues[1]

        // The wrong code is whichever of 000000 and 111111 differs from the real one; if the real
        // code is 000000, the test types 111111.
        type(if (code == "000000") "111111" else "000000")
        tap("登录")
        waitFor("wrong-code toast") { toast() == "验证码错误，请重新输入" }
        assertNotEquals(UserOnlineStatusEnum.LOGIN.value, model().user.value?.online)

        type(code)
        tap("登录")
        waitFor("signed-in profile") { model().user.value?.online == UserOnlineStatusEnum.LOGIN.value && hasText("用户ID ") }
        assertEquals("13800138000", model().user.value?.phone)
    }

    @Test
    fun oneTapSignInThroughTheVerifyHelper() {
        openProfile()
        signInOneTap("13900139001")
        assertEquals("13900139001", model().user.value?.phone)
        waitFor("user panel with the user id") { hasText("用户ID ${model().user.value?.id}") }
    }

    @Test
    fun profileShowsInviteQrCodeAndShares() {
        openProfile()
        // The QR image has no text, so it is found through a content description equal to
        // invite_qrcode.
        waitFor("invite QR code") { nodes().any { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains("invite_qrcode") } }
        assertTrue(hasText("邀请码 ${model().user.value?.inviteCode}"))

        tap("分享")
        // Robolectric records the chooser instead of launching it, and nextStartedActivity takes
        // it off the queue.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps a SEND intent whose text must carry the invite link with this user's
        // code.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("invite_click.html?inviteCode=${model().user.value?.inviteCode}"))
    }

    @Test
    fun logoutThroughTheServer() {
        openProfile()
        signInOneTap("13900139002")
        openSettings()
        tap("退出登录")
        waitFor("logout dialog") { hasText("确定要退出登录吗？") }
        tap("确定")
        // After signing out, the user is ONLINE instead of LOGIN and the profile shows the
        // signed-out prompt.
        waitFor("signed-out profile") { model().user.value?.online == UserOnlineStatusEnum.ONLINE.value && hasText("登录后可领取金币奖励") }

        openSettings()
        tap("退出登录")
        // A second logout while signed out is refused with this toast.
        assertEquals("您尚未登录，无法退出登录", toast())
    }

    @Test
    fun youngModePasswordTurnsTheModeOnAndOff() {
        openProfile()
        openSettings()
        fun enterPassword(password: String) {
            tap("青少年模式")
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            // The password dialog is a View-based AlertDialog, so its EditText is found by walking
            // the view tree level by level; each level lists the children of the one before, and
            // the walk ends at an empty level.
            val field = generateSequence(listOf(dialog.window!!.decorView)) { views ->
                views.flatMap { view -> if (view is ViewGroup) (0 until view.childCount).map(view::getChildAt) else emptyList() }.takeIf { it.isNotEmpty() }
            }.flatten().filterIsInstance<EditText>().first()
            field.setText(password)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            StartSupport.run(300)
        }
        val context = activity.applicationContext
        // 2468 turns young mode on; then 1357 is refused with a toast and leaves it on; then 2468
        // again turns it off.
        enterPassword("2468")
        assertTrue(PreferencesHelper.isYoungModeEnabled(context))
        enterPassword("1357")
        assertEquals("密码错误，请重试", toast())
        assertTrue(PreferencesHelper.isYoungModeEnabled(context))
        enterPassword("2468")
        assertFalse(PreferencesHelper.isYoungModeEnabled(context))
    }

    @Test
    fun clearCacheShowsItsSizeDrop() {
        val context = RuntimeEnvironment.getApplication()
        // Gives the data directory a StatFs of 262144 blocks with 131072 free and available, so
        // StatFs queries on it return figures.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262_144, 131_072, 131_072)
        // Sets the app's storage stats to 40 MB of code, 8 MB of data and 2 MB of cache, where shl
        // 20 multiplies by 1048576.
        val stats = StorageStats().apply { codeBytes = 40L shl 20; dataBytes = 8L shl 20; cacheBytes = 2L shl 20 }
        shadowOf(context.getSystemService(StorageStatsManager::class.java))
            .addStorageStats(StorageManager.UUID_DEFAULT, context.packageName, Process.myUserHandle(), stats)
        openProfile()
        File(context.cacheDir, "images").mkdirs()
        // 2 shl 20 is 2097152 bytes, the same 2 MB as cacheBytes above, and the screen must show
        // it as 2.00 MB.
        File(context.cacheDir, "images/cover.bin").writeBytes(ByteArray(2 shl 20))
        openSettings()
        tap("清理缓存")
        waitFor("cache size") { hasText("2.00 MB") }

        tap("一键清理")
        // Once cleared, the size reads 0.00 MB with no 2.00 MB left on screen, and the file itself
        // is gone.
        waitFor("cleared cache size") { hasText("0.00 MB") && !hasText("2.00 MB") }
        assertFalse(File(context.cacheDir, "images/cover.bin").exists())
    }

    @Test
    fun aboutOpensThePrivacyPolicyPage() {
        openProfile()
        openSettings()
        tap("关于短剧")
        waitFor("about") { hasText("隐私政策") }
        tap("隐私政策")
        waitFor("web screen") { webView() != null }
        assertEquals("https://static.app.example/docs/privacy.html", shadowOf(webView()).lastLoadedUrl)
        assertTrue(hasText("隐私政策"))
    }

    @Test
    fun deleteUserRemovesTheAccountAndStartsOver() {
        openProfile()
        signInOneTap("13900139003")
        val oldId = model().user.value!!.id
        openSettings()
        tap("账号与安全")
        waitFor("account secret") { hasText("139****9003") && hasText(oldId!!) }
        tap("注销账号")
        waitFor("delete notice") { hasText("申请注销账号") }
        // The notice's first toggleable node is clicked, checking it before the deletion is
        // requested.
        nodes().first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        StartSupport.run(300)
        tap("申请注销账号")
        // Deletion leaves the app with a new user id, the signed-out prompt and no phone number.
        waitFor("new user on the profile") { model().user.value?.id.let { it != null && it != oldId } && hasText("登录后可领取金币奖励") }
        assertEquals(null, model().user.value?.phone)
    }

    /**
     * Depth-first search of the activity's view tree for the first WebView; returns null if there
     * is none.
     */
    private fun webView(): WebView? {
        fun find(view: View): WebView? = when (view) {
            is WebView -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(activity.window.decorView)
    }
}
