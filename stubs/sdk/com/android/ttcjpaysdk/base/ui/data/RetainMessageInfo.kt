// Stand-in for the CJPay SDK's retain dialog message row (com.android.ttcjpaysdk.base.ui.data.RetainMessageInfo).
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class RetainMessageInfo(
    @JvmField var top_left_msg: String = "",
    @JvmField var left_msg: String = "",
    @JvmField var left_msg_type: Int = 0,
    @JvmField var right_msg: String = "",
    @JvmField var voucher_type: Int = 0,
) : CJPayObject, Serializable
