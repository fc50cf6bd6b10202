/*
 * Exposes a shared click callback that does nothing when invoked.
 */
package com.talsania.drama.ui.profile

val onClickCallback = {}
