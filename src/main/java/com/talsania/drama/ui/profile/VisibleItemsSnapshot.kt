/*
 * Reads the first visible index and the visible item info together, so snapshotFlow tracks both
 * and emits again when either changes.
 */
package com.talsania.drama.ui.profile

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState

internal class VisibleItemsSnapshot(
    private val listState: LazyListState
) : Function0<Pair<Int, List<LazyListItemInfo>>> {
    override fun invoke(): Pair<Int, List<LazyListItemInfo>> {
        return listState.firstVisibleItemIndex to listState.layoutInfo.visibleItemsInfo
    }
}
