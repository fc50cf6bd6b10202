/*
 * Shows two SDK dialogs over a plain Robolectric activity and checks their texts and listeners.
 * The first is a common dialog built by DialogFactory, and the second is a retain dialog that
 * RetainDialogHelper shows from a KeepDialogConfig.
 */
package com.bytedance.sdk.empay.proguard

import android.app.Activity
import android.app.Application
import android.widget.TextView
import com.alralin.empay.R
import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import com.bytedance.sdk.empay.proguard.dialog.DialogFactory
import com.bytedance.sdk.empay.proguard.dialog.KeepDialog
import com.bytedance.sdk.empay.proguard.keepdialog.ActionListener
import com.bytedance.sdk.empay.proguard.keepdialog.KeepDialogConfig
import com.bytedance.sdk.empay.proguard.keepdialog.RetainDialogHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogsTest {

    /**
     * Built for each test instance and fully set up, so the dialogs are shown over a resumed
     * activity.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun commonDialogShowsItsTextsAndAnswersTheConfirmButton() {
        var confirmed = false
        // createParams returns a nullable value, and !! fails the test if it is null. Each setter
        // returns the params, so the chain builds one object.
        val params = DialogFactory.createParams(activity)!!
            .setTitle("Pay failed")
            .setContent("Try another card")
            .setConfirmText("OK")
            .setCancelText("Cancel")
            .setConfirmClickListener { confirmed = true }
        DialogFactory.createDialog(params)!!.show()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Pay failed", dialog.findViewById<TextView>(R.id.cj_pay_common_dialog_title_view).text.toString())
        // Clicking the confirm view runs the listener set above.
        dialog.findViewById<TextView>(R.id.cj_pay_common_dialog_confirm_btn_view).performClick()
        assertTrue(confirmed)
    }

    @Test
    fun retainDialogShowsTheHighlightedOfferAndReportsKeep() {
        val events = mutableListOf<String>()
        val listener = object : ActionListener {
            override fun onExchangeClick(type: Int, keepDialogParams: JSONObject) { events += "exchange" }
            override fun onDialogShow(hasVoucher: Boolean, type: Int, keepDialogParams: JSONObject) {
                events += "show ${keepDialogParams.getString("activity_label")}"
            }
            override fun onKeepClick(hasVoucher: Boolean, type: Int, keepDialogParams: JSONObject) { events += "keep" }
            override fun onCancelClick(hasVoucher: Boolean, type: Int, keepDialogParams: JSONObject) { events += "cancel" }
        }
        // \$ is a literal dollar sign, so the text is Pay now for $5 off$, and the pair of $ marks
        // the highlight. The dialog shows Pay now for 5 off, and onDialogShow gets activity_label
        // 5 off.
        val retainInfo = RetainInfo(title = "Leave now?", show_retain_window = true, retain_msg_text = "Pay now for \$5 off\$")
        val config = KeepDialogConfig(tradeNo = "T1", retainInfo = retainInfo, actionListener = listener)
        // No record exists for T1 before the dialog is shown.
        assertFalse(RetainDialogHelper.consumeRetainRecord("T1", false))

        RetainDialogHelper.showDialog(activity, config.getRetainKind(), config)

        val dialog = ShadowDialog.getLatestDialog() as KeepDialog
        assertEquals("Pay now for 5 off", dialog.findViewById<TextView>(R.id.keep_dialog_text).text.toString())
        dialog.findViewById<TextView>(R.id.keep_dialog_btn).performClick()
        // Show is reported before keep, and neither exchange nor cancel fires.
        assertEquals(listOf("show 5 off", "keep"), events)
        assertFalse(dialog.isShowing)
        // Once the dialog has been shown and kept, a record for T1 is there to consume.
        assertTrue(RetainDialogHelper.consumeRetainRecord("T1", false))
    }
}
