/*
 * Lazy-list item content that fixes only the spacer's height, adding an 8 dp vertical gap and
 * leaving its width to the parent's constraints.
 */
package com.talsania.drama.ui.welfare

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val WelfareBelowWalletSpacer: @Composable
LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(8.dp))
}
