package com.bytedance.sdk.empay.proguard

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.alralin.empay.R
import com.android.ttcjpaysdk.base.service.CJOuterPayCallback
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.bytedance.sdk.empay.proguard.outerpay.OuterPayRouter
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
    private var answer: String? = null

    private fun openLink(link: String): CJPayCounterActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        OuterPayRouter.handleOuterPayIntent(host, Intent(Intent.ACTION_VIEW, Uri.parse(link)), JSONObject(), CJOuterPayCallback { answer = it })
        val started = shadowOf(host).nextStartedActivity
        assertEquals(CJPayCounterActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(CJPayCounterActivity::class.java, started).setup().get()
    }

    @Test
    fun outerPayLinkWithoutTokenIsRefused() {
        val counter = openLink("cjpay://outerpay?pay_source=browser_pay&nickName=Ann")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cj_pay_common_dialog_single_btn_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("4", JSONObject(answer!!).getString("code"))
        assertTrue(counter.isFinishing)
    }

    @Test
    fun outerPayLinkWithTokenEndsUnpaid() {
        val counter = openLink("cjpay://outerpay?token=t1&pay_source=browser_pay")

        assertEquals("1", JSONObject(answer!!).getString("code"))
        assertTrue(counter.isFinishing)
    }
}
