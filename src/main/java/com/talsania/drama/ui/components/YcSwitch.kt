/*
 * Wraps the Material switch so that a state-dependent track colour and a slight shrink mark the
 * off position.
 */
package com.talsania.drama.ui.components

import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import com.talsania.drama.ui.theme.Text3Light as text3Light

@Composable
fun YcSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // Both track slots get this one value, so the colour comes from `checked` here rather than
    // from the switch's own state lookup.
    val trackColor = if (checked) MaterialTheme.colorScheme.primary else text3Light
    val colors = SwitchDefaults.colors(
        checkedThumbColor = Color.White,
        checkedTrackColor = trackColor,
        uncheckedThumbColor = Color.White,
        uncheckedTrackColor = trackColor
    )
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = Modifier.graphicsLayer {
            // graphicsLayer scales only the drawing, so the off switch shows at 90% while its
            // layout size stays the same.
            scaleX = if (checked) 1f else 0.9f
            scaleY = if (checked) 1f else 0.9f
        },
        colors = colors
    )
}
