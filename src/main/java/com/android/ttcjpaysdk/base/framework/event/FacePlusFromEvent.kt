/*
 * Event holding a private from string. isFromH5 and isFromBullet compare it against fixed tags, so
 * the empty default matches neither of them.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.bytedance.sdk.empay.proguard.event.Event

class FacePlusFromEvent(
    private val from: String = ""
) : Event() {

    companion object {
    }

    fun isFromH5(): Boolean {
        return "face_plus_from_h5" == from
    }

    fun isFromBullet(): Boolean {
        return "face_plus_from_bullet" == from
    }

}
