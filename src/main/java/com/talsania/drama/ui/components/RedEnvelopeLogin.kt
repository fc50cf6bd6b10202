/*
 * Floats a red-envelope image with a slogan in the bottom-end corner of its parent, and tapping it
 * navigates to the phone-number input screen. The full-size Box only positions the envelope, 12dp
 * from the end and 96dp above the bottom. The click handler sits on the inner Column, so only the
 * image and slogan respond.
 */
package com.talsania.drama.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.talsania.drama.R
import com.talsania.drama.navigation.Screen

/* 未登录时悬浮的红包, 点击去登录 */
@Composable
fun RedEnvelopeLogin(navController: NavController) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(end = 12.dp, bottom = 96.dp),
        contentAlignment = Alignment.BottomEnd
    ) {
        // The indication is null, so no ripple shows. The tap target spans both the image and the
        // text under it.
        Column(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // launchSingleTop stops repeated taps from stacking a second InputPhone
                // destination when it is already at the top of the back stack.
                navController.navigate(Screen.InputPhone.route) {
                    launchSingleTop = true
                }
            },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.red_envelope_login),
                contentDescription = stringResource(R.string.Login),
                modifier = Modifier.size(64.dp)
            )
            Text(
                text = stringResource(R.string.RedEnvelopeSolgan),
                color = Color.Red,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}
