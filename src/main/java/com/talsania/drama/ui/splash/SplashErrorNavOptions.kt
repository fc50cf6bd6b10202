/*
 * Navigation options for the error path: they pop back to the Splash route and remove it too,
 * through SplashErrorPopUp.
 */
package com.talsania.drama.ui.splash

import androidx.navigation.NavOptionsBuilder
import com.talsania.drama.navigation.Screen

internal object SplashErrorNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(Screen.Splash.route, SplashErrorPopUp)
    }
}
