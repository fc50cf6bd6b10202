// Stand-in for the CJPay SDK's retain (keep) dialog data (com.android.ttcjpaysdk.base.ui.data.RetainInfo).
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class RetainInfo(
    @JvmField var title: String = "",
    @JvmField var show_retain_window: Boolean = false,
    @JvmField var retain_msg_text: String = "",
    @JvmField var retain_msg_bonus: String = "",
    @JvmField var retain_msg_text_list: ArrayList<RetainMessageInfo> = arrayListOf(),
    @JvmField var retain_msg_bonus_list: ArrayList<RetainMessageInfo> = arrayListOf(),
    @JvmField var retain_button_text: String = "",
    @JvmField var show_choice_pwd_check_way: Boolean = false,
    @JvmField var choice_pwd_check_way_title: String = "",
) : CJPayObject, Serializable {
    /** The new style sends its messages as lists, the old one as plain strings. */
    fun isNewStyle(): Boolean = retain_msg_text_list.isNotEmpty() || retain_msg_bonus_list.isNotEmpty()
}
