/*
 * Renders an invite code as a QR bitmap with a logo and posts the result to _qrCodeBitmap.
 */
package com.talsania.drama.viewmodel

import android.graphics.Bitmap

import com.talsania.drama.common.generateQRCodeWithLogo

import kotlinx.coroutines.CoroutineScope

internal fun MainViewModel.generateQRCodeCall(inviteCode: String, logoBitmap: Bitmap, scope: CoroutineScope) {
    // The call runs synchronously on the caller's thread, because nothing here launches a
    // coroutine or switches dispatcher.
    val qrBitmap = generateQRCodeWithLogo(inviteCode, logoBitmap)
    _qrCodeBitmap.postValue(qrBitmap) // 直接传递 Bitmap
}
