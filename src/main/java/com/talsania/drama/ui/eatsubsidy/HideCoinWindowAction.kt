/*
 * Callback that closes the coin window by setting the shared visibility flag to false.
 */
package com.talsania.drama.ui.eatsubsidy

import androidx.compose.runtime.MutableState

private class HideCoinWindowAction(
    private val showGetCoinWindow: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showGetCoinWindow.value = false
    }
}
