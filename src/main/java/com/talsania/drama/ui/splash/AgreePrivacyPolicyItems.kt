/*
 * Adds one item to a lazy list: a line of black text describing the agreements shown above it.
 */
package com.talsania.drama.ui.splash

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color

internal object AgreePrivacyPolicyItems : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            Text(text = "以上协议全面帮助您了解甜橙剧场提供的产品和服务、收集使用个人信息的情况。", color = Color.Black)
        }
    }
}
