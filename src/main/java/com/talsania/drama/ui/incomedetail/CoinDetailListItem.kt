/*
 * Draws one coin detail row for a lazy list index from the shared coin details state. It calls
 * CoinDetail for that entry, can skip when flags say nothing changed, and is wrapped in trace
 * events while tracing runs.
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
 * Coin detail details list LazyItemScope for IncomeDetailScreen.kt
 */
internal class CoinDetailListItem(
    private val coinDetails: State<List<UserRewardDetail>?>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Record whether the index changed unless the caller already did
        val dirty = if ((changed and 0x70) == 0) (if (composer.changed(index)) 32 else 16) or changed else changed
        // If changed is 128 and the index is unchanged, dirty becomes 144 and the row can be
        // skipped. If changed is 0, dirty is 16 and the row is drawn again.
        if ((dirty and 0x2d1) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -435146810,
                    changed,
                    -1,
                    "com.talsania.drama.ui.incomedetail.IncomeDetailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (IncomeDetailScreen.kt:202)"
                )
            }
            // An index beyond the list, such as index 7 with 7 entries, draws nothing. The
            // assertion throws if the state holds null.
            if (index < coinDetails.value!!.size) {
                CoinDetail(coinDetails.value!![index], composer, 0)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
