/*
 * Provides reusable Compose buttons: four filled Material3 buttons and two text-only clickable
 * labels. Each filled button passes a remembered MutableInteractionSource to Button and also
 * observes it with collectIsPressedAsState, so a press recomposes the function and swaps the
 * container colour. The filled buttons differ only in colours, corner radius and, for
 * NormalButtonDisable, an empty click handler. The text buttons wrap a Text in a clickable Box
 * with no indication, so they show no ripple. Every label takes its style from textStyle, which
 * defaults to the theme's labelMedium.
 */
package com.talsania.drama.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.talsania.drama.ui.theme.Brand8 as brand8
import com.talsania.drama.ui.theme.Brand9 as brand9
import com.talsania.drama.ui.theme.Grey2 as grey2
import com.talsania.drama.ui.theme.Grey4 as grey4

@Composable
fun NormalButton(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle = MaterialTheme.typography.labelMedium,
    onClick: () -> Unit
) {
    // Remembered so the same source survives recomposition; a fresh one on each pass would lose
    // the pressed state that the fill colour depends on.
    val interactionSource = remember { MutableInteractionSource() }

    // Turns true while a press is in progress, and each change triggers recomposition, which
    // rebuilds colors below with the matching container colour.
    val isPressed by interactionSource.collectIsPressedAsState()
    val colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = when {
            isPressed -> brand8
            else -> MaterialTheme.colorScheme.primary
        }
    )
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(15.dp),
        colors = colors,
        interactionSource = interactionSource
    ) {
        // The label colour is fixed to white rather than read from the button's content colour, so
        // it stays white whatever fill is chosen.
        Text(
            text = text,
            color = Color.White,
            style = textStyle
        )
    }
}

@Composable
fun RedButton(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle = MaterialTheme.typography.labelMedium,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val colors = ButtonDefaults.buttonColors(
        containerColor = when {
            // While pressed the fill switches from red to brand9; at rest it is plain red.
            isPressed -> brand9
            else -> Color.Red
        }
    )
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(32.dp),
        colors = colors,
        interactionSource = interactionSource
    ) {
        Text(
            text = text,
            color = Color.White,
            style = textStyle
        )
    }
}

@Composable
fun NormalButtonDisable(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle = MaterialTheme.typography.labelMedium,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = when {
            // Both branches give onTertiaryContainer, so pressing does not change the fill even
            // though the pressed state is still collected.
            isPressed -> MaterialTheme.colorScheme.onTertiaryContainer
            else -> MaterialTheme.colorScheme.onTertiaryContainer
        }
    )
    Button(
        onClick = {},
        modifier = modifier,
        shape = RoundedCornerShape(25.dp),
        colors = colors,
        interactionSource = interactionSource
    ) {
        Text(
            text = text,
            color = Color.White,
            style = textStyle
        )
    }
}

@Composable
fun NormalButtonSecondary(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle = MaterialTheme.typography.labelMedium,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // Same press swap as the other filled buttons, written as an if: grey4 while held, grey2 at
    // rest.
    val containerColor = if (isPressed) grey4 else grey2

    val colors = ButtonDefaults.buttonColors(
        containerColor = containerColor
    )
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(25.dp),
        colors = colors,
        interactionSource = interactionSource
    ) {
        Text(
            text = text,
            color = Color.White,
            style = textStyle
        )
    }
}

@Composable
fun TextButtonPrimary(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle = MaterialTheme.typography.labelMedium,
    onClick: () -> Unit
) {
    Box(
        modifier
            .padding(vertical = 8.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = MaterialTheme.colorScheme.primary,
            style = textStyle
        )
    }
}

@Composable
fun TextButtonSecondary (
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle = MaterialTheme.typography.labelMedium,
    onClick: () -> Unit
) {
    Box(
        modifier
            .padding(vertical = 8.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurface,
            style = textStyle
        )
    }
}
