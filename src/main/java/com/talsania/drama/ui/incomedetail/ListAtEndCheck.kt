/*
 * Reports whether the last item of a lazy list is within the visible range.
 */
package com.talsania.drama.ui.incomedetail

import androidx.compose.foundation.lazy.LazyListState

/**
 * List at end check for IncomeDetailScreen.kt
 */
internal class ListAtEndCheck(
    private val listState: LazyListState
) : () -> Boolean {
    override fun invoke(): Boolean {
        val layoutInfo = listState.layoutInfo
        // With first index 7, 3 visible items and 10 items in total, 7 + 3 ≥ 10 gives true. An
        // empty list, 0 + 0 ≥ 0, is also true.
        return listState.firstVisibleItemIndex + layoutInfo.visibleItemsInfo.size >= layoutInfo.totalItemsCount
    }
}
