/*
 * Holds a Gson-parsed result; each @SerializedName binds a property to the identical JSON key,
 * carrying code, message, token, request and vendor fields.
 */
package com.talsania.drama.common

import com.google.gson.annotations.SerializedName

data class ResponseData(
    @SerializedName("carrierFailedResultData")
    val carrierFailedResultData: String,

    @SerializedName("code")
    val code: String,

    @SerializedName("msg")
    val msg: String,

    @SerializedName("requestCode")
    val requestCode: Int,

    @SerializedName("requestId")
    val requestId: String,

    @SerializedName("token")
    val token: String,

    @SerializedName("vendorName")
    val vendorName: String
)
