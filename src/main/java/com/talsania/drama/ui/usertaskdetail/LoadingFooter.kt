package com.talsania.drama.ui.usertaskdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.talsania.drama.ui.captain.LoadingItem

/**
 * 列表底部加载状态指示器
 *
 * @property isLoading 加载状态
 */
class LoadingFooter(private val isLoading: State<Boolean>) {
    /**
     * 在列表项作用域内显示加载指示器
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // 当加载状态为true时显示加载指示器
        if (isLoading.value) { LoadingItem() }
    }
}
