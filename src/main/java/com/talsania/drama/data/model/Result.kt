/*
 * Carries one page of records along with total, size, current and pages counters.
 */
package com.talsania.drama.data.model

import androidx.annotation.Keep

@Keep
data class Result<T>(
    val records: List<T>,
    val total: Int,
    val size: Int,
    val current: Int,
    val pages: Int,
)
