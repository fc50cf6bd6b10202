/*
 * Navigation options for the success path: they pop up to the Splash route and remove it too,
 * through SplashSuccessPopUp.
 */
package com.talsania.drama.ui.splash

import androidx.navigation.NavOptionsBuilder
import com.talsania.drama.navigation.Screen

internal object SplashSuccessNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(Screen.Splash.route, SplashSuccessPopUp)
    }
}
