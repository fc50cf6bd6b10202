// Stand-in for the CJPay SDK's authorize summary (com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.AuthorizeBriefInfo).
package com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class AuthorizeBriefInfo(
    @JvmField var display_desc: String = "",
) : CJPayObject, Serializable
