// Stand-in for the CJPay SDK's protocol entry (com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean).
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class CJPayCardProtocolBean(
    @JvmField var group: String = "",
    @JvmField var name: String = "",
    @JvmField var template_url: String = "",
) : CJPayObject, Serializable
