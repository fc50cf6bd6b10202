/*
 * Renders the write-off code section of a profile list by passing the user, nav controller and
 * main view model on to WriteOffCodePanel.
 */
package com.talsania.drama.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.talsania.drama.data.model.User
import com.talsania.drama.viewmodel.MainViewModel

@Composable
fun LazyItemScope.ProfileContentPanelWriteOffItem(
    user: User,
    navController: NavController,
    mainViewModel: MainViewModel
) {

    WriteOffCodePanel(user = user, navController = navController,mainViewModel)
}
