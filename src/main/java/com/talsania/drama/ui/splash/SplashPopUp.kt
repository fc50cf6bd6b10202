/*
 * Makes popUpTo inclusive, so the target entry is dropped too.
 */
package com.talsania.drama.ui.splash

import androidx.navigation.PopUpToBuilder

internal object SplashPopUp : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
