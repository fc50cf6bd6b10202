package com.talsania.drama.ui.captain

import android.util.Log

/**
 * A shared callback whose only effect is a debug log under the CaptainScreen tag.
 */
internal object RetailCaptainWithdrawCallback : () -> Unit {
  override fun invoke() {
    Log.d("CaptainScreen", "立刻提现")
  }
}
