/*
 * Renders one history row in a lazy list. It looks up the drama at the given index, animates a
 * scale value for that row from its index and the list state, and draws a horizontal drama card
 * that passes clicks to the supplied callback.
 */
package com.talsania.drama.ui.profile

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import com.bytedance.sdk.djx.model.DJXDrama
import com.talsania.drama.ui.components.DramaCardHorizontal
import com.talsania.drama.ui.home.calculateScale

internal class HistoryItemContent(
    private val items: List<DJXDrama>,
    private val listState: LazyListState,
    private val onClick: (DJXDrama, Float, Float) -> Unit
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside the list throws here.
        val drama = items[index]
        // Each change of the target value is tweened over 300 ms instead of jumping.
        val scale by animateFloatAsState(
            targetValue = calculateScale(index, listState),
            animationSpec = tween(durationMillis = 300)
        )
        DramaCardHorizontal(drama, onClick)
    }
}
