/*
 * Holds two shared lazy list item bodies that read no outside state, so one instance of each
 * serves every composition. The first draws the empty coin details view and the second the empty
 * cash details view. Both use the same skip check and trace wrapping as the other item classes.
 */
package com.talsania.drama.ui.incomedetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Composable singletons for IncomeDetailScreen.kt
 */
object ComposableSingletonsIncomeDetailScreen {
    // Item composables that don't capture state
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: ComposableLambda = composableLambdaInstance(
        2028024838,
        false,
        { _: LazyItemScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.skipping) {
                // The body is skipped when changed masked with 0x51 equals 16 and the composer is
                // skipping. For example, changed = 16 skips it.
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    // The trace key passed here is the same key given to composableLambdaInstance
                    // above.
                    traceEventStart(
                        2028024838,
                        changed,
                        -1,
                        "com.talsania.drama.ui.incomedetail.ComposableSingletons\$IncomeDetailScreenKt.lambda-1.<anonymous> (IncomeDetailScreen.kt:213)"
                    )
                }
                // Draws the view shown when there are no coin details. It takes no arguments other
                // than the composer and flags.
                NoHasCoinDetails(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    )

    /**
     * This body mirrors the first one but is built with its own key. It draws the empty cash
     * details view instead.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_2: ComposableLambda = composableLambdaInstance(
        1356224911,
        false,
        { _: LazyItemScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    // Tracing only starts when a trace is already in progress, and it is always
                    // paired with the traceEventEnd below.
                    traceEventStart(
                        1356224911,
                        changed,
                        -1,
                        "com.talsania.drama.ui.incomedetail.ComposableSingletons\$IncomeDetailScreenKt.lambda-2.<anonymous> (IncomeDetailScreen.kt:233)"
                    )
                }
                // Draws the view shown when there are no cash details.
                NoHasCashDetails(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    )
}
