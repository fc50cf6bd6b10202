package com.bytedance.sdk.empay.proguard.message

import com.bytedance.sdk.empay.proguard.event.Event

/** A notification a page sends to the other pages: its data and type. */
class NotificationEvent(val data: String?, val type: String?) : Event()
