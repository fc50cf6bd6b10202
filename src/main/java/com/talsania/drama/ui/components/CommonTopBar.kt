/*
 * Builds a 48dp-high top bar with a left arrow that pops the navigation back stack and an optional
 * bold title. Both children share one Box, so the title is centred across the full bar width no
 * matter where the arrow sits.
 */
package com.talsania.drama.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.talsania.drama.R

/* 通用顶部栏：返回按钮 + 居中标题（标题为空时只显示返回按钮） */
@Composable
fun CommonTopBar(title: String?, navController: NavController) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 16.dp)
    ) {
        // The 24dp icon itself is the whole tap area and keeps the default ripple. Tapping it
        // calls popBackStack on the passed controller and does nothing else.
        Icon(
            painter = painterResource(R.drawable.leftarrow),
            contentDescription = stringResource(R.string.Back),
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart)
                .clickable { navController.popBackStack() },
            tint = MaterialTheme.colorScheme.onSecondaryContainer
        )
        // A null title skips the Text entirely. An empty string still places a Text, which shows
        // nothing.
        if (title != null) {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
