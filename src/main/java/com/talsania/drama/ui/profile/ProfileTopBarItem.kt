/*
 * Lazy-list item that draws the top bar with the given navigation controller.
 */
package com.talsania.drama.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class ProfileTopBarItem(
    private val navController: NavController
) {
    @Composable
    fun invoke(item: LazyItemScope) {
        TopBar(navController)
    }
}
