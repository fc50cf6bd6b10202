// Stand-in for the CJPay SDK's loading dialog (com.android.ttcjpaysdk.base.ui.widget.LoadingDialog):
// a plain progress indicator with an optional title.
package com.android.ttcjpaysdk.base.ui.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class LoadingDialog(context: Context) : Dialog(context) {
    private val titleView = TextView(context)
    private var showSuccess = false

    init {
        setCancelable(false)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(ProgressBar(context))
            addView(titleView)
        })
    }

    fun showWithTitle(title: String?) {
        titleView.text = title ?: ""
        showDefault()
    }

    fun showDefault() {
        showSuccess = try {
            show()
            true
        } catch (e: RuntimeException) {
            false
        }
    }

    fun isShowSuccess(): Boolean = showSuccess
}
