/*
 * Carries the agreement-request response: a result code, a message, brief info and the protocol
 * groups to display.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean

import android.text.TextUtils
import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class CJPayBindAuthorizeBean(
    var code: String = "",
    var msg: String = "",
    var authorize_brief_info: AuthorizeBriefInfo = AuthorizeBriefInfo(),
    var protocol_group_contents: ProtocolGroupContents = ProtocolGroupContents()
) : CJPayObject, Serializable {

    fun isResponseOK(): Boolean {
        // Only an exact match counts, so the default empty code is a failure.
        return TextUtils.equals("UM0000", code)
    }
}
