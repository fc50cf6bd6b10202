/*
 * Click handler that runs the supplied open callback on each call.
 */
package com.talsania.drama.ui.profile

internal class PermissionOpenClick(
    private val onOpen: () -> Unit
) : Function0<Unit> {
    override fun invoke() = onOpen()
}
