/*
 * Draws the footer under the cash list. It shows NoMoreData only when the cash detail count is not
 * a multiple of 10, and it skips recomposition when the caller's flags allow.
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
 * Footer for cash list LazyItemScope for IncomeDetailScreen.kt
 */
internal class CashListFooterItem(
    private val cashDetails: State<List<UserBalanceDetail>?>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // The footer is skipped only when changed masked with 0x51 equals 16 and the composer is
        // skipping. For example, changed = 16 skips, and changed = 0 draws.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    561718790,
                    changed,
                    -1,
                    "com.talsania.drama.ui.incomedetail.IncomeDetailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (IncomeDetailScreen.kt:226)"
                )
            }
            // A count of 23 leaves remainder 3, so the footer shows. Counts of 20 or 0 hide it. A
            // null list makes the assertion throw.
            if (cashDetails.value!!.size % 10 != 0) {
                NoMoreData(composer, 0)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
