/*
 * Shows a 280 dp wide dialog whose title, body text and button label come from a JSON object;
 * callers construct it, then chain setListener and bindData, which both return the dialog itself.
 * The views are inflated in the constructor, so bindData can run right away. Both the close icon
 * and the confirm button dismiss the dialog first and then notify the listener, and confirm also
 * passes the button's current label.
 */
package com.bytedance.sdk.empay.proguard.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.bytedance.sdk.empay.proguard.result.DisplayUtils
import com.bytedance.sdk.empay.proguard.util.ClickUtils
import com.bytedance.sdk.empay.proguard.util.ContextUtils
import com.bytedance.sdk.empay.proguard.widget.SpannableHelper
import com.alralin.empay.R
import org.json.JSONObject

class CombinePayLimitDialog(context: Context, themeResId: Int = R.style.CJ_Pay_Dialog_With_Layer) : AnimDialog(context, themeResId) {

	private lateinit var btnConfirm: CJPayCustomButton
	private lateinit var tvContent: TextView
	private lateinit var tvTitle: TextView
	private lateinit var ivClose: ImageView
	/**
	 * Readable from outside but only set through setListener. When it is null, both clicks just
	 * dismiss the dialog.
	 */
	var clickListener: DialogListener? = null
		private set

	init {
		initViews()
	}

	private fun initViews() {
		val view = LayoutInflater.from(context).inflate(R.layout.cj_pay_combine_pay_limited_dialog, null)
		setContentView(view)
		// The back key cannot cancel the dialog, so the close icon and the confirm button are the
		// only ways the shown code dismisses it.
		setCancelable(false)
		ivClose = view.findViewById(R.id.cj_pay_dialog_close)
		tvTitle = view.findViewById(R.id.cj_pay_dialog_title)
		tvContent = view.findViewById(R.id.cj_pay_dialog_content)
		btnConfirm = view.findViewById(R.id.cj_pay_dialog_confirm_btn)
		view.layoutParams?.width = DisplayUtils.dipToPx(context, 280f)
		view.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
		// Checked once, when the posted task runs. Body text longer than four lines becomes
		// left-aligned, and shorter text keeps the layout's alignment. If no layout exists yet,
		// lineCount is 0 and nothing changes.
		view.post {
			if (tvContent.lineCount > 4) {
				//设置成居左
				tvContent.gravity = Gravity.LEFT
			}
		}
		bindListeners()
	}

	private fun bindListeners() {
		ClickUtils.setOnSafeClick(ivClose) {
			ContextUtils.dismissDialogSafely(this@CombinePayLimitDialog)
			clickListener?.onCloseClick()
		}
		ClickUtils.setOnSafeClick(btnConfirm) {
			ContextUtils.dismissDialogSafely(this@CombinePayLimitDialog)
			clickListener?.onConfirm(btnConfirm.text.toString())
		}
	}

	fun setListener(listener: DialogListener?) : CombinePayLimitDialog {
		clickListener = listener
		return this
	}

	fun bindData(jsonObject: JSONObject?): CombinePayLimitDialog {
		// A null object leaves every view as inflated. For a missing key, optString returns an
		// empty string, so that view shows empty text.
		jsonObject?.let {
			val page_desc = it.optString("page_desc")
			val high_light_desc = it.optString("high_light_desc")
			tvContent.text = SpannableHelper.highlightText(context, page_desc, high_light_desc, R.color.cj_pay_color_black_161823)
			btnConfirm.text = it.optString("button_desc")
			tvTitle.text = it.optString("page_title")
		}
		return this
	}


	interface DialogListener {
		fun onCloseClick()
		fun onConfirm(buttonText: String)
	}
}
