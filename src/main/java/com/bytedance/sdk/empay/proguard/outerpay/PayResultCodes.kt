/*
 * Holds the result codes and messages reported to external payers and turns one of them into a
 * JSON string.
 */
package com.bytedance.sdk.empay.proguard.outerpay

import android.util.Pair
import com.bytedance.sdk.empay.proguard.util.JsonUtils
import org.json.JSONObject

object PayResultCodes {
    val instance get() = this

    /**
     * Each Pair holds the code string first and its message second.
     */
    private val successPair = Pair("0", "支付成功")

    private val cancelPair = Pair("1", "支付取消")

    private val failurePair = Pair("2", "支付失败，可能有多种原因")

    private val orderParamFailPair = Pair("3", "获取下单参数失败")

    private val orderFailPair = Pair("4", "下单失败")

    private val oldVersionPair = Pair("5", "抖音版本过低，需要用户升级")

    @Suppress("unused")
    private val invalidParamPair = Pair("6", "传参错误")

    val successResult get() = successPair
    val cancelResult get() = cancelPair
    val failureResult get() = failurePair
    val orderFailResult get() = orderFailPair
    val oldVersionResult get() = oldVersionPair

    fun buildResult(
        result: Pair<String, String>,
        extra: String = "",
    ): String {
        // Example: buildResult(cancelResult) gives {"code":"1","msg":"支付取消","extra":""}, with
        // extra left blank unless the caller passes one.
        return JSONObject().apply {
            JsonUtils.putSafely(this, "code", result.first)
            JsonUtils.putSafely(this, "msg", result.second)
            JsonUtils.putSafely(this, "extra", extra)
        }.toString()
    }
}
