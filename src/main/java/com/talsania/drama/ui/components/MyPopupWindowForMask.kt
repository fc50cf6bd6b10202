/*
 * Fades a full-screen dimmed mask and a centred white card in and out according to visible.
 * Tapping the mask outside the card calls onDismiss. Taps on the card are consumed by an empty
 * gesture detector, so they never reach the mask's handler. The component never changes visible
 * itself, so onDismiss must set it false to start the fade-out.
 */
package com.talsania.drama.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

/* 带遮罩的弹窗: 点遮罩关闭, 点内容不关闭 */
@Composable
fun MyPopupWindowForMask(
    visible: Boolean,
    onDismiss: () -> Unit,
    durationMillis: Int = 300,
    content: @Composable () -> Unit
) {
    // Both fades use the same tween of durationMillis, 300ms by default. During the fade-out the
    // content stays composed until the animation ends.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(tween(durationMillis)),
        exit = fadeOut(tween(durationMillis))
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onDismiss() },
            contentAlignment = Alignment.Center
        ) {
            // The horizontal padding comes before the background, which insets the card 24dp from
            // the screen edges. The vertical padding comes after the tap detector, so it pads the
            // content inside the card.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .background(Color.White, RoundedCornerShape(16.dp))
                    .pointerInput(Unit) { detectTapGestures { } }
                    .padding(vertical = 24.dp),
                contentAlignment = Alignment.Center
            ) {
                content()
            }
        }
    }
}
