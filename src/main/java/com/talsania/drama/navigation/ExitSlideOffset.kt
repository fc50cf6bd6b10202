/*
 * Ignores the width passed in and always returns 2000 pixels.
 */
package com.talsania.drama.navigation

val ExitSlideOffset: (Int) -> Int = { 2000 }
