/*
 * Lazy-list item that draws the promotion panel. It passes the panel the promotion flag, the user,
 * the navigation controller, the view model and the drama-click callback it was built with.
 */
package com.talsania.drama.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.bytedance.sdk.djx.model.DJXDrama
import com.talsania.drama.data.model.User
import com.talsania.drama.viewmodel.MainViewModel

internal class ProfilePromotionItem(
    private val isPromotion: Boolean,
    private val user: User,
    private val navController: NavController,
    private val mainViewModel: MainViewModel,
    private val onDramaItemClick: (DJXDrama, Float, Float) -> Unit
) {
    @Composable
    fun invoke(item: LazyItemScope) {
        PromotionPanel(isPromotion, user, navController, mainViewModel, onDramaItemClick)
    }
}
