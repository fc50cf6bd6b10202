/*
 * Renders the footer slogan as a centred column: the slogan image at a fixed 24 dp height, with
 * the same slogan string below it as small text.
 */
package com.talsania.drama.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talsania.drama.R

/* 页面底部标语 */
@Composable
fun SloganPanel() {
    // The column fills the width and adds 24 dp above and below, so the slogan sits centred with
    // space around it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // ContentScale.Fit keeps the image's aspect ratio inside the fixed 24 dp height, so the
        // drawable decides the image's width.
        Image(
            painter = painterResource(R.drawable.slogan),
            contentDescription = stringResource(R.string.Slogan),
            modifier = Modifier.height(24.dp),
            contentScale = ContentScale.Fit
        )
        Text(
            text = stringResource(R.string.Slogan),
            color = MaterialTheme.colorScheme.onTertiaryContainer,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
