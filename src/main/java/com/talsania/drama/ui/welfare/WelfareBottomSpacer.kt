/*
 * Lazy-list item content with an 88 dp tall empty spacer, the largest gap of these items, with
 * only the height fixed.
 */
package com.talsania.drama.ui.welfare

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val WelfareBottomSpacer: @Composable
LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(88.dp))
}
