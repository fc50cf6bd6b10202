/*
 * Shows a withdrawal's transaction details in a lazy list item through TransactionDetailsView.
 */
package com.talsania.drama.ui.withdrawprogress

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.talsania.drama.data.model.WithdrawInfoResponse

internal class WithdrawProgressDetailsContent(
    private val withdrawInfo: State<WithdrawInfoResponse?>
) {
    /**
     * Because it is a LazyItemScope extension, it can only be called inside a lazy list item.
     */
    @Composable
    fun LazyItemScope.Content() {
        TransactionDetailsView(currentWithdrawInfo(withdrawInfo))
    }
}
