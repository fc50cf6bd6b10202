/*
 * A shared callback object for the captain screen that does nothing when invoked.
 */
package com.talsania.drama.ui.captain

internal object CaptainScreenCallback : () -> Unit {
  override fun invoke() = Unit
}
