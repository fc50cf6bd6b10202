/*
 * Carries the ticket, SDK data and app id from a face check, plus scene strings and a numeric
 * source code. The is-methods classify source, and two builders turn the fields into JSON params
 * for the cash desk or member flows. Both builders start from one shared private helper.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.json.JsonFieldMark
import com.bytedance.sdk.empay.proguard.event.Event
import com.bytedance.sdk.empay.proguard.util.putSafely
import org.json.JSONObject

class CJPayConfirmAfterGetFaceDataEvent(
    @JvmField var ticket: String = "",
    @JvmField var sdkData: String = "",
    @JvmField var faceAppId: String = "",
    @JvmField var scene: String = "",
    @field:JsonFieldMark
    @JvmField var source: Int = -1,
    @JvmField var faceScene: String = "",
) : Event(),
    CJPayObject {

    fun isFromPay(): Boolean {
        return source == 1000
    }

    fun isFromBindCard(): Boolean {
        return source == 1001
    }

    fun isFromBullet(): Boolean {
        return source == 1003
    }

    fun isFromPwdWrongVerify(): Boolean {
        return source == 1004
    }

    fun getFaceCheckParamsForCashDesk(): JSONObject {
        val params = getCommonFaceCheckParams()
        params.putSafely("face_scene", scene)
        return params
    }

    /**
     * Unlike the cash desk form, scene goes under "scene" and faceScene under "face_scene", so
     * scene "a" with faceScene "b" gives scene=a and face_scene=b.
     */
    fun getFaceCheckParamsForMember(): JSONObject {
        val params = getCommonFaceCheckParams()
        params.putSafely("scene", scene)
        params.putSafely("face_scene", faceScene)
        return params
    }

    /**
     * Builds a new JSONObject on each call, so a caller can add keys without affecting any other
     * result.
     */
    private fun getCommonFaceCheckParams(): JSONObject {
        val faceParams = JSONObject()
        faceParams.putSafely("face_app_id", faceAppId)
        faceParams.putSafely("face_veri_ticket", ticket)
        faceParams.putSafely("face_sdk_data", sdkData)
        return faceParams
    }
}
