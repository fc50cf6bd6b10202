// Stand-in for the CJPay SDK's server button/dialog data (com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo).
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class CJPayButtonInfo(
    @JvmField var main_title: String = "",
    @JvmField var page_desc: String = "",
    @JvmField var button_desc: String = "",
    @JvmField var left_button_desc: String = "",
    @JvmField var right_button_desc: String = "",
    @JvmField var button_type: String = "",
) : CJPayObject, Serializable
