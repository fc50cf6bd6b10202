package com.talsania.drama.ui.usertaskdetail

import androidx.compose.foundation.lazy.LazyListState

/**
 * 用于检测列表是否滚动到底部的类
 *
 * @property listState 列表的状态信息，包含滚动位置和可见项信息
 */
class IsAtListEnd(private val listState: LazyListState) : () -> Boolean {
    /**
     * 检测列表是否滚动到底部
     *
     * @return 如果列表已滚动到底部返回true，否则返回false
     */
    override fun invoke(): Boolean {
        // 计算方式：第一个可见项的索引 + 可见项数量 >= 列表总项数
        return listState.firstVisibleItemIndex + listState.layoutInfo.visibleItemsInfo.size >= listState.layoutInfo.totalItemsCount
    }
}
