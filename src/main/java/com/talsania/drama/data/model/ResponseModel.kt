/*
 * Wraps a nullable paged Result with a success flag, message, code and timestamp.
 */
package com.talsania.drama.data.model

import androidx.annotation.Keep

@Keep
data class ResponseModel<T>(
    val success: Boolean,
    val message: String,
    val code: Int,
    val result: Result<T>?,
    val timestamp: Long
)
