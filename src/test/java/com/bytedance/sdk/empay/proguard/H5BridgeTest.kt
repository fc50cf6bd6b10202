package com.bytedance.sdk.empay.proguard

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.android.ttcjpaysdk.base.HostInfo
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class H5BridgeTest {
    /** The page's script calls the bridge like this; Robolectric runs no script, so the test makes its calls. */
    private fun call(webView: WebView, func: String, callbackId: String): JSONObject {
        val native = shadowOf(webView).getJavascriptInterface("ttcjpayNative")
        native.javaClass.getMethod("call", String::class.java).apply { isAccessible = true }
            .invoke(native, JSONObject().put("func", func).put("params", JSONObject()).put("__callback_id", callbackId).toString())
        shadowOf(Looper.getMainLooper()).idle()
        val script = shadowOf(webView).lastEvaluatedJavascript
        return JSONObject(script.substring(script.indexOf("_handleMessageFromApp(") + 22, script.lastIndexOf(')')))
    }

    @Test
    fun localPageGetsItsBridgeAnswersAndAnErrorForAnUnknownMethod() {
        HostInfo.did = "device-7"
        val page = javaClass.getResource("/cjpay/bridge_page.html")!!.toString()
        val intent = Intent(RuntimeEnvironment.getApplication(), CJPayH5Activity::class.java).putExtra(CJPayH5Activity.EXTRA_URL, page)
        val activity = Robolectric.buildActivity(CJPayH5Activity::class.java, intent).setup().get()
        val webView = activity.webView
        assertEquals(page, shadowOf(webView).lastLoadedUrl)

        val answer = call(webView, "ttcjpay.deviceInfo", "device")
        assertEquals("device", answer.getString("__callback_id"))
        assertEquals(0, answer.getJSONObject("__params").getInt("code"))
        assertEquals("device-7", answer.getJSONObject("__params").getJSONObject("data").getString("did"))

        val error = call(webView, "ttcjpay.noSuchMethod", "unknown")
        assertEquals("unknown", error.getString("__callback_id"))
        assertEquals(-2, error.getJSONObject("__params").getInt("code"))
    }
}
