/*
 * Builds two kinds of payment telemetry. A failure-reason event goes straight to
 * CJPayCallBackCenter. A pay-result event is built from fixed fields plus every entry from the
 * center's p() object, and handed to the caller's callback as a JSON string.
 */
package com.bytedance.sdk.empay.proguard.payreport

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService
import org.json.JSONObject

// 第三方支付失败埋点及支付结果上报器
class PayFailureReporter {
    companion object {
        // 上报支付失败埋点
        fun reportPayFailure(payType: String, errorInfo: String) {
            // Any exception while building or sending is swallowed, so a failure here drops the
            // event without the caller noticing.
            try {
                val params = JSONObject()
                params.put("pay_type", payType) // 支付类型
                params.put("failure_reason", errorInfo) // 失败原因
                CJPayCallBackCenter.getInstance()
                    .onEvent("wallet_rd_thirdpartypay_failure_reason", params) // 调用统一事件方法
            } catch (ignored: Exception) {
            }
        }

        // 上报支付结果
        fun reportPayResult(
            method: String,
            resMsg: String,
            callback: ICJPayBasisPaymentService.OnPayResultCallback?
        ) {
            val params = JSONObject()

            try {
                params.put("method", method)

                // error_code and is_install are always 1, and other_sdk_version is always empty,
                // whatever the payment outcome.
                params.put("error_code", 1)
                params.put("error_message", resMsg)
                params.put("is_install", 1)
                params.put("other_sdk_version", "")

                // 从CJPayCallBackCenter中获取公共埋点参数
                val allTrackInfo = CJPayCallBackCenter.getInstance().p()

                if (allTrackInfo != null) {
                    // Every key of the p() result is copied as a string and overwrites a
                    // same-named field above; for example, a "method" key there replaces the
                    // method argument.
                    val keysItr = allTrackInfo.keys()
                    while (keysItr.hasNext()) {
                        val key = keysItr.next()
                        var value = allTrackInfo.optString(key)
                        value = if (value == null) "" else value

                        params.put(key, value)
                    }
                }
            } catch (ignored: Exception) {
            }

            // Runs even after an exception and sends whatever fields were put before it; with a
            // null callback nothing is reported.
            callback?.onEvent("wallet_pay_callback", params.toString())
        }
    }

}
