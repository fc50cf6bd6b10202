/*
 * Navigation options that pop the back stack up to and including Splash, through SplashPopUp.
 */
package com.talsania.drama.ui.splash

import androidx.navigation.NavOptionsBuilder
import com.talsania.drama.navigation.Screen

internal object SplashNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(Screen.Splash.route, SplashPopUp)
    }
}
