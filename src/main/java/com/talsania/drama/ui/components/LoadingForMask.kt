/*
 * Covers the whole parent with a translucent dark scrim and centres a rounded panel on it, with a
 * white spinner above the Loading string. The scrim consumes taps, so controls beneath cannot be
 * used while it shows. It has no timeout or dismiss path of its own.
 */
package com.talsania.drama.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talsania.drama.R

/* 全屏遮罩加载提示：遮住下层内容，吞掉点击，直到调用方不再显示它 */
@Composable
fun LoadingForMask() {
    // The empty click handler with a null indication swallows every tap on the scrim without a
    // ripple, and that is what blocks the content underneath.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x80000000))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {},
        contentAlignment = Alignment.Center
    ) {
        // The background is applied before the padding, so the 24dp padding sits inside the
        // rounded dark panel rather than around it.
        Column(
            modifier = Modifier
                .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(10.dp))
                .padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(modifier = Modifier.size(36.dp), color = Color.White)
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.Loading),
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
