/*
 * Renders one row of the category list. When a current category is set, it draws the
 * collapsed-style item followed by a 2 dp spacer. Otherwise it draws the plain item.
 */
package com.talsania.drama.ui.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.talsania.drama.viewmodel.DramaViewModel

class CategoryListItemContent(
    private val items: List<String>,
    private val currCate: String,
    private val dramaViewModel: DramaViewModel,
    private val onCategoryClick: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items; an out-of-range index throws.
        val category = items[index]
        // Any non-empty currCate selects the collapsed layout, and only that layout is given the
        // view model.
        if (currCate != "") {
            CategoryItemForCollapsed(category, currCate, dramaViewModel, onCategoryClick)
            Spacer(Modifier.size(2.dp))
        } else {
            CategoryItem(category, currCate, onCategoryClick)
        }
    }
}
