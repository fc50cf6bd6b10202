/*
 * Builds a tap handler that copies a logged-in user's write-off code to the clipboard on a double
 * tap. The caller's lastTapTime state holds the previous tap time across calls.
 */
package com.talsania.drama.ui.profile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.talsania.drama.data.model.User
import com.talsania.drama.data.model.UserOnlineStatusEnum

internal fun WriteOffCodeTap(
    user: User,
    lastTapTime: MutableState<Long>,
    clipboardManager: ClipboardManager
): (Offset) -> Unit = {
    if (user.online == UserOnlineStatusEnum.LOGIN.value) {
        val currentTime = System.currentTimeMillis()
        // Taps 300 ms apart or closer count as a double tap; for example, taps at 1000 and 1250
        // give a gap of 250, which copies.
        if (currentTime - lastTapTime.value <= 300L) {
            // 如果是双击
            val writeOffCode = user.writeOffCode
            if (writeOffCode != null) {
                clipboardManager.setText(AnnotatedString(writeOffCode))
            }
        }
        // This runs after the check on every logged-in tap, so three quick taps copy twice.
        lastTapTime.value = currentTime
    }
}
