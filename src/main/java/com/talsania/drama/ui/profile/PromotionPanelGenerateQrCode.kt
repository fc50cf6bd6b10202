/*
 * Wraps generateQRCode(url, logoBitmap) in a suspend CoroutineScope block, so callers can pass it
 * to a coroutine launch.
 */
package com.talsania.drama.ui.profile

import android.graphics.Bitmap
import com.talsania.drama.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope

fun generateQrCode(
    mainViewModel: MainViewModel,
    url: String,
    logoBitmap: Bitmap
): suspend CoroutineScope.() -> Unit = {
    mainViewModel.generateQRCode(url, logoBitmap)
}
