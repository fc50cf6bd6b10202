/*
 * Click callback that requests the user's welfare counts from the view model, then opens the coin
 * window by setting the shared flag to true.
 */
package com.talsania.drama.ui.eatsubsidy

import androidx.compose.runtime.MutableState
import com.talsania.drama.viewmodel.MainViewModel

private class ClaimCoinAction(
    private val mainViewModel: MainViewModel,
    private val showGetCoinWindow: MutableState<Boolean>
    ) : () -> Unit {
    override fun invoke() {
        mainViewModel.fetchGetUserWelfareTimes()
        showGetCoinWindow.value = true
    }
}
