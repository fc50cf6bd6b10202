/*
 * Holds the selection state and callbacks that one amount cell needs, so a lazy grid can render
 * each cell by index. invoke looks up amountList[index] and passes it, with the current
 * selectedIndex, view model and onSelected callback, to AmountOption.
 */
package com.talsania.drama.ui.incomelist

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.talsania.drama.data.model.AmountItem
import com.talsania.drama.viewmodel.MainViewModel

internal class AmountPanelItem(
    private val selectedIndex: Int,
    private val amountList: List<AmountItem>,
    private val mainViewModel: MainViewModel,
    private val onSelected: (Int) -> Unit
) {
    // Grid cell content for the amount at [index]
    @Composable
    operator fun invoke(itemScope: LazyGridItemScope, index: Int) {
        // The index must be within amountList, otherwise the list lookup throws.
        AmountOption(
            selectedIndex = selectedIndex,
            index = index,
            item = amountList[index],
            mainViewModel = mainViewModel,
            onSelected = onSelected
        )
    }
}
