/*
 * Reads the launch data of a pay result screen, copies caller app details into shared global
 * state, and sends the final payment outcome to a registered callback. parseIntent first runs the
 * base parsing and then tells a loading-hide receiver from the intent that loading is done. Next
 * it fills user fields and, from the payInfo JSON, the token, version, app name, package and id.
 * getSource returns the appId stored during parsing, so it stays empty until a payInfo has been
 * read.
 */
package com.bytedance.sdk.empay.proguard.page

import android.app.Activity
import android.os.Bundle
import android.os.ResultReceiver
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.bytedance.sdk.empay.proguard.model.ShareData
import com.bytedance.sdk.empay.proguard.outerpay.PayResultCodes
import com.bytedance.sdk.empay.proguard.util.JsonUtils
import org.json.JSONObject

class PayResultPage constructor(rootView: View, activity: Activity) : BasePayPage(rootView, activity) {

    private var activity3: Activity? = null
    private var payInfo: JSONObject? = null

    private var appName = ""

    private var pkgName = ""

    private var appId = ""

    init {
        activity3 = activity
    }

    override fun getSource(): String {
        return appId
    }

    /**
     * Type 0 gives success and 1 gives cancel; any other value, such as 2 or -1, gives failure.
     * The extra argument is not used.
     */
    override fun sendPayResult(type: Int, extra: String) {
        val resultStatus = when (type) {
            0 -> {
                PayResultCodes.instance.successResult
            }
            1 -> {
                PayResultCodes.instance.cancelResult
            }
            else -> {
                PayResultCodes.instance.failureResult
            }
        }
        // Nothing is delivered when the callback center has no listener.
        CJPayCallBackCenter.getInstance().j()?.onPayResult(PayResultCodes.instance.buildResult(resultStatus))
    }

    override fun parseIntent() {
        super.parseIntent()

        activity3?.let { activity ->
            activity.intent?.let { intent ->
                val hideLoadingCallback: ResultReceiver? = intent.getParcelableExtra<ResultReceiver>("hide_loading_callback")
                // Sends code 0 with an empty bundle so the launching side can dismiss its loading
                // indicator; this is skipped when the intent lacks the extra.
                hideLoadingCallback?.send(0, Bundle())
            }
        }

        // params
        params?.let { params ->
            nickName = params["nickName"] ?: ""
            bindPhone = params["bindPhone"] ?: ""
            avatar = params["avatar"] ?: ""
            // A missing create time becomes 0.
            createTime = params["rooter_create_time"]?.toLong() ?: 0L
            coldStart = params["cold_start"] ?: ""
            val payInfoStr = params["payInfo"]
            payInfo = JsonUtils.parseJsonSafely(payInfoStr)
            payInfo?.let { payInfo ->
                val version = if (payInfo.has("dypay_version")) {
                    payInfo.optString("dypay_version") ?: ""
                } else {
                    payInfo.optString("version") ?: ""
                }
                dypayVersion = version
                token = payInfo.optString("token") ?: ""
                appName = payInfo.optString("appName") ?: ""
                pkgName = payInfo.optString("pkgName") ?: ""
                // org.json optString returns an empty string for a missing key, so appId is never
                // null here.
                appId = payInfo.optString("appId")
                isSignAndPay = payInfo.optString("pay_source") == "sign_and_pay"
                // These values are mirrored into process-wide state so other components read the
                // same sign-and-pay flag, app id and app name.
                ShareData.PayGlobalState.isSignAndPay = isSignAndPay
                ShareData.PayGlobalState.appId = appId
                ShareData.PayGlobalState.appName = appName
            }
        }
    }
}
