/*
 * Handles pages opened from a browser: it copies the URI query parameters into the base page
 * fields and into the shared global state, and maps integer result codes to success, cancel or
 * failure.
 */
package com.bytedance.sdk.empay.proguard.page

import android.app.Activity
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.bytedance.sdk.empay.proguard.model.ShareData
import com.bytedance.sdk.empay.proguard.outerpay.PayResultCodes

class BrowserPayPage(rootView: View?, activity: Activity?) : BasePayPage(rootView, activity) {

    private val activity2 = activity

    public override fun getSource(): String = "browser"

    /**
     * Runs after the base parse so params is current. Missing keys become empty strings, except
     * token, which may be null. Without params nothing is changed, and the shared state keeps its
     * earlier values.
     */
    public override fun parseIntent() {
        super.parseIntent()
        params?.let {
            nickName = it["nickName"] ?: ""
            bindPhone = it["bindPhone"] ?: ""
            avatar = it["avatar"] ?: ""
            // toLong() throws on a non-numeric value, so this key must be absent or numeric.
            createTime = it["rooter_create_time"]?.toLong() ?: 0L
            coldStart = it["cold_start"] ?: ""
            token = it["token"]
            // Only the exact value "sign_and_pay" sets the flag.
            isSignAndPay = "sign_and_pay" == it["pay_source"]
            ShareData.PayGlobalState.isSignAndPay = isSignAndPay
            ShareData.PayGlobalState.source = getSource()
            dypayVersion = it["dypay_version"] ?: ""
            ShareData.PayGlobalState.reserved = ""
        }
    }

    /**
     * 0 means success and 1 means cancel; any other code, such as -1 or 2, means failure. Unlike
     * finishWithResult, this does not finish the activity.
     */
    public override fun sendPayResult(code: Int, msg: String) {
        val output = when (code) {
            0 -> PayResultCodes.instance.successResult
            1 -> PayResultCodes.instance.cancelResult
            else -> PayResultCodes.instance.failureResult
        }
        CJPayCallBackCenter.getInstance().j()?.onPayResult(
            PayResultCodes.instance.buildResult(output)
        )
    }
}
