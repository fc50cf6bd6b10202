/*
 * Draws a horizontal round-capped line centred vertically in a canvas of the given dp size, with a
 * stroke half the canvas height.
 */
package com.talsania.drama.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

/* 圆头横线, width 与 height 以 dp 计 */
@Composable
fun RoundedEndsLine(width: Float, height: Float, color: Color) {
    Canvas(modifier = Modifier.size(width.dp, height.dp)) {
        // Round caps reach half a stroke past each endpoint, so the endpoints are pulled in by
        // that much to keep the caps inside the canvas. Example: a 40 by 8 canvas gives a stroke
        // of 4, endpoints at 2 and 38, and caps spanning 0 to 40, in pixels after density.
        val strokeWidth = size.height / 2
        drawLine(
            color = color,
            start = Offset(strokeWidth / 2, size.height / 2),
            end = Offset(size.width - strokeWidth / 2, size.height / 2),
            strokeWidth = strokeWidth,
            cap = StrokeCap.Round
        )
    }
}
