package com.bytedance.sdk.empay.proguard.keepdialog

import org.json.JSONObject

/**
 * 挽留弹窗回调
 */
interface ActionListener {

    /**
     * 双按钮切换点击
     */
    fun onExchangeClick(type: Int, keepDialogParams: JSONObject)

    /**
     * 弹窗展示
     */
    fun onDialogShow(hasVoucher: Boolean, type: Int, keepDialogParams: JSONObject)

    /**
     * 继续支付
     */
    fun onKeepClick(hasVoucher: Boolean, type: Int, keepDialogParams: JSONObject)

    /**
     * 我再想想
     */
    fun onCancelClick(hasVoucher: Boolean, type: Int, keepDialogParams: JSONObject)
}
