/*
 * Draws the footer of the coin list. NoMoreData appears only when the coin detail count is not a
 * multiple of 10, and recomposition is skipped under the same flag check as the other footers.
 */
package com.talsania.drama.ui.incomedetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.talsania.drama.data.model.UserRewardDetail

/**
 * Footer for coin list LazyItemScope for IncomeDetailScreen.kt
 */
internal class CoinListFooterItem(
    private val coinDetails: State<List<UserRewardDetail>?>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // Masking changed with 0x51 and getting 16 while the composer is skipping leaves the
        // footer untouched. Any other result redraws it.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1283146051,
                    changed,
                    -1,
                    "com.talsania.drama.ui.incomedetail.IncomeDetailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (IncomeDetailScreen.kt:207)"
                )
            }
            // With 15 entries the remainder is 5 and NoMoreData shows. With 10 or 0 entries it
            // stays hidden. A null list throws through the assertion.
            if (coinDetails.value!!.size % 10 != 0) {
                NoMoreData(composer, 0)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
