/*
 * Opens CJPayH5Activity on a bundled test page and drives its JavaScript bridge from the test
 * side. send invokes call(String) on the ttcjpayNative interface registered on the WebView,
 * passing a JSON message of func, params and __callback_id, and then idles the main looper. call
 * goes on to read the last script the WebView evaluated and parses the JSON argument given to
 * _handleMessageFromApp. The tests cover device info, an unknown function, setTitle, signAlipay
 * and authAlipay, a close callback that reaches the TTCJPayObserver, and a GET request sent to a
 * loopback server.
 */
package com.bytedance.sdk.empay.proguard

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.sun.net.httpserver.HttpServer
import com.android.ttcjpaysdk.base.HostInfo
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class H5BridgeTest {
    /**
     * URL of the bundled test page; !! fails at construction if the resource is missing.
     */
    private val page = javaClass.getResource("/cjpay/bridge_page.html")!!.toString()

    private fun open(): CJPayH5Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CJPayH5Activity::class.java).putExtra(CJPayH5Activity.EXTRA_URL, page)
        return Robolectric.buildActivity(CJPayH5Activity::class.java, intent).setup().get()
    }

    /** The page's script calls the bridge like this; Robolectric runs no script, so the test makes its calls. */
    private fun send(webView: WebView, func: String, callbackId: String, params: JSONObject = JSONObject()) {
        val native = shadowOf(webView).getJavascriptInterface("ttcjpayNative")
        // getMethod finds only public methods, and isAccessible lets invoke reach call even when
        // the interface object's class is not public.
        native.javaClass.getMethod("call", String::class.java).apply { isAccessible = true }
            .invoke(native, JSONObject().put("func", func).put("params", params).put("__callback_id", callbackId).toString())
        // Idling runs the answers the bridge posted to the main looper before anything reads the
        // WebView.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun call(webView: WebView, func: String, callbackId: String, params: JSONObject = JSONObject()): JSONObject {
        send(webView, func, callbackId, params)
        val script = shadowOf(webView).lastEvaluatedJavascript
        // The answer is the argument of _handleMessageFromApp(, whose length is 22, so the JSON
        // between that prefix and the last ) is parsed. For example,
        // ..._handleMessageFromApp({...}) gives {...}.
        return JSONObject(script.substring(script.indexOf("_handleMessageFromApp(") + 22, script.lastIndexOf(')')))
    }

    @Test
    fun localPageGetsItsBridgeAnswersAndAnErrorForAnUnknownMethod() {
        // Set before the page opens so that deviceInfo has a did to return.
        HostInfo.did = "device-7"
        val webView = open().webView
        assertEquals(page, shadowOf(webView).lastLoadedUrl)

        val answer = call(webView, "ttcjpay.deviceInfo", "device")
        assertEquals("device", answer.getString("__callback_id"))
        // Known functions answer with code 0 in __params, while the unknown function below gets
        // -2.
        assertEquals(0, answer.getJSONObject("__params").getInt("code"))
        assertEquals("device-7", answer.getJSONObject("__params").getJSONObject("data").getString("did"))

        val error = call(webView, "ttcjpay.noSuchMethod", "unknown")
        assertEquals("unknown", error.getString("__callback_id"))
        assertEquals(-2, error.getJSONObject("__params").getInt("code"))
    }

    @Test
    fun closeCallbackWithCodeZeroEndsUnpaid() {
        var code: Int? = null
        TTCJPayUtils.getInstance().setObserver(object : TTCJPayObserver {
            override fun onPayCallback(result: TTCJPayResult) { code = result.code }
            override fun onEvent(name: String?, params: MutableMap<String, String>?) {}
            override fun onWebViewInit(webRef: java.lang.ref.WeakReference<WebView>?) {}
            override fun onMonitor(name: String?, code: Int, json: JSONObject?) {}
        })
        // The page closing with service 200 and code 0 is expected to reach the observer as
        // CODE_CANCEL.
        send(open().webView, "ttcjpay.closeCallback", "close", JSONObject().put("service", "200").put("code", "0"))
        assertEquals(TTCJPayResult.CODE_CANCEL, code)
    }

    @Test
    fun getWithEmptyParamsIsSentAndAnswered() {
        // Loopback server on a free port. Length 0 in sendResponseHeaders sends the body chunked,
        // so a body of any length works.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/ping") { exchange ->
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { it.write("{\"pong\":1}".toByteArray()) }
        }
        server.start()
        try {
            val webView = open().webView
            val url = "http://127.0.0.1:${server.address.port}/ping"
            // params and header are empty strings rather than JSON objects, which is the case this
            // test covers.
            send(webView, "ttcjpay.request", "request", JSONObject().put("url", url).put("method", "GET").put("params", "").put("header", ""))
            val deadline = System.currentTimeMillis() + 15_000
            // The request is answered on another thread. Each pass sleeps, then idles the looper
            // so that a posted answer gets evaluated, for up to 15 s. The ?. covers the case where
            // no script has been evaluated yet.
            while (shadowOf(webView).lastEvaluatedJavascript?.contains("pong") != true && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(true, shadowOf(webView).lastEvaluatedJavascript?.contains("pong"))
        } finally {
            // Stops the server even when an assert has failed.
            server.stop(0)
        }
    }

    @Test
    fun setTitleSetsThePageTitle() {
        val activity = open()
        val answer = call(activity.webView, "ttcjpay.setTitle", "title", JSONObject().put("title", "Pay").put("subTitle", "Order 7"))
        assertEquals("0", answer.getJSONObject("__params").getJSONObject("data").getString("code"))
        // title and subTitle are joined with a newline into the activity title.
        assertEquals("Pay\nOrder 7", activity.title.toString())
    }

    @Test
    fun signAlipayIsAnsweredNotSigned() {
        val answer = call(open().webView, "ttcjpay.signAlipay", "sign", JSONObject().put("sign_params", "agreement"))
        assertEquals("sign", answer.getString("__callback_id"))
        // The answer carries CODE_CANCEL in data instead of a signature.
        assertEquals(TTCJPayResult.CODE_CANCEL, answer.getJSONObject("__params").getJSONObject("data").getInt("code"))
    }

    @Test
    fun authAlipayIsAnsweredNotAuthorized() {
        val answer = call(open().webView, "ttcjpay.authAlipay", "auth", JSONObject().put("infoStr", "auth-info"))
        // The outer code is 0, yet data reports not authorized.
        assertEquals(0, answer.getJSONObject("__params").getInt("code"))
        assertEquals("not authorized", answer.getJSONObject("__params").getJSONObject("data").getString("msg"))
    }
}
