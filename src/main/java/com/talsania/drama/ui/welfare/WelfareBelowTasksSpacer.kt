/*
 * Lazy-list item content that draws an empty 8 dp square, so in a vertical list it spaces
 * neighbouring items 8 dp apart.
 */
package com.talsania.drama.ui.welfare

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val WelfareBelowTasksSpacer: @Composable
LazyItemScope.() -> Unit = {
    Spacer(Modifier.size(8.dp))
}
