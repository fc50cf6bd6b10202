/*
 * Draws a custom-coloured checkbox by stacking a transparent Material checkbox on a clipped,
 * filled box. The box supplies the checked or unchecked fill, and the checkbox supplies the
 * checkmark and tap handling, with both clipped to the same shape.
 */
package com.talsania.drama.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Stateless: the fill and checkmark follow only the passed `checked` value, so a tap just reports
 * through onCheckedChange and the caller must pass the new value back.
 */
@Composable
fun YcCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    size: Dp,
    shape: Shape,
    checkedColor: Color,
    uncheckedColor: Color
) {
    // The 2.dp padding insets the checkbox from the coloured edge of the box.
    Box(
        modifier = Modifier
            .size(size)
            .clip(shape)
            .background(if (checked) checkedColor else uncheckedColor)
            .padding(2.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The box draws the fill; the checkbox itself only shows a white checkmark
        val colors = CheckboxDefaults.colors(
            checkedColor = Color.Transparent,
            uncheckedColor = Color.Transparent,
            checkmarkColor = Color.White
        )
        // Clipping to the same shape keeps the touch ripple inside the visible fill.
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier
                .size(size)
                .clip(shape),
            colors = colors
        )
    }
}
