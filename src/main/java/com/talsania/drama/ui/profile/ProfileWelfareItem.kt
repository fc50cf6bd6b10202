/*
 * Lazy-list item that draws the welfare panel from the user, view model and navigation controller
 * it holds.
 */
package com.talsania.drama.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.talsania.drama.data.model.User
import com.talsania.drama.viewmodel.MainViewModel

internal class ProfileWelfareItem(
    private val user: User,
    private val mainViewModel: MainViewModel,
    private val navController: NavController
) {
    @Composable
    fun invoke(item: LazyItemScope) {
        WelfarePanel(user, mainViewModel, navController)
    }
}
