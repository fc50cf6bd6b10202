/*
 * Suspends for 2000 ms, then clears the back-press flag so the next press is treated as a first
 * press again.
 */
package com.talsania.drama.ui.home

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

suspend fun resetBackPressedOnce(backPressedOnce: MutableState<Boolean>) {
    delay(2000)
    backPressedOnce.value = false
}
