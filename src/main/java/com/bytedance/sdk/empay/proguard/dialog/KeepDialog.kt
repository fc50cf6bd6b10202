/*
 * Builds a non-cancelable dialog whose close image, main button and alternate verify link forward
 * their clicks to an optional Listener. The constructor inflates and binds every view, so the
 * chained setters can be called right after construction and before show. setContent chooses
 * between a single text paragraph, with one span coloured between '$' markers, and a list of
 * RetainMessageInfo rows built from an item layout; each mode hides the other's view. Window
 * animation and placement come from AnimDialog.
 */
package com.bytedance.sdk.empay.proguard.dialog

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.HostInfo
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.data.RetainMessageInfo
import com.android.ttcjpaysdk.base.ui.widget.ColorTextSpan
import com.bytedance.sdk.empay.proguard.result.DisplayUtils
import com.bytedance.sdk.empay.proguard.util.ClickUtils
import com.bytedance.sdk.empay.proguard.widget.TypefaceHelper
import com.alralin.empay.R

class KeepDialog(context: Context, themeResId: Int) : AnimDialog(context, themeResId) {
    private lateinit var closeImage: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var contentTextView: TextView
    private lateinit var contentListLayout: LinearLayout
    private lateinit var anotherVerifyType: TextView
    private lateinit var singleBtn: CJPayCustomButton
    /**
     * Set by the caller; while it is null, the three clicks do nothing.
     */
    var listener: Listener? = null

    init {
        initView()
    }

    private fun initView() {
        val rootView: View = LayoutInflater.from(context).inflate(R.layout.cj_pay_view_keep_dialog_layout, null)
        setContentView(rootView)
        // Back presses cannot dismiss it, so closing depends on what the listener does with the
        // click callbacks.
        this.setCancelable(false)

        closeImage = rootView.findViewById(R.id.keep_dialog_close_image)
        titleTextView = rootView.findViewById(R.id.keep_dialog_title)
        contentTextView = rootView.findViewById(R.id.keep_dialog_text)
        contentListLayout = rootView.findViewById(R.id.content_list_layout)
        singleBtn = rootView.findViewById(R.id.keep_dialog_btn)
        anotherVerifyType = rootView.findViewById(R.id.keep_dialog_another_verify_type)

        ClickUtils.setOnSafeClick(closeImage) {
            listener?.onCloseClick()
        }
        ClickUtils.setOnSafeClick(singleBtn) {
            listener?.onSingleButtonClick()
        }
        ClickUtils.setOnSafeClick(anotherVerifyType) {
            listener?.onVerifyTypeClick()
        }
        // Fixes the card at 280dp wide, with its height wrapping the content.
        rootView.layoutParams.width = DisplayUtils.dpToPx(context, 280F)
        rootView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun setTitle(title: String): KeepDialog {
        titleTextView.text = title
        return this
    }

    fun setButtonText(buttonDesc: String): KeepDialog {
        singleBtn.text = buttonDesc
        return this
    }

    fun setAnotherVerifyText(verifyDesc: String): KeepDialog {
        // An empty string hides the link; a non-empty one shows it and gives the button a 13dp
        // bottom margin, with the cast assuming the button sits in a RelativeLayout.
        if (verifyDesc.isNotEmpty()) {
            anotherVerifyType.run {
                text = verifyDesc
                visibility = View.VISIBLE
            }
            val layoutParams = singleBtn.layoutParams as RelativeLayout.LayoutParams
            layoutParams.bottomMargin = DisplayUtils.dpToPx(anotherVerifyType.context, 13f)
        } else {
            anotherVerifyType.visibility = View.GONE
        }
        return this
    }

    /**
     * Content that is neither a String nor an ArrayList leaves the views as they were; list
     * elements are treated as RetainMessageInfo without a check.
     */
    fun setContent(content: Any): KeepDialog {
        when (content) {
            is String -> {
                showTextContent(content)
            }
            is ArrayList<*> -> {
                showListContent(content as ArrayList<RetainMessageInfo>)
            }
        }
        return this
    }

    private fun showTextContent(content: String): KeepDialog {
        // An empty string hides the text view, and the list is always hidden in this mode.
        contentTextView.visibility = if (content == "") View.GONE else View.VISIBLE
        contentListLayout.visibility = View.GONE
        // the text between the first and the last '$' is highlighted
        val startP = content.indexOf('$')
        val endP = content.lastIndexOf('$')
        // No '$' or exactly one means the text is shown as given, with a lone '$' kept in it.
        if (startP == -1 || startP == endP) {
            contentTextView.text = content
        } else {
            // With two markers, e.g. "a$bc$d": startP is 1 and endP is 4, the filtered text is
            // "abcd", and the span covers indices 1 until 3, which is "bc". endP drops by one
            // because the first '$' before it has been removed.
            val text = content.filter {
                it != '$' // 去掉所有$
            }
            val builder = SpannableString(text)
            val appContext = HostInfo.applicationContext
            // Without an application context the text is still shown, just without the colour.
            if (appContext != null) {
                builder.setSpan(
                    ColorTextSpan(color = appContext.resources.getColor(R.color.cj_pay_color_orange_FF6E26)),
                    startP,
                    endP - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            contentTextView.text = builder
        }

        return this
    }

    private fun showListContent(content: ArrayList<RetainMessageInfo>): KeepDialog {
        contentListLayout.visibility = View.VISIBLE
        contentTextView.visibility = View.GONE
        // Clearing first means a repeated setContent replaces the rows instead of appending to
        // them.
        contentListLayout.removeAllViews()

        val itemHeight = DisplayUtils.dpToPx(context, 64F)
        val horizontalPadding = DisplayUtils.dpToPx(context, 20F)
        for ((index, item) in content.withIndex()) {
            val itemView: View = LayoutInflater.from(context).inflate(R.layout.cj_pay_item_keep_dialog_layout, null)
            // Each row is 64dp high with 20dp side margins; the first row gets 10dp above it, and
            // later rows get 8dp.
            val topPadding = if (index == 0) DisplayUtils.dpToPx(context, 10F) else DisplayUtils.dpToPx(context, 8F)
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight)
            layoutParams.setMargins(horizontalPadding, topPadding, horizontalPadding, 0)
            itemView.layoutParams = layoutParams
            val leftTopText = itemView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_left_top_text)
            // When the message is null or empty, the top-left label keeps whatever visibility the
            // item layout gives it.
            if (!item.top_left_msg.isNullOrEmpty()) {
                leftTopText.visibility = View.VISIBLE
                leftTopText.text = item.top_left_msg
            }
            val leftUnit = itemView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_left_unit)
            val leftAmount = itemView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_left_amount)
            val leftText = itemView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_left_text)
            TypefaceHelper.applyNumberTypeface(context, leftUnit)
            TypefaceHelper.applyNumberTypeface(context, leftAmount)
            // Type 2 shows left_msg as plain text; any other value shows it as an amount next to
            // the unit view, both drawn with the number typeface.
            if (item.left_msg_type == 2) {
                leftText.text = item.left_msg
                leftText.visibility = View.VISIBLE
                leftUnit.visibility = View.GONE
                leftAmount.visibility = View.GONE
            } else {
                leftAmount.text = item.left_msg
                leftUnit.visibility = View.VISIBLE
                leftAmount.visibility = View.VISIBLE
                leftText.visibility = View.GONE
            }
            val rightText = itemView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_right_text)
            rightText.text = item.right_msg
            contentListLayout.addView(itemView)
        }
        return this
    }

    /**
     * Callbacks for the three clickable views; the dialog does not dismiss itself on any of them.
     */
    interface Listener {
        fun onCloseClick()
        fun onSingleButtonClick()
        fun onVerifyTypeClick()
    }
}
