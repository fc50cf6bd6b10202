/*
 * Configures the TTCJPayUtils singleton with context, app id, device id and an optional
 * environment from EMInfo. init initializes it and reports an analytics event with the elapsed
 * time and outcome. pay launches a payment with request and risk parameters. The caller's observer
 * is wrapped so every callback is logged and then forwarded, and a result with any code other than
 * 110 also releases the singleton.
 */
package com.alralin.empay.utils

import android.os.SystemClock
import android.webkit.WebView
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayMonitor
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.alralin.empay.init.EMInfo
import org.json.JSONObject
import java.lang.ref.WeakReference

internal object TTPayHelper {

    private const val TAG = "TTPayHelper"

    fun init() {
        // elapsedRealtime is monotonic, so the measured duration is unaffected by wall-clock
        // changes.
        val _init = SystemClock.elapsedRealtime()
        var code: Int = 0
        var msg: String = ""
        try {
            getCJInstance()
                .setMonitor(EMMonitor())
                .setIsUsingGecko(false)
                .setIsUsingTTNet(false)
                .init()
            msg = "success"
        } catch (e: Exception) {
            // Failure is reported as code 1 with the full stack trace as the message; success
            // keeps code 0.
            code = 1
            msg = e.stackTraceToString()
            EMPayLog.e(TAG, "empay init error: ", e)
        }
        // The init event is sent for both outcomes.
        EMPayEvent.sendInit(SystemClock.elapsedRealtime() - _init, code, msg)
    }

    /**
     * Reapplies context, ids and environment through getCJInstance on every call, then sets the
     * request, risk info and wrapped observer before execute.
     */
    fun pay(params: Map<String, String>, observer: TTCJPayObserver?) {
        getCJInstance()
            .setRequestParams(params)
            .setRiskInfoParams(riskInfo())
            .setObserver(EMObserver(observer))
            .execute()
    }

    /**
     * Copies the host's risk entries into a fresh map; the result is empty when config or its risk
     * info is null.
     */
    private fun riskInfo(): Map<String, String> {
        val riskInfo = HashMap<String, String>()
        val rI = EMInfo.config?.getRiskInfo()
        rI?.let {
            for ((key, value) in rI) {
                riskInfo[key] = value
            }
        }
        return riskInfo
    }

    private fun getCJInstance(): TTCJPayUtils {
        return TTCJPayUtils.getInstance()
            .setContext(EMInfo.context)
            .setAid(EMInfo.config?.appId)
            .setDid(EMInfo.config?.did)
            .apply {
                // A pair whose first value is 1 selects server type 0, and 2 selects server type
                // 2, each with pair.second as the Boe env; any other value leaves the server type
                // untouched.
                EMInfo.config?.onPpeOrBoe()?.let { pair ->
                    when (pair.first) {
                        1 -> setServerType(0).setBoeEnv(pair.second)
                        2 -> setServerType(2).setBoeEnv(pair.second)
                        else -> {}
                    }
                }
            }
    }

    /**
     * Only logs monitor events and forwards nothing.
     */
    private class EMMonitor : TTCJPayMonitor {
        override fun monitorEvent(
            service: String?,
            category: JSONObject?,
            metric: JSONObject?,
            extra: JSONObject?
        ) {
            EMPayLog.d(
                TAG,
                "monitorEvent: $service, $category, $metric, $extra"
            )
        }
    }

    /**
     * The wrapped observer may be null; callbacks are then still logged but go nowhere.
     */
    private class EMObserver(private val observer: TTCJPayObserver?) : TTCJPayObserver {
        override fun onPayCallback(result: TTCJPayResult?) {
            EMPayLog.d(
                TAG,
                "onPayCallback: ${result?.code}, ${result?.describeContents()}, ${result?.callBackInfo}"
            )
            // A null result has a null code, so it takes the else branch: null is forwarded and
            // the singleton is released.
            when (result?.code) {
                110 -> {
                    // 结果码 110：不回调，也不释放
                }

                else -> {
                    observer?.onPayCallback(result)
                    // Released only after the observer has received the result.
                    TTCJPayUtils.getInstance().releaseAll()
                }
            }
        }

        override fun onEvent(name: String?, params: Map<String?, String?>?) {
            EMPayLog.d(TAG, "onEvent: $name, $params")
            // Events, WebView init and monitor callbacks are forwarded unchanged and never trigger
            // a release.
            observer?.onEvent(name, params)
        }

        override fun onWebViewInit(webRef: WeakReference<WebView>?) {
            EMPayLog.d(TAG, "onWebViewInit: $webRef")
            observer?.onWebViewInit(webRef)
        }

        override fun onMonitor(name: String?, code: Int, json: JSONObject?) {
            EMPayLog.d(TAG, "onMonitor: $name, $code, $json")
            observer?.onMonitor(name, code, json)
        }

    }
}
