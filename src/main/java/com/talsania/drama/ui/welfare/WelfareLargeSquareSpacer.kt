/*
 * Lazy-list item content that draws an empty 36 dp square, so its 36 dp height sets the vertical
 * gap it adds to the list.
 */
package com.talsania.drama.ui.welfare

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val WelfareLargeSquareSpacer: @Composable
LazyItemScope.() -> Unit = {
    Spacer(Modifier.size(36.dp))
}
