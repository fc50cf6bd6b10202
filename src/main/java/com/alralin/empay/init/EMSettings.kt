package com.alralin.empay.init

object EMSettings {
    /**
     * The value is in milliseconds.
     */
    private const val CHECK_ORDER_TIME_INTERVAL = 1000L
    private const val CHECK_ORDER_COUNT = 5

    /** The gap before the first order query, in milliseconds; the n-th query waits n times as long. */
    fun checkOrderTimeInterval(): Long = CHECK_ORDER_TIME_INTERVAL

    fun checkOrderCount(): Int = CHECK_ORDER_COUNT
}
