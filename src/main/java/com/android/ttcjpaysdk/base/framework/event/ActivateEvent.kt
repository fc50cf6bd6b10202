/*
 * Event carrying an activation result as a code, an amount, and success and failure descriptions,
 * plus a style and a pay token that it keeps private.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.bytedance.sdk.empay.proguard.event.Event

class ActivateEvent(
    val code: String,
    val amount: String,
    val successDesc: String,
    val activateFailDesc: String,
    private val style: String,
    private val payToken: String
) : Event()
