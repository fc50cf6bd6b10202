/*
 * Provides a single Spacer of fixed 64 dp height, independent of screen size or insets.
 */
package com.talsania.drama.ui.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/* 列表末尾留白，避免最后一项被底部迷你播放条遮住 */
@Composable
fun MiniPlayerSpace() {
    Spacer(modifier = Modifier.height(64.dp))
}
