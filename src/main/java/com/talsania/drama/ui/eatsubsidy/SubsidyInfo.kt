/*
 * Immutable record of a subsidy period's name, display and countdown texts, and started state.
 */
package com.talsania.drama.ui.eatsubsidy

data class SubsidyInfo(
    val periodName: String,
    val displayMessage: String,
    val countdownMessage: String,
    val started: Boolean
)
