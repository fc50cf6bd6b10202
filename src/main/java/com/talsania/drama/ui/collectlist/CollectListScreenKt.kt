/*
 * Fills the available space with a yellow background and centres one fixed line of text in it.
 */
package com.talsania.drama.ui.collectlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.talsania.drama.viewmodel.MainViewModel

@Composable
fun CollectListScreen(mainViewModel: MainViewModel, modifier: Modifier = Modifier) {
    // fillMaxSize makes the box take all the space its parent allows, so Alignment.Center puts the
    // text in the middle of that area.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Yellow),
        contentAlignment = Alignment.Center
    ) {
        // The text is a literal rather than a string resource, so it is the same in every
        // language.
        Text("Recommend Screen")
    }
}
