/*
 * Defines a file-private navigation options builder that sets nothing.
 */
package com.talsania.drama.ui.profile

import androidx.navigation.NavOptionsBuilder

private val navOptions: NavOptionsBuilder.() -> Unit = {}
