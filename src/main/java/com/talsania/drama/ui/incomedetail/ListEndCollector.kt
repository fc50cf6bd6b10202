/*
 * Receives the at-end signal for the income list and asks the view model for the next page of
 * whichever list is shown. The type "coin" selects the coin list, and any other type value selects
 * the cash list.
 */
package com.talsania.drama.ui.incomedetail

import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.talsania.drama.data.model.UserBalanceDetail
import com.talsania.drama.data.model.UserRewardDetail
import com.talsania.drama.viewmodel.MainViewModel

import kotlinx.coroutines.flow.FlowCollector

/**
 * List end state flow collector for IncomeDetailScreen.kt
 */
internal class ListEndCollector(
    private val mainViewModel: MainViewModel,
    private val showDetailsType: MutableState<String>,
    private val coinDetails: State<List<UserRewardDetail>?>,
    private val cashDetails: State<List<UserBalanceDetail>?>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Only a visible end matters (on reaching it, or after a page arrives). A false value does nothing.
        if (value) {
            // Each list is fetched only when it already holds entries, so a null or empty list
            // never fetches here.
            if (showDetailsType.value == "coin") {
                if (!coinDetails.value.isNullOrEmpty()) {
                    Log.d("HomeScreen1", "到达底部")
                    // The loading flag is set before the coin fetch is requested.
                    mainViewModel.setLoading(true)
                    mainViewModel.fetchGetCoinDetail(1)
                }
            } else {
                if (!cashDetails.value.isNullOrEmpty()) {
                    Log.d("HomeScreen1", "到达底部")
                    // The cash branch requests the fetch with argument 1 but does not change the
                    // loading flag.
                    mainViewModel.fetchGetBalanceDetail(1)
                }
            }
        }
    }
}
