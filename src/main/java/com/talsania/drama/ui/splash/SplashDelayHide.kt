/*
 * After 2000 ms, resets the given flag to false; cancelling the coroutine first leaves it
 * unchanged.
 */
package com.talsania.drama.ui.splash

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun splashDelayHide(backPressedOnce: MutableState<Boolean>) {
    delay(2000)
    backPressedOnce.value = false
}
