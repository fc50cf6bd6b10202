/*
 * Click handler that runs the supplied dismiss callback on each call.
 */
package com.talsania.drama.ui.profile

internal class PermissionDismissClick(
    private val onDismiss: () -> Unit
) : Function0<Unit> {
    override fun invoke() = onDismiss()
}
