/*
 * Draws the loading row at the bottom of the list while the loading state is true.
 */
package com.talsania.drama.ui.incomedetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Loading list item for IncomeDetailScreen.kt
 */
internal class LoadingListItem(
    private val isLoading: State<Boolean>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // The row is left unchanged when changed masked with 0x51 equals 16 and the composer is
        // skipping. For example, changed = 0 draws it.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1877010873,
                    changed,
                    -1,
                    "com.talsania.drama.ui.incomedetail.IncomeDetailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (IncomeDetailScreen.kt:239)"
                )
            }
            // The loading state's value is read during drawing, and LoadingItem is drawn only when
            // that value is true; when it is false the row is empty.
            if (isLoading.value) {
                LoadingItem(composer, 0)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
