/*
 * Wraps a Material AlertDialog with a title, body text and Confirm/Cancel text buttons. Outside
 * taps and back presses reach onDismissRequest, which goes to the same handler as Cancel.
 */
package com.talsania.drama.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talsania.drama.R

/* 确认对话框：确定 / 取消，点对话框外等同取消 */
@Composable
fun YcDialog(title: String, content: String, onConfirmClick: () -> Unit, onCancelClick: () -> Unit) {
    // The dialog never hides itself. The caller must stop composing it from onConfirmClick or
    // onCancelClick.
    AlertDialog(
        onDismissRequest = onCancelClick,
        title = { Text(title) },
        text = { Text(content) },
        confirmButton = { TextButton(onClick = onConfirmClick) { Text(stringResource(R.string.Confirm)) } },
        dismissButton = { TextButton(onClick = onCancelClick) { Text(stringResource(R.string.Cancel)) } }
    )
}
