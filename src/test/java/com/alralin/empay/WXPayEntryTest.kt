/*
 * Checks that a WeChat pay reply reaches the PayResultListener of the WxPayHandler registered
 * under the same prepay id. One test has CJWXPayEntryActivity receive the intent itself, and the
 * other has a host's IWXAPIEventHandler forward it through EMWXHandler. Each test registers a
 * handler with startWxPay, builds the reply with weChatResult, and asserts that the listener saw
 * the errCode as a string.
 */
package com.alralin.empay

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import com.android.ttcjpaysdk.base.paymentbasis.PayResultListener
import com.android.ttcjpaysdk.base.wxpay.CJWXPayEntryActivity
import com.android.ttcjpaysdk.base.wxpay.WxPayHandler
import com.android.ttcjpaysdk.base.wxpay.WxPayManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WXPayEntryTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Each string the listener receives, in order; errCode 0 arrives as "0".
     */
    private val results = mutableListOf<String>()

    /** A WeChat payment under way, as the cashier starts it. */
    private fun startWxPay(prepayId: String) = WxPayManager.getInstance().add(
        WxPayHandler(WXAPIFactory.createWXAPI(context, "wx-example", false), prepayId, PayResultListener { results += it }))

    /** The intent WeChat sends back to the app's .wxapi.WXPayEntryActivity with its pay result. */
    private fun weChatResult(prepayId: String, errCode: Int): Intent {
        // toBundle writes the PayResp fields into the bundle, so the intent carries the prepay id
        // and the errCode the listener is expected to report.
        val bundle = Bundle().also { PayResp().apply { this.prepayId = prepayId; this.errCode = errCode }.toBundle(it) }
        val content = "weixin://sendresp?appid=wx-example"
        val sdkVersion = 0x27000D00
        // The checksum extra is computed from the same content, version and package that the other
        // extras carry, so a change to one of them has to be made in both places.
        return Intent(context, CJWXPayEntryActivity::class.java).putExtras(bundle)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", sdkVersion)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdkVersion, "com.tencent.mm"))
            .putExtra("_wxapi_command_type", 5)
    }

    @Test
    fun weChatPayResultReachesListenerThroughEntryActivity() {
        startWxPay("prepay-1")
        // Only create() runs here: the activity is expected to handle the intent there and finish
        // itself.
        val activity = Robolectric.buildActivity(CJWXPayEntryActivity::class.java, weChatResult("prepay-1", 0)).create().get()
        assertEquals(listOf("0"), results)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun hostEntryHandsWeChatResultOnThroughEMWXHandler() {
        startWxPay("prepay-2")
        var handled = false
        val hostEntry = object : IWXAPIEventHandler {
            override fun onReq(req: BaseReq?) {}
            override fun onResp(resp: BaseResp?) {
                // Records whether EMWXHandler.handleResp reports the reply as handled.
                handled = EMWXHandler.handleResp(resp)
            }
        }
        // errCode -2 is expected to reach the listener as "-2".
        EMWXHandler.handleIntent(weChatResult("prepay-2", -2), hostEntry)
        assertEquals(listOf("-2"), results)
        assertTrue(handled)
    }
}
