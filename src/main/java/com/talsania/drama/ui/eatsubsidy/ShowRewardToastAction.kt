/*
 * Callback that asks the view model to show the reward toast, then closes the coin window by
 * clearing the shared flag.
 */
package com.talsania.drama.ui.eatsubsidy

import androidx.compose.runtime.MutableState
import com.talsania.drama.viewmodel.MainViewModel

private class ShowRewardToastAction(
    private val mainViewModel: MainViewModel,
    private val showGetCoinWindow: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        mainViewModel.setShowRewardToast(true)
        showGetCoinWindow.value = false
    }
}
