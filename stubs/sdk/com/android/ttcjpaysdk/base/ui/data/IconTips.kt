// Stand-in for the CJPay SDK's tips dialog data (com.android.ttcjpaysdk.base.ui.data.IconTips).
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class IconTips(
    @JvmField var title: String = "",
    @JvmField var content_list: ArrayList<ContentInfo> = arrayListOf(),
) : CJPayObject, Serializable {
    class ContentInfo(
        @JvmField var sub_title: String = "",
        @JvmField var sub_content: String = "",
    ) : CJPayObject, Serializable
}
