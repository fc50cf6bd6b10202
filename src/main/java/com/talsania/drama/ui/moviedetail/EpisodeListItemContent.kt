/*
 * Renders one episode cell: slot position i picks a value from items, which counts as selected
 * when it equals the shared ref's current element, and EpisodeItem gets a click that reports that
 * value.
 */
package com.talsania.drama.ui.moviedetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.bytedance.sdk.djx.model.DJXEpisodeStatus
import kotlin.jvm.internal.Ref

internal class EpisodeListItemContent(
    private val items: List<Int>,
    private val selectedIndex: Ref.IntRef,
    private val episodeStatusList: List<DJXEpisodeStatus>,
    private val onItemSelected: Function1<Int, Unit>,
    private val dirty: Int
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope?, i: Int) {
        val index = items[i]
        val isSelected = index == selectedIndex.element
        // Keyed on the callback and the index, so recomposition reuses the same lambda until
        // either changes.
        val onClick =
            remember(onItemSelected, index) {
                {
                    onItemSelected.invoke(index)
                }
            }
        EpisodeItem(index, isSelected, episodeStatusList, onClick)
    }
}
