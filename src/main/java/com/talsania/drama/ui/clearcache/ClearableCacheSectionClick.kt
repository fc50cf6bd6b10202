/*
 * Wraps a click lambda in a private function object whose invoke forwards to it.
 */
package com.talsania.drama.ui.clearcache

private class ClearableCacheSectionClick(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() = onClick()
}
