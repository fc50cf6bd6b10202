/*
 * Shows a bottom-anchored, full-width dialog offering camera, album and exit rows, and reports the
 * picked file to onResult as a Uri array. Camera and album clicks hand the bridge object to
 * MediaHelper. Its onResult turns a successful file_path reply into a file Uri, while any other
 * reply, like the exit row, gives an empty array. Every outcome goes through dismissingCallback,
 * so the caller hears once and the dialog then closes.
 */
package com.bytedance.sdk.empay.proguard.webview

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bytedance.sdk.empay.proguard.bridge.BridgeResult
import com.bytedance.sdk.empay.proguard.bridge.JsCallback
import com.bytedance.sdk.empay.proguard.jsbridge.FilePathResolver
import com.bytedance.sdk.empay.proguard.jsbridge.MediaHelper
import com.bytedance.sdk.empay.proguard.result.DisplayUtils
import com.bytedance.sdk.empay.proguard.util.ClickUtils
import com.alralin.empay.R
import java.io.File

internal class FileChooserDialog (private val hostActivity: Activity, onResult: (Array<Uri>) -> Unit) :Dialog(hostActivity, R.style.CJ_Pay_Dialog_With_Layer)
{
    /**
     * Callback handed to MediaHelper. It exposes the host activity and turns the reply into the
     * dialog's result.
     */
    private val bridge: JsCallback = object : JsCallback {
        override val activity: Activity
            get() = this@FileChooserDialog.hostActivity

        override fun onResult(br: BridgeResult) {
            // A Uri results only from code 0 with a non-empty file_path that FilePathResolver can
            // resolve. Every other branch falls through to the empty result below.
            if (br.code == 0) {
                val jsonData = br.data
                if (jsonData != null) {
                    val encodedImagePath = jsonData.optString("file_path")
                    if (encodedImagePath.isNotEmpty()) {
                        val resolvedPath = FilePathResolver.resolve(encodedImagePath)
                        if (resolvedPath != null) {
                            val imageUri = Uri.fromFile(File(resolvedPath))
                            dismissingCallback(arrayOf(imageUri))
                            // Returning here keeps the empty-array call below from sending a
                            // second result.
                            return
                        }
                    }
                }
            }
            dismissingCallback(emptyArray())
        }
    }

    private val photoLayout: LinearLayout?
    private val galleryLayout: LinearLayout?
    private val exitLayout: LinearLayout?
    private val rootLayout: LinearLayout?

    init {
        this.setContentView(R.layout.cj_pay_action_chooser_layout)

        // A row missing from the layout stays null, and bindActions leaves it without a click
        // handler.
        photoLayout = findViewById<View>(R.id.cj_pay_action_chooser_photo) as LinearLayout?
        galleryLayout = findViewById<View>(R.id.cj_pay_action_chooser_gallery) as LinearLayout?
        exitLayout = findViewById<View>(R.id.cj_pay_action_chooser_exit) as LinearLayout?
        rootLayout = findViewById<View>(R.id.cj_pay_action_chooser_root_layout) as LinearLayout?
        configureWindow(this)
        // bindActions runs in init, but dismissingCallback is set only after init. This works
        // because it is read only inside click and bridge callbacks that run later.
        bindActions()
    }

    private fun configureWindow(dialog: Dialog) {
        rootLayout?.let {
            val lp = it.layoutParams
            // Stretches the root to the screen width. The window below is pinned to the bottom
            // edge with a slide animation.
            lp.width = DisplayUtils.getScreenWidth(hostActivity)
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.layoutParams = lp
            val window = dialog.window
            if (window != null) {
                val windowLp = window.attributes
                windowLp.x = 0
                windowLp.y = 0
                windowLp.gravity = Gravity.BOTTOM
                window.attributes = windowLp
                window.setWindowAnimations(R.style.CJ_Pay_Dialog_Up_In_Or_Down_Out_Animation)
            }
        }
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // Back presses do not close the dialog, so it ends through a media result or the exit row.
        setCancelable(false)
    }

    private fun bindActions() {

        if (photoLayout != null) {
            ClickUtils.setOnSafeClick(photoLayout) {
                MediaHelper.INSTANCE.chooseMedia(bridge, "back", "camera", 0, "")
            }
        }
        if (galleryLayout != null) {
            ClickUtils.setOnSafeClick(galleryLayout) {
                MediaHelper.INSTANCE.chooseMedia(bridge, "back", "album", 0, "")
            }
        }
        if (exitLayout != null) {
            ClickUtils.setOnSafeClick(exitLayout) {
                // Exit reports an empty array, the same value a failed pick gives.
                dismissingCallback(emptyArray())
            }
        }
    }

    // Delivers the chosen files and closes the dialog
    private val dismissingCallback: (Array<Uri>) -> Unit = { uris ->
            onResult(uris)
            dismiss()
    }

    companion object
}
