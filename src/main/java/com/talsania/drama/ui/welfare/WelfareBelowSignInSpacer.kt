/*
 * Lazy-list item content, typed with a LazyItemScope receiver so it can be passed as an item's
 * content, that adds an 8 dp vertical gap.
 */
package com.talsania.drama.ui.welfare

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val WelfareBelowSignInSpacer: @Composable
LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(8.dp))
}
