/*
 * Robolectric tests that send outer-pay deep links through OuterPayRouter and check the result
 * code the caller's CJOuterPayCallback receives. Links missing a token or carrying dypay_version=9
 * show an error dialog first, while a link with a token ends without one. A last test gives
 * DyPayLauncher bad parameters.
 */
package com.bytedance.sdk.empay.proguard

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.alralin.empay.R
import com.android.ttcjpaysdk.base.HostInfo
import com.android.ttcjpaysdk.base.service.CJOuterPayCallback
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback
import com.bytedance.sdk.empay.proguard.outerpay.OuterPayRouter
import com.bytedance.sdk.empay.proguard.result.DyPayLauncher
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OuterPayTest {
    /**
     * Collects every JSON string the router's callback receives. Each one carries a "code" field.
     */
    private val answers = mutableListOf<String>()

    /**
     * Routes a VIEW intent from a bare host activity, asserts that the counter activity was
     * started, and then builds that activity from the started intent.
     */
    private fun openLink(link: String): CJPayCounterActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        OuterPayRouter.handleOuterPayIntent(host, Intent(Intent.ACTION_VIEW, Uri.parse(link)), JSONObject(), CJOuterPayCallback { answers += it })
        val started = shadowOf(host).nextStartedActivity
        assertEquals(CJPayCounterActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(CJPayCounterActivity::class.java, started).setup().get()
    }

    /** Opens the link, presses the error dialog's button and answers the code the link's caller got. */
    private fun dialogAnswer(link: String): String {
        val counter = openLink(link)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cj_pay_common_dialog_single_btn_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(counter.isFinishing)
        // single() fails unless exactly one answer arrived, so a second or missing callback fails
        // the test.
        return JSONObject(answers.single()).getString("code")
    }

    @Test
    fun outerPayLinkWithoutTokenIsRefused() {
        assertEquals("4", dialogAnswer("cjpay://outerpay?pay_source=browser_pay&nickName=Ann"))
    }

    @Test
    fun outerPayLinkWithOldVersionAnswersOldVersionAfterTheDialog() {
        assertEquals("5", dialogAnswer("cjpay://outerpay?token=t1&pay_source=browser_pay&dypay_version=9"))
    }

    @Test
    fun outerPayLinkWithTokenEndsUnpaid() {
        // With a token and no dialog, the answer "1" arrives while the counter is being built, so
        // it is already there when setup() returns.
        val counter = openLink("cjpay://outerpay?token=t1&pay_source=browser_pay")

        assertEquals("1", JSONObject(answers.single()).getString("code"))
        assertTrue(counter.isFinishing)
    }

    @Test
    fun dyPayWithBadParamsOrWithoutItsLibraryAnswersFailed() {
        val codes = mutableListOf<Int>()
        // Both text that is not JSON and empty JSON must give code 2, one call each, in order.
        DyPayLauncher.launchPay("not json", HostInfo(), IH5PayCallback { code, _ -> codes += code }, null)
        DyPayLauncher.launchPay("{}", HostInfo(), IH5PayCallback { code, _ -> codes += code }, null)
        assertEquals(listOf(2, 2), codes)
    }
}
