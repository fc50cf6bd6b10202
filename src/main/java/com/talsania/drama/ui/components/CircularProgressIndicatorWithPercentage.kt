/*
 * Draws a circular progress ring that fills its parent, with the whole-number percentage centred
 * on top of it. Callers pass 0 to 100, and the code scales that to the 0 to 1 fraction the ring
 * takes.
 */
package com.talsania.drama.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/* 带百分比的圆形进度, percentage 取 0 到 100 */
@Composable
fun CircularProgressIndicatorWithPercentage(percentage: Float) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Progress is read through a lambda as percentage / 100, so 37.5 fills 0.375 of the ring.
        CircularProgressIndicator(
            progress = { percentage / 100 },
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.primary
        )
        // toInt truncates rather than rounds, so 99.9 shows as 99%.
        Text(
            text = "${percentage.toInt()}%",
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
