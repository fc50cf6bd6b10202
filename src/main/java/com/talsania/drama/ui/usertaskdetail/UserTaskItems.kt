/*
 * Renders the task row for a lazy-list index from the shared task list state and draws nothing
 * when the index is at or past the list's end.
 */
package com.talsania.drama.ui.usertaskdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.talsania.drama.data.model.UserTask
import com.talsania.drama.ui.captain.UserTaskDetailRow

/**
 * 用户任务列表项内容
 *
 * 功能：
 * 1. 根据索引(index)渲染对应的用户任务行
 * 2. 处理索引越界情况
 *
 * @property userTaskDetails 用户任务数据列表状态
 */
class UserTaskItems(
    private val userTaskDetails: State<List<UserTask>?>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // 检查索引有效性后渲染
        if (index < userTaskDetails.value!!.size) {
            // The list is read through !! twice, so a null list throws here.
            UserTaskDetailRow(userTaskDetails.value!![index])
        }
    }
}
