/*
 * Draws one recommendation grid cell: the drama at the given index goes to DramaCard together with
 * the click callback, which takes a drama and two floats.
 */
package com.talsania.drama.ui.moviedetail

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.bytedance.sdk.djx.model.DJXDrama

internal class GuessYouLikeGridItem(
    private val dramaList: List<DJXDrama>,
    private val onDramaItemClick: Function3<DJXDrama, Float, Float, Unit>,
    private val dirty: Int
) {
    @Composable
    operator fun invoke(item: LazyGridItemScope, index: Int) {
        val dramaItem = dramaList[index]
        DramaCard(
            drama = dramaItem,
            onClick = onDramaItemClick,
        )
    }
}
