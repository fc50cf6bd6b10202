/*
 * Draws a vertical divider as a Box sized to the given height and thickness and filled with one
 * solid color, which defaults to the theme's primary color.
 */
package com.talsania.drama.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/* 竖分割线 */
@Composable
fun VerticalLine(
    color: Color       = MaterialTheme.colorScheme.primary,
    height: Dp,                       // 分割线高度
    thickness: Dp = 2.dp
) {
    // Height has no default, so every caller must pass it; the width is the thickness, 2 dp unless
    // overridden.
    Box(
        Modifier
            .height(height)
            .width(thickness)
            .background(color)
    )
}
