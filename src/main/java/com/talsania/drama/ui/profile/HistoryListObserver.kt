/*
 * Watches the list's first visible index and visible items, passing each changed pair to the
 * collector until the coroutine is cancelled.
 */
package com.talsania.drama.ui.profile

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

internal class HistoryListObserver(
    private val listState: LazyListState
) {
    suspend fun observe() {
        snapshotFlow(VisibleItemsSnapshot(listState))
            .collect(VisibleItemsCollector(listState))
    }
}
