package com.bytedance.sdk.empay.proguard.model

import com.android.ttcjpaysdk.base.HostInfo

/** State shared by the pages of one payment. */
object ShareData {
    /** The merchant of the payment under way. */
    var hostInfo: HostInfo? = null

    object PayInfo {
        var merchantId: String = ""
        var appId: String = ""
    }
}
