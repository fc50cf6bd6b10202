package com.talsania.drama.ui.incomedetail

/**
 * Empty callback for IncomeDetailScreen.kt
 */
internal object IncomeDetailEmptyCallback : () -> Unit {
    /**
     * Deliberately does nothing so callers can pass one shared no-op instead of allocating a
     * lambda.
     */
    override fun invoke() {
    }
}
