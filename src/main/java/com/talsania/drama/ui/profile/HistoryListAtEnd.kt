/*
 * Reports whether the history list is scrolled to its last item.
 */
package com.talsania.drama.ui.profile

import androidx.compose.foundation.lazy.LazyListState

internal class HistoryListAtEnd(
    private val listState: LazyListState
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // For example, a first visible index of 7 plus 3 visible items reaches a total of 10
        // items. An empty list gives 0 >= 0, which is true.
        return listState.firstVisibleItemIndex + listState.layoutInfo.visibleItemsInfo.size >=
            listState.layoutInfo.totalItemsCount
    }
}
