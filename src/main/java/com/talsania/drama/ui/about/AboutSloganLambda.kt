/*
 * A lazy-list item body that renders SloganPanel, kept as one shared composable lambda.
 */
package com.talsania.drama.ui.about

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.talsania.drama.ui.components.SloganPanel

internal val AboutSloganLambda: @Composable LazyItemScope.() -> Unit = { SloganPanel() }
