/*
 * Tells whether a lazy grid is scrolled to its end.
 */
package com.talsania.drama.ui.moviedetail

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlin.jvm.internal.Lambda

internal class IsAtEndOfList(val listState: LazyGridState) : Lambda<Boolean>(0), Function0<Boolean> {
    override operator fun invoke(): Boolean {
        // E.g. first index 20 plus 10 visible reaches 30 items, giving true; an empty grid gives 0
        // >= 0, also true.
        return listState.firstVisibleItemIndex + listState.layoutInfo.visibleItemsInfo.size >=
            listState.layoutInfo.totalItemsCount
    }
}

/** Whether the grid is scrolled to its end. */
internal fun LazyGridState.isListScrolled(): Boolean = IsAtEndOfList(this)()
