/*
 * Fixed account-cancellation label, callable only inside a Row because of its RowScope receiver.
 */
package com.talsania.drama.ui.deleteuser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.DeleteUserLabel() {
    Text("注销账号")
}
