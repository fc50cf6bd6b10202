/*
 * Shows the drama list as a three-column lazy grid with one card per drama, and forwards card
 * clicks along with their two float values. dramaListContent wraps the list in
 * rememberUpdatedState, builds a DramaGridContent and invokes it straight away. The grid therefore
 * reads the current list through the State. The caller owns listState, so it also controls the
 * scroll position.
 */
package com.talsania.drama.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.unit.dp

import com.bytedance.sdk.djx.model.DJXDrama
import com.talsania.drama.ui.moviedetail.DramaCard

class DramaGridContent(
    private val listState: LazyGridState,
    private val dramaListState: State<List<DJXDrama>>,
    private val onDramaItemClick: (DJXDrama, Float, Float) -> Unit
) {
    @Composable
    operator fun invoke() {
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            state = listState,
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // The item count and each lookup read the same State. No key is given, so items are
            // identified by position.
            items(dramaListState.value.size) {
                DramaCard(
                    dramaListState.value[it],
                    onDramaItemClick
                )
            }
        }
    }
}

@Composable
fun dramaListContent(
    listState: LazyGridState,
    dramaList: List<DJXDrama>,
    onItemClick: (DJXDrama, Float, Float) -> Unit
) {
    // A new wrapper object is created on every recomposition and invoked at once, so it holds no
    // state of its own.
    DramaGridContent(listState, rememberUpdatedState(dramaList), onItemClick)()
}
