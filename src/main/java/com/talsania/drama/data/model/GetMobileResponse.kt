/*
 * Immutable response carrying a status code, message, request ID and mobile number, all strings.
 */
package com.talsania.drama.data.model

data class GetMobileResponse(
    val Code: String,
    val Message: String,
    val RequestId: String,
    val Mobile: String
) {

}
