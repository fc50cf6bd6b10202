/*
 * Draws one row of the cash detail list for a lazy list index by reading the shared cash details
 * state and passing that entry to CashDetail. Trace events wrap the drawing.
 */
package com.talsania.drama.ui.incomedetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.talsania.drama.data.model.UserBalanceDetail

/**
 * Cash detail details list LazyItemScope for IncomeDetailScreen.kt
 */
internal class CashDetailListItem(
    private val cashDetails: State<List<UserBalanceDetail>?>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Record whether the index changed unless the caller already did
        val dirty = if ((changed and 0x70) == 0) (if (composer.changed(index)) 32 else 16) or changed else changed
        // Skips the row only when the masked dirty bits equal 144 and the composer allows
        // skipping. With changed = 128 and an unchanged index, dirty is 144, so the row is
        // skipped. With changed = 0, dirty is 16, so it is drawn.
        if ((dirty and 0x2d1) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -518961841,
                    changed,
                    -1,
                    "com.talsania.drama.ui.incomedetail.IncomeDetailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (IncomeDetailScreen.kt:221)"
                )
            }
            // An index at or past the end draws nothing: with size 5, index 5 draws no row. A null
            // list makes the non-null assertion throw.
            if (index < cashDetails.value!!.size) {
                CashDetail(cashDetails.value!![index], composer, 0)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
