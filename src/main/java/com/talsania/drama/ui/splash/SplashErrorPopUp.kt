/*
 * Makes popUpTo inclusive, so the target destination itself is also removed.
 */
package com.talsania.drama.ui.splash

import androidx.navigation.PopUpToBuilder

internal object SplashErrorPopUp : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
