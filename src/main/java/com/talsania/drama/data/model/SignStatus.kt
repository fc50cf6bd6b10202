/*
 * Sign-in states; each constant's value string equals its own name.
 */
package com.talsania.drama.data.model

enum class SignStatus(val value: String) {
    CAN_SIGN("CAN_SIGN"),
    SIGNED("SIGNED"),
    CAN_RECOUP_SIGN("CAN_RECOUP_SIGN"),
    MISS_SIGN("MISS_SIGN"),
    CANNOT_SIGN("CANNOT_SIGN")
    ;
}
