/*
 * Provides the building blocks of a settings screen: a white rounded group card and three row
 * types. All three rows go through one private layout, with the title on the left and a trailing
 * element on the right. Rows report clicks through callbacks and keep no state. The switch row
 * shows whatever isChecked the caller passes.
 */
package com.talsania.drama.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talsania.drama.R

/* 设置分组：白色圆角卡片，子项纵向排列 */
@Composable
fun SettingsGroup(content: @Composable ColumnScope.() -> Unit) {
    // The padding comes before the clip, so the card is inset 16dp from the edges, and the white
    // background is clipped to rounded corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White),
        content = content
    )
}

/* 设置项：标题 + 右箭头，点击触发 onClick */
@Composable
fun SettingsItem(title: String, onClick: () -> Unit) {
    SettingsRow(title, onClick) {
        Icon(
            painter = painterResource(R.drawable.rightarrow),
            contentDescription = title,
            modifier = Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.onTertiaryContainer
        )
    }
}

/* 开关设置项：显示传入的状态，切换时回调 onCheckedChange */
@Composable
fun SettingsSwitchItem(title: String, isChecked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // Tapping the row sends the opposite of the current isChecked, so false sends true. The switch
    // gets the same callback. The shown state only changes when the caller passes a new value.
    SettingsRow(title, { onCheckedChange(!isChecked) }) {
        YcSwitch(checked = isChecked, onCheckedChange = onCheckedChange)
    }
}

/* 内容设置项：标题 + 右侧内容文字 */
@Composable
fun SettingsItemForContent(title: String, contentText: String, onSettingsItemClick: () -> Unit) {
    SettingsRow(title, onSettingsItemClick) {
        Text(
            text = contentText,
            color = MaterialTheme.colorScheme.onTertiaryContainer,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
private fun SettingsRow(title: String, onClick: () -> Unit, trailing: @Composable () -> Unit) {
    // clickable comes before the horizontal padding, so the whole full-width row is the touch
    // target, at least 52dp high. SpaceBetween pushes the title and the trailing content to
    // opposite ends.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.bodyLarge
        )
        trailing()
    }
}
