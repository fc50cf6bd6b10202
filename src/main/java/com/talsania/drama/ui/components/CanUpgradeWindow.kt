/*
 * Shows an upgrade prompt inside a masked popup, with a fixed heading, the caller's description
 * text and one upgrade button. The composable keeps no state of its own. Visibility follows the
 * show flag alone. The popup's dismiss path and the button only forward to the caller's callbacks,
 * so whether the window closes depends on how the caller updates show.
 */
package com.talsania.drama.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talsania.drama.ui.theme.Text2Light as text2Light

@Composable
fun CanUpgradeWindow(
    show: Boolean,
    title: String,
    desc: String,
    onConfirm: () -> Unit,
    onDismissClick: () -> Unit
) {
    // The dismiss lambda calls onDismissClick at the moment of dismissal, so whichever callback
    // the latest recomposition passed in is the one that runs.
    MyPopupWindowForMask(
        visible = show,
        onDismiss = { onDismissClick() }
    ) {
        // The height is fixed at 420dp and the content is stacked from the top, so a long desc
        // shares that space with the heading, the spacers and the button.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(420.dp)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The heading is fixed Chinese copy saying a new version is available; no parameter
            // changes it.
            Text(
                text = "发现新版本可升级",
                modifier = Modifier.padding(bottom = 8.dp),
                color = Color.Black,
                style = MaterialTheme.typography.headlineLarge
            )

            Spacer(Modifier.size(16.dp))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The centered Row centers desc horizontally, and the 8dp end padding shifts it
                // slightly to the left.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = desc,
                        modifier = Modifier.padding(end = 8.dp),
                        color = text2Light,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }

            // A 48dp gap separates the description from the button.
            Spacer(Modifier.size(48.dp))
            // The button is the only path to onConfirm, and it has a fixed size of 250 by 56dp.
            NormalButton(
                modifier = Modifier
                    .width(250.dp)
                    .height(56.dp),
                text = "立刻升级",
                onClick = { onConfirm() },
                textStyle = MaterialTheme.typography.bodyMedium
            )
        }

    }
}
