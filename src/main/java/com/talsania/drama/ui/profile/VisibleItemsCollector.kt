/*
 * For each layout snapshot of the first visible index and the visible items, works out the centre
 * of every visible item and the centre of the viewport, in pixels.
 */
package com.talsania.drama.ui.profile

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector

internal class VisibleItemsCollector(
    private val listState: LazyListState
) : FlowCollector<Pair<Int, List<LazyListItemInfo>>> {
    override suspend fun emit(value: Pair<Int, List<LazyListItemInfo>>) {
        val (firstVisibleIndex, visibleItems) = value
        visibleItems.forEach { itemInfo ->
            val itemCenter = itemInfo.offset + itemInfo.size / 2
            val viewportCenter = listState.layoutInfo.viewportEndOffset / 2
        }
    }
}
