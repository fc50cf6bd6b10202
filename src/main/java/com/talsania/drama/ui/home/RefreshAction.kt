/*
 * Requests page 1 of the drama list with 30 as the second argument. It sets isRefreshing to true
 * before the call and back to false after it returns.
 */
package com.talsania.drama.ui.home

import androidx.compose.runtime.MutableState

import com.talsania.drama.viewmodel.DramaViewModel

class RefreshAction(
    private val isRefreshing: MutableState<Boolean>,
    private val dramaViewModel: DramaViewModel
) : Function0<Unit> {
    override fun invoke() {
        isRefreshing.value = true
        dramaViewModel.loadDramaList(1, 30)
        isRefreshing.value = false
    }
}
