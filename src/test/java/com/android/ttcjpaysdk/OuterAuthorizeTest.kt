/*
 * Runs CJPayOuterAuthorizeActivity against a loopback gateway whose routes CJPayGatewayHandler
 * registers. Each test instance starts its own server, and configure stores that server as
 * cjpay_host in the SDK settings. configure also collects every outer-pay result as JSON, and stop
 * shuts the server down after the test. Tests start the activity with a PayParams bean and wait in
 * idleUntil while the looper runs and the server answers. They then tap through the page and its
 * error dialog, and expect exactly one result with code "2" and a finishing activity.
 */
package com.android.ttcjpaysdk

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alralin.empay.R
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.PayParams
import com.android.ttcjpaysdk.base.service.CJOuterPayCallback
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.ui.activity.CJPayOuterAuthorizeActivity
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.bytedance.sdk.empay.proguard.dialog.CommonDialog
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import standin.CJPayGatewayHandler
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OuterAuthorizeTest {

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh server on its own free
     * port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        CJPayGatewayHandler.register(this)
        start()
    }
    private val results = mutableListOf<JSONObject>()

    @Before
    fun configure() {
        val app = RuntimeEnvironment.getApplication()
        TTCJPayUtils.getInstance().setContext(app).init()
        // commit() writes synchronously, so the host is stored before any test starts the
        // activity.
        app.getSharedPreferences(CJPaySettingsManager.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(CJPaySettingsManager.KEY_SETTINGS, JSONObject().put("cjpay_host", "http://127.0.0.1:${server.address.port}").toString())
            .commit()
        // Each callback string is parsed as JSON; results.single() later fails if there are none
        // or more than one.
        CJPayCallBackCenter.getInstance().setOuterPayCallback(CJOuterPayCallback { results += JSONObject(it) })
    }

    @After
    fun stop() = server.stop(0)

    private fun idleUntil(condition: () -> Boolean) {
        // Each pass advances the looper clock by 600 ms and sleeps briefly so that server replies
        // can land. After 10 s the final assert fails.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    private fun start(bindContent: String): CJPayOuterAuthorizeActivity {
        // bind_content is the only extra; the second test passes an empty one.
        val bean = PayParams(extraParams = hashMapOf("bind_content" to bindContent), token = "outer-token")
        val intent = Intent(RuntimeEnvironment.getApplication(), CJPayOuterAuthorizeActivity::class.java).putExtra("outer_pay_bean", bean)
        return Robolectric.buildActivity(CJPayOuterAuthorizeActivity::class.java, intent).setup().get()
    }

    @Test
    fun authorizePageShowsTheGatewaysTermsAndReportsTheRefusedBinding() {
        val activity = start("wallet-1")
        val title = activity.findViewById<TextView>(R.id.cj_pay_outer_authorize_title)
        // The title stays empty until the gateway's reply has been shown.
        idleUntil { title.text.isNotEmpty() }
        assertEquals("Bind your wallet to pay in this app", title.text.toString())
        val agreement = activity.findViewById<TextView>(R.id.cj_pay_outer_authorize_agreement_content).text.toString()
        assertTrue(agreement, agreement.contains("Wallet Service Agreement"))

        val confirm = activity.findViewById<View>(R.id.cj_pay_outer_authorize_confirm_btn)
        // With the agreement box not yet ticked, confirm only shows the toast.
        confirm.performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cj_pay_outer_authorize_toast).visibility)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        activity.findViewById<View>(R.id.cj_pay_outer_authorize_agreement_checkbox).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        confirm.performClick()
        // getLatestDialog can return null or another kind of dialog, and the is check fails for
        // both, so the loop waits for a showing CommonDialog.
        idleUntil { ShadowDialog.getLatestDialog().let { it is CommonDialog && it.isShowing } }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Binding not available", dialog.findViewById<TextView>(R.id.cj_pay_common_dialog_title_view).text.toString())
        // The dialog's single button ends the flow, which reports code "2" and finishes the
        // activity.
        dialog.findViewById<View>(R.id.cj_pay_common_dialog_single_btn_view).performClick()

        assertEquals("2", results.single().getString("code"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bindRequestWithoutContentEndsOnTheErrorDialog() {
        // Empty bind_content leads to the error dialog without any tap on the page.
        val activity = start("")
        idleUntil { ShadowDialog.getLatestDialog().let { it is CommonDialog && it.isShowing } }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cj_pay_common_dialog_single_btn_view).performClick()
        assertEquals("2", results.single().getString("code"))
        assertTrue(activity.isFinishing)
    }
}
