/*
 * Returns the settings-delivered cashier_title when it is non-empty and otherwise the caller's
 * title, which may be null; instance just returns the companion itself.
 */
package com.bytedance.sdk.empay.proguard.widget

import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager

class CashierTitles {

    companion object {
        val instance get() = this

        // 下发的收银台标题为空时返回传入的标题
        fun readCashierTitle(title: String?): String? {
            val cashierTitle = CJPaySettingsManager.getInstance().getSettingsModel().cashier_title
            return if (cashierTitle.isNotEmpty()) cashierTitle else title
        }
    }
}
