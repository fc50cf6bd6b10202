/*
 * Lazy-list item content that draws an empty 16 dp square, which in a vertical list leaves a 16 dp
 * gap between items.
 */
package com.talsania.drama.ui.welfare

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val WelfareBelowTitleSpacer: @Composable
LazyItemScope.() -> Unit = {
    Spacer(Modifier.size(16.dp))
}
