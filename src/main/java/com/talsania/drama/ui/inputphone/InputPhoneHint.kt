/*
 * Renders the phone-input placeholder as a composable object called like a function, using the
 * theme's Text2Light colour and bodyLarge typography.
 */
package com.talsania.drama.ui.inputphone

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.talsania.drama.ui.theme.Text2Light as text2Light

internal object InputPhoneHint {
    @Composable
    operator fun invoke() {
        Text(
            text = "请输入手机号",
            color = text2Light,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
