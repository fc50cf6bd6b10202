/*
 * Holds one composable lazy-item lambda that renders the no-details placeholder; as an object
 * property, it is built once and shared by every reader.
 */
package com.talsania.drama.ui.usertaskdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.talsania.drama.ui.captain.NoHasDetails

/**
 * 存储Composable lambda的单例容器
 */
object ComposableSingletons {
    // 存储UserTaskDetailScreen相关的Composable lambda
    object UserTaskDetailScreenKt {
        val lambda1: @Composable LazyItemScope.() -> Unit = {
            NoHasDetails()
        }
    }
}
