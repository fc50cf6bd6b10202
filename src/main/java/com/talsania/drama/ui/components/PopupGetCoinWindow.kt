/*
 * Shows a modal reward dialog over a translucent scrim. It has a white 300dp card with the title,
 * a coin image, the earned amount and one button, and below the card sits a separate close icon.
 * The scrim swallows taps, so tapping outside the card does nothing. The button and the close icon
 * are the only things that react.
 */
package com.talsania.drama.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talsania.drama.R
import com.talsania.drama.ui.theme.Orange7

/**
 * 获得金币弹窗：显示本次获得的金币，按钮(onOk)去看视频再得金币，关闭图标(onClose)关闭。两个回调都不会自己
 * 隐藏弹窗，调用方要把 show 置为 false。
 */
@Composable
fun PopupGetCoinWindow(
    show: Boolean,
    title: String,
    coins: Int,
    desc: String,
    onOk: () -> Unit,
    onClose: () -> Unit
) {
    // Returning early drops the whole dialog from composition at once, with no exit animation, and
    // its remembered interaction sources go with it.
    if (!show) return
    // The empty click handler on the full-screen scrim consumes taps, so they neither reach the
    // screen below nor dismiss the dialog.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x80000000))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {},
        contentAlignment = Alignment.Center
    ) {
        // The outer Column stacks the card and the close icon and centres both horizontally, with
        // the icon 16dp below the card on the scrim.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Column(
                modifier = Modifier
                    .width(300.dp)
                    .background(Color.White, RoundedCornerShape(16.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = title,
                    color = Color.Black,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                )
                Spacer(Modifier.height(16.dp))
                Image(
                    painter = painterResource(id = R.drawable.popup_window_coin),
                    contentDescription = null,
                    modifier = Modifier.size(72.dp)
                )
                Spacer(Modifier.height(8.dp))
                // The amount is a plus sign and coins followed by the Coin string, so coins = 50
                // shows +50 directly followed by that string, with no space between.
                Text(
                    text = "+$coins" + stringResource(R.string.Coin),
                    color = Orange7,
                    style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold)
                )
                Spacer(Modifier.height(24.dp))
                // The button fills the card's width at 46dp high and shows desc as its label. Its
                // click goes straight to onOk.
                NormalButton(
                    modifier = Modifier.fillMaxWidth().height(46.dp),
                    text = desc,
                    textStyle = MaterialTheme.typography.bodyMedium,
                    onClick = onOk
                )
            }
            Spacer(Modifier.height(16.dp))
            // The icon's 28dp bounds are its whole hit area, and it shows no ripple.
            Icon(
                painter = painterResource(R.drawable.popup_close),
                contentDescription = stringResource(R.string.Close),
                modifier = Modifier
                    .size(28.dp)
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onClose() },
                tint = Color.White
            )
        }
    }
}
