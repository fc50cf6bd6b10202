/*
 * Builds click listeners for dialog buttons, where an integer button code picks what a tap does.
 * Each tap first notifies the optional callback, then may dismiss the dialog. When an activity is
 * given, the code then either reports a pay result through CJPayCallBackCenter and goes back, only
 * goes back, opens customer chat, or does nothing.
 */
package com.bytedance.sdk.empay.proguard.cashier

import android.app.Activity
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.HostInfo
import com.bytedance.sdk.empay.proguard.dialog.CommonDialog
import com.bytedance.sdk.empay.proguard.widget.H5Launcher

object ButtonClickListeners {

    /**
     * Called on every click for any button code, before dismissal and before the code-specific
     * action.
     */
    interface ClickCallback {
        fun onConfirmed()
    }
    
    /**
     * 根据buttonCode创建对应的点击监听器
     */
    @JvmStatic
    fun createButtonClickListener(
        buttonCode: Int,
        dialog: CommonDialog?,
        activity: Activity?,
        callback: ClickCallback?
    ): View.OnClickListener {
        return View.OnClickListener {
            callback?.onConfirmed()
            
            // The dialog is dismissed only when H5Launcher.isNotCancelCode accepts the code;
            // otherwise it stays open.
            if (H5Launcher.isNotCancelCode(buttonCode)) {
                dialog?.dismiss()
            }
            
            // Without an activity, a click does nothing beyond the callback and the possible
            // dismissal.
            activity?.let { act ->
                when (buttonCode) {
                    1 -> {
                        // 以结果码 104 回调后返回
                        val callBack = CJPayCallBackCenter.getInstance().setResultCode(104)
                        // notifyPayResult is skipped when setResultCode returns null. The info
                        // passed is null when the center has no pay result.
                        callBack?.notifyPayResult(CJPayCallBackCenter.getInstance().getPayResult()?.callBackInfo)
                        act.onBackPressed()
                    }
                    2 -> {
                        act.onBackPressed()
                    }
                    13 -> {
                        // Code 13 leaves the activity open and starts customer chat with a newly
                        // built HostInfo.
                        H5Launcher.openCustomerChat(act, HostInfo())
                    }
                    3 -> {
                        // 以结果码 113 回调后返回
                        val callBack = CJPayCallBackCenter.getInstance().setResultCode(113)
                        callBack?.notifyPayResult(CJPayCallBackCenter.getInstance().getPayResult()?.callBackInfo)
                        act.onBackPressed()
                    }
                    4, 6 -> {
                        // 不做处理
                    }
                    5 -> {
                        act.onBackPressed()
                    }
                    else -> {
                        // 其他情况，以结果码 104 回调后返回
                        val callBack = CJPayCallBackCenter.getInstance().setResultCode(104)
                        // Any unlisted code, such as 0 or 7, ends the same way as code 1.
                        callBack?.notifyPayResult(CJPayCallBackCenter.getInstance().getPayResult()?.callBackInfo)
                        act.onBackPressed()
                    }
                }
            }
        }
    }
}
