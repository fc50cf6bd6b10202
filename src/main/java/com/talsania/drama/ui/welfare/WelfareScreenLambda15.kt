/*
 * Lazy-list item content that draws an empty 8 dp square, with a body identical to
 * WelfareBelowTasksSpacer, WelfareScreenLambda13 and WelfareScreenLambda14.
 */
package com.talsania.drama.ui.welfare

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val WelfareScreenLambda15: @Composable
LazyItemScope.() -> Unit = {
    Spacer(Modifier.size(8.dp))
}
