/*
 * Holds a no-argument lambda that calls openAppSettings each time it runs.
 */
package com.talsania.drama.ui.profile

val openSettings = {
    openAppSettings()
}
