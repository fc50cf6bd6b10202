/*
 * Builds the app's Material 3 theme from two fixed color schemes and the shared Typography. Both
 * schemes use the same brand primary, secondary and tertiary colors, and they differ in container,
 * background, surface and text colors. LWatchTheme picks one scheme by a dark-mode flag. Both
 * schemes are private top-level values built once, so switching mode only changes which scheme is
 * passed to MaterialTheme.
 */
package com.talsania.drama.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

private val LightColorScheme = lightColorScheme(
    primary = Brand5,
    onPrimary = Bg0Light,
    primaryContainer = Brand0,
    onPrimaryContainer = Text0Light,
    secondary = SecondaryLight,
    secondaryContainer = Bg1Light,
    onSecondaryContainer = Text2Light,
    tertiary = TertiaryLight,
    onTertiaryContainer = Text3Light,
    background = Bg1Light,
    surface = Bg0Light,
    onSurface = Text0Light,
    onSurfaceVariant = Text1Light,
    inverseOnSurface = Text0Light
)

/**
 * onPrimary stays Bg0Light in the dark scheme as well, because the same Brand5 primary sits behind
 * it in both modes.
 */
private val DarkColorScheme = darkColorScheme(
    primary = Brand5,
    onPrimary = Bg0Light,
    primaryContainer = Bg1Dark,
    onPrimaryContainer = Text0Dark,
    secondary = SecondaryLight,
    secondaryContainer = Bg2Dark,
    onSecondaryContainer = Text2Dark,
    tertiary = TertiaryLight,
    onTertiaryContainer = Text3Dark,
    background = Bg0Dark,
    surface = Bg1Dark,
    onSurface = Text0Dark,
    onSurfaceVariant = Text1Dark,
    inverseOnSurface = Bg0Light
)

/**
 * darkTheme defaults to the system setting, so a caller only needs to pass it to force one mode
 * regardless of the device.
 */
@Composable
fun LWatchTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme,
        typography = Typography,
        content = content
    )
}
