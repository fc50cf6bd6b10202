/*
 * Lazy-list item content that renders SloganPanel, called with no arguments, as a single item of
 * the list.
 */
package com.talsania.drama.ui.welfare

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.talsania.drama.ui.components.SloganPanel

internal val WelfareSloganLambda: @Composable
LazyItemScope.() -> Unit = {
    SloganPanel()
}
