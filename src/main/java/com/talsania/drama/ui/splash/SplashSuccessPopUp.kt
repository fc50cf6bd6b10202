/*
 * Makes popUpTo inclusive, so the Splash entry itself is removed.
 */
package com.talsania.drama.ui.splash

import androidx.navigation.PopUpToBuilder

internal object SplashSuccessPopUp : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
