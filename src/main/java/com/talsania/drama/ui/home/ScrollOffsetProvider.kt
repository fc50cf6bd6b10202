/*
 * Returns the grid's current scroll offset within its first visible item, reading it fresh on
 * every invocation.
 */
package com.talsania.drama.ui.home

import androidx.compose.foundation.lazy.grid.LazyGridState

internal class ScrollOffsetProvider(
    private val listState: LazyGridState
) : () -> Int {
    override fun invoke() = listState.firstVisibleItemScrollOffset
}
