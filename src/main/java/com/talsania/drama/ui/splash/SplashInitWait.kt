/*
 * Suspends until its coroutine is cancelled, waking every 500 ms.
 */
package com.talsania.drama.ui.splash

import kotlinx.coroutines.delay

internal suspend fun splashInitWait() {
    while (true) {
        delay(500)
    }
}
