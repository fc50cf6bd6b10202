/*
 * Routes an external payment request that arrives as an Intent with a data Uri. The query is read
 * into a map, which gives a pay type, and the type decides where the pay source is read from. A
 * bind_and_withdraw or sign_only source is handed to a registered IOuterPayService; any other
 * source opens CJPayCounterActivity after the new callback replaces the previous one.
 */
package com.bytedance.sdk.empay.proguard.outerpay

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.HostInfo
import com.android.ttcjpaysdk.base.service.CJOuterPayCallback
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.IOuterPayService
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.bytedance.sdk.empay.proguard.model.ShareData
import com.bytedance.sdk.empay.proguard.result.TransitionAnimator
import com.bytedance.sdk.empay.proguard.util.JsonUtils
import org.json.JSONObject

object OuterPayRouter {
    val instance get() = this

    /**
     * Time in milliseconds of the latest counter launch; the delegated path leaves it unchanged.
     */
    var lastLaunchTime: Long = 0
        private set

    enum class PayType(type: Int) {
        /** 三方应用拉起 */
        TYPE_THIRD_APP(1),

        /** wap h5唤起 */
        TYPE_BROWSER(2),

        /** 未知 */
        TYPE_UNKNOWN(-1)
    }

    fun handleOuterPayIntent(
        activity: Activity?,
        intent: Intent?,
        bizData: JSONObject?,
        callback: CJOuterPayCallback?
    ) {
        // A missing activity, intent or data Uri ends the call without notifying the callback.
        if (activity == null || intent == null || intent.data == null) {
            return
        }

        val uri = intent.data!!

        // Stored before the branch so that both the delegated path and the counter path see the
        // host parameters.
        ShareData.outerParams = HostInfo.Companion.fromJson(bizData)

        val queryParams = parseQueryParams(uri)
        val payType = resolvePayType(queryParams)
        val paySource = resolvePaySource(queryParams, payType)

        // Example: payInfo={"pay_source":"sign_only"} gives TYPE_THIRD_APP with source sign_only,
        // so the counter is skipped.
        val canUseCounter = !listOf("bind_and_withdraw", "sign_only").contains(paySource)

        if (!canUseCounter) {
            // 不走收银台
            val targetService = CJPayServiceManager.getInstance().getIService(IOuterPayService::class.java) as IOuterPayService? ?: return
            targetService.startOuterProcess(activity, intent, bizData, callback)
            return
        }

        val handleIntent = Intent(activity, CJPayCounterActivity::class.java).apply {
            putExtra("param_checkout_counter_enter_from_dy_outer", true)
            putExtra("param_dy_outer_type", payType)
            putExtra("tt_cj_pay_data_from_dy", uri)
            putExtra("hide_loading_callback", intent.getParcelableExtra<Parcelable?>("hide_loading_callback"))
        }

        // Registered before the launch so the callback is in place when the counter starts.
        registerPayCallback(callback)
        lastLaunchTime = System.currentTimeMillis()
        activity.startActivity(handleIntent)
        TransitionAnimator.applyActivityFadeAnim(activity)
    }

    /** 解析 Uri 的 query 参数为 Map。 */
    fun parseQueryParams(uri: Uri): Map<String, String?> {
        // Keeps the query order, and for a repeated key getQueryParameter returns the first value.
        // An exception, such as for an opaque Uri, leaves the map holding whatever was read so
        // far.
        val queryParams = LinkedHashMap<String, String?>()
        try {
            for (key in uri.queryParameterNames) {
                queryParams[key] = uri.getQueryParameter(key)
            }
        } catch (e: Exception) {
        }
        return queryParams
    }

    /** 根据 queryParams 解析出支付类型。 */
    private fun resolvePayType(queryParams: Map<String, String?>): PayType {
        return when {
            // payInfo is checked first, so a Uri with both payInfo and token counts as a
            // third-party app launch.
            queryParams.containsKey("payInfo") -> PayType.TYPE_THIRD_APP
            queryParams.containsKey("token") -> PayType.TYPE_BROWSER
            else -> PayType.TYPE_UNKNOWN
        }
    }

    /** 根据类型，从 queryParams 中解析出支付源。 */
    private fun resolvePaySource(queryParams: Map<String, String?>, payType: PayType): String {
        return when (payType) {
            PayType.TYPE_THIRD_APP -> {
                // optString returns an empty string when pay_source is absent.
                JsonUtils.parseJsonSafely(queryParams["payInfo"]).optString("pay_source")
            }

            PayType.TYPE_BROWSER -> {
                queryParams["pay_source"] ?: ""
            }

            else -> {
                ""
            }
        }
    }

    /** 注册支付结果回调。 */
    private fun registerPayCallback(callback: CJOuterPayCallback?) {
        // 先以 code = 1 通知上一个回调
        if (CJPayCallBackCenter.getInstance().getOuterPayCallback() != null) {
            val resultJson = JSONObject().apply {
                JsonUtils.putSafely(this, "code", "1")
            }
            CJPayCallBackCenter.getInstance().getOuterPayCallback().onPayResult(resultJson.toString())
        }
        // Only one outer callback is held at a time; the replaced one has already received code 1,
        // the cancel code in PayResultCodes.
        CJPayCallBackCenter.getInstance().setOuterPayCallback(callback)
    }
}
