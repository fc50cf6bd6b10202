/*
 * Turns a reward failure into a one-argument callback: each reason is passed, together with the
 * held context and view model, to RewardErrorHandle.
 */
package com.talsania.drama.ui.eatsubsidy

import android.content.Context
import com.talsania.drama.common.RewardErrorHandle
import com.talsania.drama.data.model.RewardFailReason
import com.talsania.drama.viewmodel.MainViewModel

private class RewardFailHandler(
    private val context: Context,
    private val mainViewModel: MainViewModel
    ) : (RewardFailReason) -> Unit {
    override fun invoke(failReason: RewardFailReason) {
        // Any value this call returns is discarded.
        RewardErrorHandle(
            context,
            failReason,
            mainViewModel
        )
    }
}
