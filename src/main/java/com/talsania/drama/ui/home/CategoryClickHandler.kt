/*
 * Handles a category tap: it stores the chosen category, forces the collapsed state on and asks
 * the view model to load that category starting at page 1.
 */
package com.talsania.drama.ui.home

import androidx.compose.runtime.MutableState

import com.talsania.drama.viewmodel.DramaViewModel

class CategoryClickHandler(
    private val dramaCate: MutableState<String>,
    private val isCollapsed: MutableState<Boolean>,
    private val dramaViewModel: DramaViewModel
) : Function1<String, Unit> {
    override fun invoke(cate: String) {
        dramaCate.value = cate
        isCollapsed.value = true
        // 切换分类时重置页码为1
        dramaViewModel.loadCateDramaList(cate, 1, 21)
    }
}
