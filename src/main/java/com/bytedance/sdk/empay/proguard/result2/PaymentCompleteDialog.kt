/*
 * Ends a payment result page by turning status callbacks into a numeric result code. Each callback
 * (onSuccess, onCancel, onProcessing, onError, onConfirm, showMessage) leads to finishWithResult
 * or to another scheduled query. finishWithResult stops polling, reports the code through
 * b.a().a(code) with callback params built from message, and leaves the activity with a back
 * press. For the wx/MWEB combination it instead stores the code and shows the dialog that
 * createDialog builds once, from showLoading. adjustWindow places that dialog at the bottom for a
 * landscape cashier and in the center otherwise.
 */
package com.bytedance.sdk.empay.proguard.result2

import android.app.Activity
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import com.android.ttcjpaysdk.base.b
import com.bytedance.sdk.empay.proguard.cashier.CashierParams
import com.bytedance.sdk.empay.proguard.dialog.CommonDialog
import com.bytedance.sdk.empay.proguard.dialog.DialogFactory
import com.bytedance.sdk.empay.proguard.model.ShareData
import com.bytedance.sdk.empay.proguard.result.DisplayUtils
import com.alralin.empay.R

/**
 * Payment complete popup.
 * For wx MWEB payments it shows a return/retry dialog instead of finishing right away.
 */
class PaymentCompleteDialog(contentView: View, private val resId: Int) : BaseCounterPopup(contentView, resId) {
  private val rootView: LinearLayout = contentView.findViewById(R.id.cj_pay_payment_complete_root_view)
  private val dialogRootView: LinearLayout = contentView.findViewById(R.id.cj_pay_view_payment_complete_dialog_root_view)
  /**
   * Defaults to 101. showDialog overwrites it with the code that opened the dialog, so the return
   * button reports that code.
   */
  private var showCode: Int = 101
  /**
   * Built once by createDialog. While it is null, showDialog returns without showing anything.
   */
  private var dialog: CommonDialog? = null
  
  override fun showLoading() {
    createDialog()
  }

  override fun hideLoading() {
  }

  override fun setLoading(isLoading: Boolean) {
    val context = context ?: return
    
    if (isLoading) {
      // The visibility change is queued on the root view's message queue instead of being applied
      // at once.
      rootView.post {
        dialogRootView.visibility = View.VISIBLE
      }
    } else {
      DisplayUtils.hideNavigationBar(context as Activity)
      dialogRootView.visibility = View.VISIBLE
    }
  }

  override fun onPayClick() {
  }

  override fun onConfirm() {
    val controller = progressController
    if (controller != null) {
      // Once the controller reaches its request limit, polling ends with code 101. Otherwise
      // another query is scheduled.
      if (controller.isMaxRequestCountReached()) {
        finishWithResult(101)
      } else {
        progressController?.scheduleNext()
      }
    } else {
      progressController?.scheduleNext()
    }
  }

  override fun onRetry() {
  }

  override fun onClose() {
  }

  private fun createDialog() {
    val context = context ?: return
    if (dialog == null) {
      val dialogParams = DialogFactory.createParams(context as Activity)
        .setTitle(context.resources.getString(R.string.cj_pay_is_return))
        .setCancelText(context.resources.getString(R.string.cj_pay_retry))
        .setConfirmText(context.resources.getString(R.string.cj_pay_return))
        .setCancelClickListener({
          dialog?.dismiss()
          // Retry reports code 104, not showCode, and then calls payInfo.confirm().
          b.a().a(104)?.a(CashierParams.getCallBackParams(message))
          payInfo?.confirm()
        })
        .setConfirmClickListener({
          dialog?.dismiss()
          // Return reports the recorded result code and leaves the page through a back press.
          b.a().a(showCode)?.a(CashierParams.getCallBackParams(message))
          (this.context as Activity).onBackPressed()
        })
        .setWidth(270)
        .setHeight(-2)
      
      dialog = DialogFactory.createDialog(dialogParams)
      
      // With no configuration passed, isLandscapeCashier decides the orientation from the context.
      adjustWindow(null)
      dialog?.setCanceledOnTouchOutside(false)
      // Installs the key listener that holds back-key presses, so back does not dismiss the
      // dialog. A tap outside is already blocked by the line above.
      dialog?.setOnKeyListener(BackKeyListener)
    }
  }

  override fun showMessage(errorCode: String) {
    val controller = progressController
    if (controller != null) {
      // Uses the same request-limit rule as onConfirm. The errorCode argument is not read.
      if (controller.isMaxRequestCountReached()) {
        finishWithResult(101)
      } else {
        progressController?.scheduleNext()
      }
    } else {
      progressController?.scheduleNext()
    }
  }

  override fun onSuccess() {
    finishWithResult(102)
  }

  override fun onCancel() {
    finishWithResult(101)
  }

  override fun onError() {
    b.a().a(0)?.a(CashierParams.getCallBackParams(message))
    toggleListener?.onToggle(false)
    
    var contentSize = 0
    val controller = progressController
    if (controller != null) {
      contentSize = controller.getRequestCount()
    }
    
    // When exactly one request has run, the back press waits 200 ms and is skipped if the activity
    // is already finishing. Any other count goes back at once.
    if (contentSize == 1) {
      rootView.postDelayed({
        val ctx = context
        if (ctx != null) {
          if (!(ctx as Activity).isFinishing()) {
            ctx.onBackPressed()
          }
        }
      }, 200)
    } else {
      if (context != null) {
        (context as Activity).onBackPressed()
      }
    }
    // Polling is stopped only after the back press has been issued.
    progressController?.stop()
  }

  override fun onProcessing() {
    finishWithResult(103)
  }

  private fun showDialog(showCode: Int) {
    if (context == null) return
    val dialog = dialog ?: return
    // showCode is updated even when the dialog is already showing, so return reports the latest
    // code.
    this.showCode = showCode
    if (dialog.isShowing()) return
    if ((context as Activity).isFinishing()) return
    dialog.show()
  }

  private fun finishWithResult(resultCode: Int) {
    // Hides the loading view and stops polling before either outcome.
    dialogRootView.visibility = View.GONE
    progressController?.stop()
    
    if (context != null) {
      val payType = tradeQueryBean?.data?.trade_info?.ptcode
      val tradeType = ShareData.tradeConfirmResponse?.data?.pay_params?.trade_type
      
      // Example: ptcode "wx" with trade_type "MWEB", then onSuccess, calls showDialog(102), and
      // the return button later reports 102. Any other pair reports the code at once and goes
      // back.
      if (payType == "wx" && tradeType == "MWEB") {
        showDialog(resultCode)
        return
      }
    }
    
    toggleListener?.onToggle(false)
    b.a().a(resultCode)?.a(CashierParams.getCallBackParams(message))
    
    if (context != null) {
      (context as Activity).onBackPressed()
    }
  }

  override fun resetState() {
    // The dialog is dismissed before the base state is reset.
    dialog?.dismiss()
    super.resetState()
  }

  private fun adjustWindow(newConfig: Configuration?) {
    val context = context
    val dialog = dialog
    if (dialog == null || context == null) return

    val window = dialog.window!!
    val activityWindow = (context as Activity).window
    activityWindow.navigationBarColor = Color.TRANSPARENT

    // Takes the nav bar height if it is positive. Otherwise it takes the smaller of screen and
    // content height. Example: nav bar 0, screen 2000, content 1900 gives 1900.
    val height = when {
      DisplayUtils.navBarHeight(context) > 0 -> DisplayUtils.navBarHeight(context)
      DisplayUtils.screenHeight(context) <= DisplayUtils.contentHeight(context) -> DisplayUtils.screenHeight(context)
      else -> DisplayUtils.contentHeight(context)
    }

    if (CashierParams.isLandscapeCashier(newConfig, context)) {
      setBottomWindow(height, window)
    } else {
      setCenteredWindow(window)
    }
  }

  private fun setBottomWindow(height: Int, window: Window) {
    val attributes: WindowManager.LayoutParams = window.attributes
    attributes.x = 0
    // With bottom gravity, y lifts the window from the bottom edge. Example: height 300 px and 107
    // dp at density 2 (214 px) give y = (300 − 214) / 2 = 43.
    attributes.y = (height - DisplayUtils.dpToPx(context, 107f)) / 2
    window.setAttributes(attributes)
    window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
  }

  private fun setCenteredWindow(window: Window) {
    val attributes: WindowManager.LayoutParams = window.attributes
    attributes.x = 0
    attributes.y = 0
    window.setAttributes(attributes)
    window.setGravity(Gravity.CENTER or Gravity.CENTER_HORIZONTAL)
  }

  private object BackKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        // Back-key events with repeatCount 0 are consumed, so a single press neither dismisses nor
        // cancels the dialog. Auto-repeats from a held key are passed on.
        return event.repeatCount == 0
      }
      return false
    }
  }
}
