/*
 * Lazy-list item that draws the user panel from the user, navigation controller and view model it
 * was built with.
 */
package com.talsania.drama.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.talsania.drama.data.model.User
import com.talsania.drama.viewmodel.MainViewModel

internal class ProfileUserItem(
    private val user: User,
    private val navController: NavController,
    private val mainViewModel: MainViewModel
) {
    @Composable
    fun invoke(item: LazyItemScope) {
        UserPanel(user, navController, mainViewModel)
    }
}
