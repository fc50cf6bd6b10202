/*
 * Draws a full-width solid bar of the given thickness. By default it is 2dp in the theme's primary
 * color, read from MaterialTheme wherever the line is composed.
 */
package com.talsania.drama.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/* 横分割线 */
@Composable
fun HoriLine(
    color: Color = MaterialTheme.colorScheme.primary,
    thickness: Dp = 2.dp
) {
    // The height sets the thickness, and the bar spans the whole width of its parent.
    Box(
        Modifier
            .fillMaxWidth()
            .height(thickness)
            .background(color)
    )
}
