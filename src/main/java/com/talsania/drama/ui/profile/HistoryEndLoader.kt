/*
 * Loads the next history page of ten items each time the collected Boolean flow emits true; false
 * values do nothing.
 */
package com.talsania.drama.ui.profile

import android.util.Log
import com.bytedance.sdk.djx.model.DJXDrama
import com.talsania.drama.viewmodel.DramaViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class HistoryEndLoader(
    private val dramas: List<DJXDrama>,
    private val dramaViewModel: DramaViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            Log.d("HomeScreen1", "到达底部")
            // Integer division picks the page from the dramas already held: 25 dramas give 25 / 10
            // + 1 = 3, and so do 20.
            val page = (dramas.size / 10) + 1
            dramaViewModel.loadHistoryDramaList(page, 10, false)
        }
    }
}
