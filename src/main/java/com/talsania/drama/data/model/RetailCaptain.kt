/*
 * Holds one person's profile, invite codes, income totals for each period and member counts, with
 * every field defaulting to null.
 */
package com.talsania.drama.data.model

import androidx.annotation.Keep
import java.time.LocalDateTime

/**
 * createTime is the only val, so it cannot be reassigned after construction, while every other
 * field stays mutable.
 */
@Keep
data class RetailCaptain(
    var id: String? = null,
    var parent_code: String? = null,
    var true_name: String? = null,
    var invite_code: String? = null,
    var area: String? = null,
    var phone: String? = null,
    var email: String? = null,
    var curr_day_income: Float? = null,
    var curr_month_income: Float? = null,
    var curr_quarter_income: Float? = null,
    var curr_year_income: Float? = null,
    var last_month_income: Float? = null,
    var first_members: Int? = null,
    var second_members: Int? = null,
    val createTime: LocalDateTime? = null,
)
