/*
 * Collects scroll offsets and updates the collapsed flag from them, but only while the grid's
 * first item is still the first visible one.
 */
package com.talsania.drama.ui.home

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.FlowCollector

internal class CollapseScrollCollector(
    private val listState: LazyGridState,
    private val isCollapsed: MutableState<Boolean>
) : FlowCollector<Int> {
    /**
     * Once the grid scrolls past item 0, the flag keeps its last value. For example, an offset of
     * 150 collapses, while 100 stays expanded because the test is strictly greater than 100.
     */
    override suspend fun emit(value: Int) {
        // 只有当第一个可见项是列表第一项时才根据滚动偏移更新折叠状态
        if (listState.firstVisibleItemIndex == 0) {
            isCollapsed.value = value > 100  // 偏移超过100时折叠
        }
    }
}
