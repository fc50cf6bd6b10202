/*
 * Navigation options block that configures nothing, so navigation keeps its defaults.
 */
package com.talsania.drama.ui.profile

import androidx.navigation.NavOptionsBuilder

internal object EmptyNavOptions : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(navOptionsBuilder: NavOptionsBuilder) = Unit
}
