/*
 * Requests the next page of recommended dramas when a true end-of-list flag arrives, sizing the
 * page from the list held in state; false is ignored. The helper below wraps a plain list in new
 * state and emits one flag.
 */
package com.talsania.drama.ui.moviedetail

import android.util.Log
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.bytedance.sdk.djx.model.DJXDrama
import com.talsania.drama.viewmodel.DramaViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class RecommendLoadCollector(
    private val dramaViewModel: DramaViewModel,
    val recommendDramaListState: State<List<DJXDrama>>
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            Log.d("HomeScreen1", "到达底部")
            val recommendDramaData = recommendDramaListState.value
            // 30 items per page; request the page after the ones already loaded
            val size: Int = recommendDramaData.size / 30
            // E.g. 60 loaded gives 2 full pages, so page 3; 45 gives 1, so page 2.
            val page: Int = size + 1
            dramaViewModel.loadRecommendDramaList(
                page,
                30,
                false
            )
        }
    }
}

internal suspend fun recommendDramaCollector(
    dramaViewModel: DramaViewModel,
    recommendDramaList: List<DJXDrama>,
    isAtEnd: Boolean
) = RecommendLoadCollector(dramaViewModel, mutableStateOf(recommendDramaList)).emit(isAtEnd)
