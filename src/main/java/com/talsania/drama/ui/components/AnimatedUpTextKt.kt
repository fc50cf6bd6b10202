/*
 * Shows a line of text that stays hidden for one second after it enters composition, then appears
 * at the bottom centre of the available space and rises 22 dp. A single LaunchedEffect runs both
 * steps in order: it sets the visibility flag, then animates the shared offset. Each animation
 * frame changes the offset value, which recomposes the Text at its new position.
 */
package com.talsania.drama.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talsania.drama.ui.theme.Orange3 as orange3
import kotlinx.coroutines.delay

@Composable
fun AnimatedUpText(content: String) {
    // Vertical offset in dp. 0 rests the text at the bottom edge, negative values move it up, and
    // the animation ends at -22.
    val offsetY = remember { Animatable(0f) }
    // Stays false during the initial delay so nothing is drawn; remember keeps both values across
    // recompositions.
    var visible by remember { mutableStateOf(false) }

    // Show the text after a second, then slide it upwards
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time the composable enters composition; a new
        // content string does not restart the delay or the animation.
        delay(1000)
        visible = true
        // Visibility is set before the animation starts, so the text first appears at offset 0 and
        // then slows to a stop at -22 over 1000 ms.
        offsetY.animateTo(-22f, animationSpec = tween(
            durationMillis = 1000,
            easing = LinearOutSlowInEasing
        ))
    }

    if (visible) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The animated value is read here on every frame. With LinearOutSlowInEasing, the text
            // has already moved past -11 dp at the halfway point in time.
            Text(
                text = content,
                modifier = Modifier.offset(y = offsetY.value.dp),
                color = orange3,
                style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold)
            )
        }
    }
}
