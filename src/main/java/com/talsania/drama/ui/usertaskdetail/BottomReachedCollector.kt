/*
 * Turns a Boolean stream of bottom-reached signals into load requests: for each true value while
 * the task list is non-null and non-empty, it raises the view model's loading flag and then
 * fetches task details.
 */
package com.talsania.drama.ui.usertaskdetail

import android.util.Log
import androidx.compose.runtime.State
import com.talsania.drama.data.model.UserTask
import com.talsania.drama.viewmodel.MainViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * 列表滚动到底部时的处理逻辑收集器
 *
 * @property mainViewModel 主ViewModel，用于获取和更新数据
 * @property userTaskDetails 用户任务数据列表的状态
 */
class BottomReachedCollector(
    private val mainViewModel: MainViewModel,
    private val userTaskDetails: State<List<UserTask>?>
) : FlowCollector<Boolean> {

    /**
     * 收集器的主要逻辑：当检测到底部时加载更多数据
     *
     * @param value 标识是否到达底部
     */
    override suspend fun emit(value: Boolean) {
        // 只有在到达底部且数据列表不为空时才加载更多数据
        if (value && !userTaskDetails.value.isNullOrEmpty()) {
            Log.d("HomeScreen1", "到达底部")
            mainViewModel.setLoading(true) // 设置加载状态为true
            // Every true value triggers a fetch, and nothing here skips repeated signals while a
            // request is still running.
            mainViewModel.fetchGetUserTaskDetail(1)
        }
    }
}
