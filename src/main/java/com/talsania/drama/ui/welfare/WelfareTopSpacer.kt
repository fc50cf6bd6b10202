/*
 * Lazy-list item content with an 8 dp tall empty spacer, with a body identical to
 * WelfareBelowSignInSpacer and WelfareBelowWalletSpacer.
 */
package com.talsania.drama.ui.welfare

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val WelfareTopSpacer: @Composable
LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(8.dp))
}
