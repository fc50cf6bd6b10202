/*
 * Holds the inputs for one retention dialog (trade number, RetainInfo, discount flag, button-swap
 * flag and listener) and the open hooks that RetainDialogHelper reads to choose and build it.
 * getRetainKind combines RetainInfo with these hooks, so a subclass changes which dialog appears
 * by overriding them.
 */
package com.bytedance.sdk.empay.proguard.keepdialog

import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import com.alralin.empay.R

open class KeepDialogConfig(
    /**
     * 交易单号
     */
    val tradeNo: String = "",

    /**
     * 挽留数据
     */
    val retainInfo: RetainInfo? = null,

    /**
     * 是否有营销
     */
    private val discount: Boolean = false,

    /**
     * 双按钮是否交换
     */
    val exchangeButtons: Boolean = false,

    /**
     * 监听器
     */
    val actionListener: ActionListener = EmptyActionListener()
) {

    /**
     * 获取挽留方式
     * -1： 不显示弹窗
     * 0：无营销无负向反馈
     * 1：无营销有负向反馈
     * 2：有营销有负向反馈
     * */
    open fun getRetainKind(): Int {
        // Example: new-style info with an empty bonus list but a non-empty text list gives 1 even
        // when discount is true, and a null retainInfo gives 0. Kind 2 needs discount,
        // isRetainWindowEnabled and a non-empty bonus entry all at once.
        retainInfo?.let {
            if (it.isNewStyle() && isNewStyleEnabled()) {
                if (isRetainWindowEnabled() && discount && it.retain_msg_bonus_list.isNotEmpty()) {
                    return 2
                }
                return if (it.retain_msg_text_list.isNotEmpty()) 1 else 0
            }
            if (isRetainWindowEnabled() && discount && it.retain_msg_bonus.isNotEmpty()) {
                return 2
            }
            return if (it.retain_msg_text.isNotEmpty()) 1 else 0
        }
        return 0
    }

    open fun getDialogStyle(): Int {
        return R.style.CJ_Pay_Dialog_With_Layer
    }

    open fun isTypeAllowed(retainKind: Int): Boolean = true

    open fun isDiscountAllowed(): Boolean = false

    open fun isNewStyleEnabled(): Boolean = true

    open fun isRetainWindowEnabled(): Boolean = true

    open fun isChoicePwdCheckEnabled(): Boolean = true

    companion object {

    }
}
