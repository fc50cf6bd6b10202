/*
 * Defines two top-level composable lambdas that are created once and reused as content blocks: one
 * for a lazy-list item and one for a row label.
 */
package com.talsania.drama.ui.clearcache

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.talsania.drama.R
import com.talsania.drama.ui.components.SloganPanel

/**
 * Lazy-list item content whose only job is to draw the slogan panel.
 */
val lambda1: @Composable LazyItemScope.() -> Unit = {
    SloganPanel()
}

/**
 * Row content that shows the OneKeyClear string resource as white text.
 */
val lambda2: @Composable RowScope.() -> Unit = {
    Text(stringResource(id = R.string.OneKeyClear),color = Color.White)
}
