/*
 * Closes the given activity when invoked; a null activity makes the call do nothing.
 */
package com.talsania.drama.ui.splash

import android.app.Activity

internal class FinishActivityAction(
    private val activity: Activity?
) : () -> Unit {
    override fun invoke() {
        activity?.finish()
    }
}
