/*
 * Shows the no-more-data footer only when the task count is not a multiple of ten: 23 items show
 * it, but 20 or 0 do not.
 */
package com.talsania.drama.ui.usertaskdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.talsania.drama.data.model.UserTask
import com.talsania.drama.ui.captain.NoMoreData

/**
 * 列表底部footer组件
 *
 * 功能：
 * 1. 当数据总数不是10的倍数时，显示"没有更多数据"
 *
 * @property userTaskDetails 用户任务数据列表状态
 */
class UserTaskEndFooter(
    private val userTaskDetails: State<List<UserTask>?>
) {
    /**
     * 渲染footer内容
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // The !! throws on a null list, so this footer must only be rendered after the list has
        // loaded.
        val details = userTaskDetails.value!!
        // 只有当数据总数不是10的倍数时才显示"没有更多数据"
        if (details.size % 10 != 0) {
            NoMoreData()
        }
    }
}
