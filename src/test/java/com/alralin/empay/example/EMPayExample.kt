/*
 * Sets EMPaySdk up for tests: init hands it a config built from the constructor's host and
 * optional network, and pay and checkOrder pass straight through to EMPaySdk. Requests go through
 * the given network when there is one. Otherwise they use an OkHttp transport whose replies are
 * posted to a main-looper Handler, so callbacks run only when a Robolectric test pumps that
 * looper. The tests call init before pay or checkOrder.
 */
package com.alralin.empay.example

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.alralin.empay.EMPayConfig
import com.alralin.empay.EMPaySdk
import com.alralin.empay.IEMNetCallback
import com.alralin.empay.IEMNetWork
import com.alralin.empay.callback.IEMPayCallback
import com.alralin.empay.model.EMOrder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * The host's part of EMPay: its config, pointed at the order server [host], and a transport over
 * OkHttp that answers on the main thread. Events go to the log and to [events].
 */
class EMPayExample(private val host: String, private val network: IEMNetWork? = null) {

    /**
     * Appended on every event and never cleared, so it keeps all events of this instance; tests
     * read the last one of a given name.
     */
    val events = mutableListOf<Pair<String, JSONObject>>()
    private val client = OkHttpClient()
    private val main = Handler(Looper.getMainLooper())

    private val transport = object : IEMNetWork {
        override fun execPost(url: String, params: Map<String, String>, headers: Map<String, String>, callback: IEMNetCallback?) {
            // Each param becomes a URL-encoded form field of the POST body.
            val form = FormBody.Builder().apply { params.forEach { (key, value) -> add(key, value) } }.build()
            send(Request.Builder().url(url).headers(headers.toHeaders()).post(form).build(), callback)
        }

        override fun execGet(url: String, params: Map<String, String>, headers: Map<String, String>, callback: IEMNetCallback?) {
            val query = url.toHttpUrl().newBuilder().apply { params.forEach { (key, value) -> addQueryParameter(key, value) } }.build()
            send(Request.Builder().url(query).headers(headers.toHeaders()).build(), callback)
        }
    }

    private fun send(request: Request, callback: IEMNetCallback?) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Transport failures reach the callback as code -1 with the exception message.
                main.post { callback?.onFail(-1, e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The status is read before use() closes the response. Any status but 200, even
                // another 2xx, goes to onFail with the body as its message.
                val code = response.code
                val body = response.use { it.body?.string() }
                main.post { if (code == 200) callback?.onSuccess(body) else callback?.onFail(code, body) }
            }
        })
    }

    private val config = object : EMPayConfig {
        override val appId = "example-app"
        override val did = "example-device"
        override val url4CreateOrder = "/empay/order/create"
        override val url4QueryOrder = "/empay/order/query"
        override fun onHost() = host
        // A network given to the constructor takes the place of the OkHttp transport.
        override fun onNetWorkInject() = network ?: transport
        override fun getRiskInfo() = mapOf("platform" to "android")
        override fun onPpeOrBoe(): Pair<Int, String>? = null
        override fun onEventSender(event: String, params: JSONObject) {
            Log.i("EMPayExample", "$event $params")
            events += event to params
        }
    }

    fun init(context: Context) = EMPaySdk.init(context, config)

    /**
     * Ids go in unescaped: 42 and 7, for example, give shortplay_id=42&combo_id=7.
     */
    fun pay(shortplayId: String, comboId: String, callback: IEMPayCallback) =
        EMPaySdk.pay("shortplay_id=$shortplayId&combo_id=$comboId", callback)

    fun checkOrder(order: EMOrder, callback: IEMPayCallback) = EMPaySdk.checkOrder(order, callback)
}
