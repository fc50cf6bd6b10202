/*
 * Holds one composable lambda that draws a prompt in the theme's bodyLarge style, colored with
 * text2Light, for display inside a code input field.
 */
package com.talsania.drama.ui.verifyphonecode

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.talsania.drama.ui.theme.Text2Light as text2Light

internal object `ComposableSingletons$VerifyPhoneCodeScreenKt` {

    // Hint text shown inside the verification code input
    internal val `lambda-1`: @Composable () -> Unit = {
        Text(
            "请输入您收到的验证码",
            color = text2Light,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
