/*
 * Shows the outcome of a payment inside a counter popup, moving from a loading spinner to a status
 * panel with the amount and payment detail rows. Each result callback picks a numeric status for
 * updateStatus, which hides the loading layout and fills the icon, text and button. refreshContent
 * then draws the amount and the detail rows from the inherited tradeQueryBean. Queries are
 * repeated through progressController until its request limit is reached, and only then is a final
 * status shown. Button taps are passed on as text to textListener, and ShareData supplies host,
 * counter and confirm data.
 */
package com.bytedance.sdk.empay.proguard.result2

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.CallbackCenter
import com.android.ttcjpaysdk.base.ExitHelper
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.bytedance.sdk.empay.proguard.model.ShareData
import com.bytedance.sdk.empay.proguard.result.DisplayUtils
import com.bytedance.sdk.empay.proguard.util.ClickUtils
import com.bytedance.sdk.empay.proguard.widget.TypefaceHelper
import com.alralin.empay.R

class PaymentResultPage(contentView: View, private val layoutResId: Int) : BaseCounterPopup(contentView, layoutResId) {

    /**
     * Every view is looked up once, when the page is built, from the contentView it is given, so
     * that layout must contain all of these ids.
     */
    private var completeRootView: LinearLayout = contentView.findViewById(R.id.cj_pay_payment_complete_root_view)
    private var backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private var titlebarRootView: FrameLayout = contentView.findViewById(R.id.cj_pay_titlebar_root_view)
    private var middleTitle: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
    private var statusLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_status_layout)
    private var statusIconLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_status_icon_layout)
    private var statusIcon: ImageView = contentView.findViewById(R.id.cj_pay_status_icon)
    private var statusView: TextView = contentView.findViewById(R.id.cj_pay_status_view)
    private var statusButton: TextView = contentView.findViewById(R.id.cj_pay_status_button)
    private var statusButtonShadow: TextView = contentView.findViewById(R.id.cj_pay_status_button_shadow)
    private var loadingOuterLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
    private var loadingLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_loading_layout)
    private var totalUnit: TextView = contentView.findViewById(R.id.cj_pay_total_unit)
    private var totalValue: TextView = contentView.findViewById(R.id.cj_pay_total_value)
    private var totalValueLayout: RelativeLayout = contentView.findViewById(R.id.cj_pay_total_value_layout)
    private var totalOriginalValueLayout: RelativeLayout = contentView.findViewById(R.id.cj_pay_total_original_value_layout)
    private var totalOriginalValue: TextView = contentView.findViewById(R.id.cj_pay_total_original_value)
    private var couponAndPaymentContentLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_coupon_and_payment_content_layout)
    private var recommendFocusLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_recommend_focus_layout)
    private var recommendFocusIcon: ImageView = contentView.findViewById(R.id.cj_pay_recommend_focus_icon)
    private var recommendFocusTitle: TextView = contentView.findViewById(R.id.cj_pay_recommend_focus_title)
    private var recommendFocusSubTitle: TextView = contentView.findViewById(R.id.cj_pay_recommend_focus_sub_title)
    private var recommendFocusButton: TextView = contentView.findViewById(R.id.cj_pay_recommend_focus_btn)
    private var bottomBannerTipLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_bottom_banner_tip_layout)
    private var bottomBannerTip: TextView = contentView.findViewById(R.id.cj_pay_bottom_banner_tip)

    override fun onPayClick() {
        // Tapping the back arrow sends a fixed text to textListener. The listener decides what to
        // do with it.
        ClickUtils.setOnSafeClick(backView) {
            textListener?.onText("返回")
        }
    }

    override fun onSuccess() {
        // Applies status 4 through updateStatus, which does nothing while tradeQueryBean is null.
        updateStatus(4, false, false)
        refreshContent()
    }

    override fun onError() {
        // Applies status 1, then swaps the back arrow for a visible status button whose text is
        // the completed tip.
        updateStatus(1, false, false)
        backView.visibility = View.GONE
        statusButton.visibility = View.VISIBLE
        if (context != null) {
            statusButton.text = context.resources.getString(R.string.cj_pay_integrated_result_completed_tip)
        }
        ClickUtils.setOnSafeClick(statusButton) {
            textListener?.onText(statusButton.text.toString())
        }
        refreshContent()
        // close after the configured remain time; zero closes at once
        val closeSecond: Int = ShareData.counterResponseBean.let { it.data.cashdesk_show_conf.remain_time_s.toInt() } ?: -1
        if (closeSecond > 0) {
            scheduleAutoClose((closeSecond * 1000).toLong())
        } else if (closeSecond == 0 && context != null) {
            (context as Activity).onBackPressed()
        }
    }

    override fun onProcessing() {
        // This is the only path that passes isShowButton as true to showStatus for status 3, so
        // the button and its shadow appear.
        updateStatus(3, isProcessingClose = true, isShowButton = true)
        refreshContent()
    }

    override fun onCancel() {
        updateStatus(5, false, false)
        // Status 5 is the one status updateStatus allows with no query result, so cancel always
        // gets past the null check; the amount and action views are then hidden.
        hideActionViews()
    }

    override fun onConfirm() {
        // Until the request limit is reached, each confirm only schedules the next query. At the
        // limit, a wx trade with MWEB trade type goes through the toast-and-reconfirm path, and
        // any other trade settles on status 2.
        if (progressController?.isMaxRequestCountReached() == true) {
            val trade_type =
                ShareData.tradeConfirmResponse?.data?.pay_params?.trade_type
            if (context != null && tradeQueryBean?.data?.trade_info?.ptcode == "wx" && trade_type == "MWEB") {
                showConfirmingHint()
            } else {
                updateStatus(2, false, false)
                refreshContent()
            }
        } else {
            progressController?.scheduleNext()
        }
    }

    override fun onRetry() {
    }

    override fun onClose() {
    }

    override fun showLoading() {
        // Loading shows the close icon, enables the button style, centres the spinner and moves
        // the title bar below the status bar. A later updateStatus call hides the spinner again.
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        updateConfirmButton(true)
        showLoadingLayout()
        updateTitleBarMargin()
    }

    override fun hideLoading() {
        // Loading ends by setting the title only; the status panel is filled separately by the
        // result callbacks.
        updateTitleText()
    }

    override fun setLoading(loading: Boolean) {
    }

    override fun showMessage(errorCode: String) {
        when (errorCode) {
            "GW400008" -> {
                // This code resets the state, reports result code 108 to CallbackCenter and leaves
                // the SDK, skipping the status panel.
                resetState()
                CallbackCenter.getInstance().setResultCode(108)
                ExitHelper.exit()
            }
            else -> {
                // Any other code follows the same limit rule as onConfirm. At the limit it shows
                // status 2 with the button visible and hides the amount and detail sections.
                if (progressController?.isMaxRequestCountReached() == true) {
                    updateStatus(2, false, true)
                    hideActionViews()
                } else {
                    progressController?.scheduleNext()
                }
            }
        }
    }

    private fun updateTitleText() {
        val hostInfo = ShareData.hostInfo
        // The host title is used when it is non-empty; otherwise the default payment result string
        // is shown.
        val title: CharSequence? = if (!TextUtils.isEmpty(hostInfo?.title)) {
            hostInfo?.title
        } else {
            context.resources.getString(R.string.cj_pay_integrated_payment_result)
        }
        middleTitle.text = title
    }

    private fun showConfirmingHint() {
        DisplayUtils.showToast(
            context, context.resources.getString(
                R.string.cj_pay_query_result_not_success
            ) + "，" + context.resources.getString(
                R.string.cj_pay_going_to_confirm
            ), 0
        )
        // The confirm runs 1500 ms after the toast, posted on a view of this page. It is skipped
        // if the Activity is already finishing by then.
        completeRootView.postDelayed({
            if (context != null && !(context as Activity).isFinishing) {
                payInfo?.confirm()
            }
        }, 1500L)
    }

    private fun hideActionViews() {
        statusButton.visibility = View.GONE
        statusButtonShadow.visibility = View.GONE
        totalValueLayout.visibility = View.GONE
        totalOriginalValueLayout.visibility = View.GONE
        couponAndPaymentContentLayout.visibility = View.GONE
    }

    /**
     * The container is cleared first, so calling this again replaces the rows instead of adding to
     * them.
     */
    private fun renderPaymentDetails(list: ArrayList<TradeQueryBean.PayInfo>) {
        if (context == null) {
            return
        }
        couponAndPaymentContentLayout.removeAllViews()
        if (list.size > 0) {
            val length = list.size
            for (i in 0 until length) {
                // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT, so each row fills the
                // width and wraps its content.
                val layoutParams = LinearLayout.LayoutParams(-1, -2)
                val itemView: View = LayoutInflater.from(
                    context
                ).inflate(R.layout.cj_pay_item_coupon_and_payment_layout, null)
                val leftTitle = itemView.findViewById<TextView>(R.id.cj_pay_left_title)
                val rightTitle = itemView.findViewById<TextView>(R.id.cj_pay_right_title)
                // Rows with an empty name or desc hide that side rather than showing a blank text.
                if (!TextUtils.isEmpty(list[i].name)) {
                    leftTitle.text = list[i].name
                    leftTitle.visibility = View.VISIBLE
                } else {
                    leftTitle.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(list[i].desc)) {
                    rightTitle.text = list[i].desc
                    rightTitle.visibility = View.VISIBLE
                } else {
                    rightTitle.visibility = View.GONE
                }
                val color_type = list[i].color_type
                // The left text is grey in both branches. Only the right text changes: red when
                // color_type is "1", and dark otherwise.
                if ("1" == color_type) {
                    leftTitle.setTextColor(
                        context.resources.getColor(
                            R.color.cj_pay_color_gray_153
                        )
                    )
                    rightTitle.setTextColor(context.resources.getColor(R.color.cj_pay_color_red))
                } else {
                    leftTitle.setTextColor(
                        context.resources.getColor(
                            R.color.cj_pay_color_gray_153
                        )
                    )
                    rightTitle.setTextColor(
                        context.resources.getColor(
                            R.color.cj_pay_color_black_34
                        )
                    )
                }
                couponAndPaymentContentLayout.addView(itemView, layoutParams)
            }
        }
    }

    private fun refreshCouponSection() {
        if (couponAndPaymentContentLayout == null) {
            return
        }
        val queryResult = tradeQueryBean
        // The section is shown only when the query result has at least one payment description. An
        // empty list or no result hides it.
        if (queryResult != null && queryResult.data.payment_desc_infos.size > 0) {
            renderPaymentDetails(queryResult.data.payment_desc_infos)
            couponAndPaymentContentLayout.visibility = View.VISIBLE
        } else {
            couponAndPaymentContentLayout.visibility = View.GONE
        }
    }

    private fun refreshContent() {
        refreshAmount()
        refreshCouponSection()
    }

    private fun scheduleAutoClose(time: Long) {
        completeRootView.postDelayed({
            // The Activity is checked again when the delay ends, because it may have finished in
            // the meantime.
            if (context != null && !(context as Activity).isFinishing) {
                context?.let { (it as Activity).onBackPressed() }
            }
        }, time)
    }

    private fun updateTitleBarMargin() {
        // This cast requires the title bar's parent to be a LinearLayout. The top margin is set to
        // the status bar height.
        val layoutParams = titlebarRootView.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = DisplayUtils.getStatusBarHeight(context)
        titlebarRootView.layoutParams = layoutParams
    }

    private fun showLoadingLayout() {
        loadingOuterLayout.visibility = View.VISIBLE
        loadingLayout.visibility = View.VISIBLE
        // The top padding is half of what remains after taking 153 dp from the screen width. For
        // example, a 1080 px wide screen at density 3 gives about (1080 - 459) / 2, or roughly 310
        // px.
        loadingOuterLayout.setPadding(
            0,
            (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(
                context, 153.0f
            )) / 2, 0, 0
        )
    }

    private fun updateStatus(status: Int, isProcessingClose: Boolean, isShowButton: Boolean) {
        // && binds tighter than ||, so this returns when the context is null, or when there is no
        // query result and the status is not 5.
        if (tradeQueryBean == null && status != 5
            || context == null
        ) {
            return
        }
        loadingOuterLayout.visibility = View.GONE
        statusLayout.visibility = View.VISIBLE
        // 1 succeed, 2 processing, 3 timeout, 4 failed, 5 network timeout
        when (status) {
            1 -> {
                showStatus(
                    R.drawable.cj_pay_icon_pay_succeed,
                    R.color.cj_pay_color_green,
                    context.resources.getString(R.string.cj_pay_integrated_succeed),
                    isProcessingClose,
                    isShowButton
                )
                // With the new loading setting, the icon is replaced by an animation that is
                // started at once. The drawable must therefore be an AnimationDrawable. Otherwise
                // the static icon and a green background are used.
                if (CJPaySettingsManager.getInstance().getLoadingSettings().show_new_loading) {
                    statusIcon.setImageResource(R.drawable.cj_pay_gif_result_success_loading_animal)
                    (statusIcon.drawable as AnimationDrawable).start()
                } else {
                    statusIcon.setImageResource(R.drawable.cj_pay_icon_pay_succeed)
                    statusIconLayout.setBackgroundColor(
                        context.resources.getColor(
                            R.color.cj_pay_color_green
                        )
                    )
                }
            }
            2 -> showStatus(
                R.drawable.cj_pay_icon_pay_processing,
                R.color.cj_pay_color_blue_4c99f3,
                context.resources.getString(R.string.cj_pay_integrated_processing),
                isProcessingClose,
                isShowButton
            )
            3 -> showStatus(
                R.drawable.cj_pay_icon_pay_timeout,
                R.color.cj_pay_color_orange,
                context.resources.getString(R.string.cj_pay_integrated_timeout),
                isProcessingClose,
                isShowButton
            )
            4 -> showStatus(
                R.drawable.cj_pay_icon_pay_failed,
                R.color.cj_pay_color_red,
                context.resources.getString(R.string.cj_pay_integrated_failed),
                isProcessingClose,
                isShowButton
            )
            // Status 5 does not go through showStatus. It always shows the button and its shadow,
            // whatever isShowButton says.
            5 -> {
                statusIcon.setImageResource(R.drawable.cj_pay_icon_pay_timeout)
                statusIconLayout.setBackgroundColor(
                    context.resources.getColor(
                        R.color.cj_pay_color_orange
                    )
                )
                statusView.text = context.resources.getString(R.string.cj_pay_integrated_network_timeout)
                statusButtonShadow.visibility = View.VISIBLE
                val context2 = statusButton.context
                statusButton.text = context2.resources.getString(R.string.cj_pay_i_know)
                statusButton.visibility = View.VISIBLE
                ClickUtils.setOnSafeClick(statusButton) {
                    textListener?.onText(statusButton.text.toString())
                }
            }
            else -> {
            }
        }
        // These run for every status that gets past the guard, including values that match no
        // branch, so the back arrow becomes visible each time.
        resetState()
        backView.visibility = View.VISIBLE
    }

    private fun refreshAmount() {
        val result = tradeQueryBean
        if (result == null || totalValue == null || totalValueLayout == null) {
            return
        }
        // A zero or negative amount hides the amount row instead of printing it.
        if (result.data.trade_info.amount > 0) {
            totalValue.text = DisplayUtils.formatAmount(result.data.trade_info.amount)
            totalValueLayout.visibility = View.VISIBLE
        } else {
            totalValueLayout.visibility = View.GONE
        }
    }

    private fun showStatus(icon: Int, color: Int, text: String, isProcessingClose: Boolean, isShowButton: Boolean) {
        statusIcon.setImageResource(icon)
        statusIconLayout.setBackgroundColor(context.resources.getColor(color))
        if (context == null) {
            return
        }
        statusView.text = text
        statusButton.text = context.resources.getString(R.string.cj_pay_i_know)
        ClickUtils.setOnSafeClick(statusButton) {
            textListener?.onText(statusButton.text.toString())
        }
        // The button and its shadow are always shown or hidden together. The click handler is
        // reattached on every call, whatever their visibility.
        if (isShowButton) {
            statusButton.visibility = View.VISIBLE
            statusButtonShadow.visibility = View.VISIBLE
        } else {
            statusButton.visibility = View.GONE
            statusButtonShadow.visibility = View.GONE
        }
    }

    private fun updateConfirmButton(isConfirmButtonEnable: Boolean) {
        if (statusButton == null) return
        statusButton.isEnabled = isConfirmButtonEnable
        // The bold typeface goes on the currency unit and is applied only when the helper returns
        // one.
        val bold = TypefaceHelper.getDinBoldTypeface(context)
        if (bold != null) {
            totalUnit.typeface = bold
        }
        // An enabled button gets the blue text colour and a disabled one the grey; only
        // showLoading calls this, passing true.
        statusButton.setTextColor(Color.parseColor(if (isConfirmButtonEnable) "#2a90d7" else "#999999"))
    }

}
