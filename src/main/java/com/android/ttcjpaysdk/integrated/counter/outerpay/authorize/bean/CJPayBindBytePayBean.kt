/*
 * Carries the bind-submission response: a result code and message, an optional dialog button, and
 * whether the flow is complete or must continue at a redirect URL.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean

import android.text.TextUtils
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo
import java.io.Serializable

class CJPayBindBytePayBean(
    var code: String = "",
    var msg: String = "",
    var button_info: CJPayButtonInfo? = null,
    var is_complete: Boolean = false,
    var is_redirect_url_lynx: Boolean = false,
    var redirect_url: String = ""
) : CJPayObject, Serializable {

    fun isResponseOK(): Boolean {
        return TextUtils.equals("UM0000", code)
    }
}
