/*
 * A shared lazy-list item body for the account screen that renders SloganPanel.
 */
package com.talsania.drama.ui.accountsecret

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.talsania.drama.ui.components.SloganPanel

internal val AccountSecretSloganLambda: @Composable LazyItemScope.() -> Unit = { SloganPanel() }
