/*
 * Shows a non-cancelable tips dialog with a title, one row per IconTips content entry, and a
 * single confirm button. The constructor inflates the layout, binds the views, applies the default
 * text stroke and sets the card width, so setTips can be chained right after construction. The
 * button dismisses the dialog before calling onConfirm.
 */
package com.bytedance.sdk.empay.proguard.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.bytedance.sdk.empay.proguard.result.DisplayUtils
import com.bytedance.sdk.empay.proguard.result.TextPaintUtils
import com.bytedance.sdk.empay.proguard.util.ClickUtils
import com.bytedance.sdk.empay.proguard.util.ContextUtils
import com.alralin.empay.R

class TipsDialog(
    context: Context,
    themeResId: Int = R.style.CJ_Pay_Dialog_With_Layer
) : AnimDialog(context, themeResId) {
    private lateinit var titleTextView: TextView
    private lateinit var contentLayout: LinearLayout
    private lateinit var singleBtn: TextView
    private var listener: Listener? = null

    init {
        initView()
    }

    private fun initView() {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.cj_pay_view_tips_dialog_layout, null)
        setContentView(rootView)
        this.setCancelable(false)

        titleTextView = rootView.findViewById(R.id.cj_pay_tips_dialog_title)
        contentLayout = rootView.findViewById(R.id.cj_pay_tips_dialog_content)
        singleBtn = rootView.findViewById(R.id.cj_pay_tips_dialog_single_btn_view)

        // Dismissal comes first, so onConfirm runs after the dialog has been told to close.
        ClickUtils.setOnSafeClick(singleBtn) {
            ContextUtils.dismissDialogSafely(this@TipsDialog)
            listener?.onConfirm()
        }

        TextPaintUtils.applyDefaultTextStroke(titleTextView)
        TextPaintUtils.applyDefaultTextStroke(singleBtn)

        // 272 is a width in dp against a 375dp reference, which applyWidth scales to the real
        // screen.
        applyWidth(context, 272, rootView)
    }

    fun setTips(tips: IconTips?): TipsDialog {
        // Null tips, an empty title or an empty content list leave the dialog untouched, keeping
        // whatever was set before.
        if (tips == null || TextUtils.isEmpty(tips.title) || tips.content_list.isEmpty())
            return this
        titleTextView.text = tips.title
        // Old rows are dropped, so repeated calls replace the rows rather than append.
        contentLayout.removeAllViews()
        for (contentInfo in tips.content_list) {
            val rootView = LayoutInflater.from(context)
                .inflate(R.layout.cj_pay_item_tips_dialog_layout, null)
            val contentTitle = rootView.findViewById<TextView>(R.id.cj_pay_tips_item_title)
            val contentText = rootView.findViewById<TextView>(R.id.cj_pay_tips_item_content)
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.setMargins(0, DisplayUtils.dpToPx(context, 8f), 0, 0)
            rootView.layoutParams = lp
            // Sub-title and sub-content are made visible only when non-empty; otherwise they keep
            // the item layout's visibility.
            if (!TextUtils.isEmpty(contentInfo.sub_title)) {
                contentTitle.visibility = View.VISIBLE
                contentTitle.text = contentInfo.sub_title
                TextPaintUtils.applyDefaultTextStroke(contentTitle)
            }
            if (!TextUtils.isEmpty(contentInfo.sub_content)) {
                contentText.visibility = View.VISIBLE
                contentText.text = contentInfo.sub_content
            }
            contentLayout.addView(rootView)
        }
        return this;
    }

    // scales a width meant for a 375dp wide screen to the actual screen width
    private fun convertWidth(context: Context, pWidth: Int): Int {
        // Zero or negative widths pass through unchanged.
        if (pWidth <= 0) {
            return pWidth
        }
        val screenWidth = DisplayUtils.getScreenWidth(context)
        // Both values go through dpToPx, so the result is pWidth/375 of the screen width; for
        // example, 272 on a 1080px screen gives about 783px.
        return (DisplayUtils.dpToPx(context, pWidth.toFloat()).toFloat() /
                DisplayUtils.dpToPx(context, 375f) * screenWidth).toInt()
    }

    private fun applyWidth(context: Context, pWitdh: Int, contentView: View) {
        var width = pWitdh
        // Widths above 375 or below 0 fall back to 272. A width of 0 stays 0, convertWidth returns
        // 0, and no layout params are set.
        if (pWitdh > 375 || pWitdh < 0) {
            width = 272
        }
        width = convertWidth(context, width)
        if (width > 0) {
            // The height wraps the content; the MATCH_PARENT values given to the constructor are
            // overwritten on the next two lines.
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            lp.width = width
            lp.height = FrameLayout.LayoutParams.WRAP_CONTENT
            contentView.layoutParams = lp
        }
    }

    interface Listener {
        fun onConfirm()
    }
}
