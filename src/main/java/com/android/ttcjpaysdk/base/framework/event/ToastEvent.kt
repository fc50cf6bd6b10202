/*
 * Event carrying an integer toast flag that defaults to zero, and a toast message that defaults to
 * empty.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.bytedance.sdk.empay.proguard.event.Event

class ToastEvent(
    @JvmField var showToast: Int = 0,
    @JvmField var toastMsg: String = ""
) : Event()
