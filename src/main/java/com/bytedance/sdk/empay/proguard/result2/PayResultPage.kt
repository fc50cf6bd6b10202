/*
 * Drives a payment-result screen built from one inflated content view. showLoading resets the view
 * to a loading layout. The callbacks onError, onSuccess, onProcessing, onCancel, onConfirm and
 * showMessage map each outcome to a numeric status, and updateStatus turns that status into an
 * icon, colour, text, detail line and confirm-button state. The code reads tradeQueryBean,
 * progressController, textListener and context without declaring them, and it reads the host title
 * and the checkout countdown from the ShareData singleton. Each drawn status ends in hideLoading,
 * which refreshes the title, and clicks are reported as text through textListener rather than
 * acted on here.
 */
package com.bytedance.sdk.empay.proguard.result2

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.CJPayActivityManager
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.bytedance.sdk.empay.proguard.util.ClickUtils
import com.bytedance.sdk.empay.proguard.widget.TypefaceHelper
import com.bytedance.sdk.empay.proguard.model.ShareData
import com.bytedance.sdk.empay.proguard.result.DisplayUtils
import com.bytedance.sdk.empay.proguard.result.TextPaintUtils
import com.alralin.empay.R

/**
 * Every view is looked up by id once, at construction, so contentView must contain all of these
 * ids.
 */
open class PayResultPage(contentView: View, private val pageResId: Int) : BaseCounterPopup(contentView, pageResId) {

    private val rootLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_payment_complete_root_view)
    private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private val titleView: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
    private val statusLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_status_layout)
    private val statusIconLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_status_icon_layout)
    private val statusIcon: ImageView = contentView.findViewById(R.id.cj_pay_status_icon)
    private val statusText: TextView = contentView.findViewById(R.id.cj_pay_status_view)
    private val confirmButton: CJPayCustomButton = contentView.findViewById(R.id.cj_pay_status_button)
    private val buttonShadow: TextView = contentView.findViewById(R.id.cj_pay_status_button_shadow)
    private val loadingOuterLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
    private val loadingLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_loading_layout)
    private val totalUnit: TextView = contentView.findViewById(R.id.cj_pay_total_unit)
    private val totalValue: TextView = contentView.findViewById(R.id.cj_pay_total_value)
    private val detailInfo: TextView = contentView.findViewById(R.id.cj_pay_detail_info)

    /**
     * Binds only the back icon. Each safe click sends the fixed label "返回" to textListener, if one
     * is set, instead of closing the page directly.
     */
    override fun onPayClick() {
        ClickUtils.setOnSafeClick(backView) {
            textListener?.onText("返回")
        }
    }

    /**
     * Resets the page to the loading state: the result root is shown and the loading area inside
     * it is shown with 100dp top padding, and the confirm button is re-enabled and made visible.
     */
    override fun showLoading() {
        rootLayout.visibility = View.VISIBLE
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close_noise_reduction)
        TextPaintUtils.applyDefaultTextStroke(titleView)
        confirmButton.setEnabled(true)
        // Besides enabling the button, this applies the number typeface to both amount views and
        // forces the button visible.
        setConfirmEnabled(true)

        showLoadingLayout()

        // Sets amount and status text to 17 sp, so each loading pass starts from the same sizes
        // whatever a previous result set.
        totalUnit.textSize = 17f
        totalValue.textSize = 17f
        statusText.textSize = 17f
        // Converts 231 by 44 dp to pixels for the current density; reassigning layoutParams
        // afterwards makes the button lay out again with the new size.
        val params = confirmButton.layoutParams
        params.width = DisplayUtils.dp(context, 231f)
        params.height = DisplayUtils.dp(context, 44f)
        confirmButton.layoutParams = params
        confirmButton.setBackgroundDrawable(context.resources.getDrawable(R.drawable.cj_pay_bg_round_corner_btn))
        confirmButton.setTextColor(context.resources.getColor(R.color.cj_pay_color_cashdesk_text_black))
        detailInfo.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_light))
    }

    /**
     * Only refreshes the title. The loading area is hidden by updateStatus itself, not here.
     */
    override fun hideLoading() {
        refreshTitle()
    }

    /**
     * Error code GW400008 ends the whole flow: result code 108 is reported and the activity
     * manager finishes all its activities. Any other code continues polling. If the controller
     * reports its request limit reached, status 2 is drawn with the button; otherwise the next
     * query is scheduled. With no controller, nothing happens.
     */
    override fun showMessage(errorCode: String) {
        if (errorCode != "GW400008") {
            if (progressController != null && progressController!!.isMaxRequestCountReached()) {
                updateStatus(2, false, true)
                return
            }
            if (progressController != null) {
                progressController?.scheduleNext()
            }
        } else {
            hideLoading()
            CJPayCallBackCenter.getInstance().setResultCode(108)
            CJPayActivityManager.finishAll()
        }
    }

    /**
     * Draws status 1, then uses the checkout's remaining seconds to decide how to leave. For
     * example, remain_time_s 3 posts a back press after 3000 ms, 0 presses back at once, and a
     * missing checkout bean (-1) leaves the page open. This timing applies even when updateStatus
     * returned without drawing.
     */
    override fun onError() {
        updateStatus(1, false, false)
        val timeout = if (ShareData.checkoutResponseBean != null) {
            ShareData.checkoutResponseBean!!.data.cashdesk_show_conf.remain_time_s.toInt()
        } else {
            -1
        }
        if (timeout > 0) {
            finishAfterDelay((timeout * 1000).toLong())
        } else if (timeout == 0 && context != null) {
            (context as Activity).onBackPressed()
        }
    }

    override fun onSuccess() {
        updateStatus(4, false, false)
    }

    override fun onProcessing() {
        updateStatus(3, true, true)
    }

    /**
     * Status 5 is the only status updateStatus draws without a tradeQueryBean.
     */
    override fun onCancel() {
        updateStatus(5, false, false)
    }

    /**
     * Uses the host title when it is non-empty; otherwise it falls back to the default result
     * string. Subclasses may override this.
     */
    open fun refreshTitle() {
        titleView.text = if (!TextUtils.isEmpty(ShareData.hostInfo?.title)) {
            ShareData.hostInfo?.title
        } else {
            context.resources.getString(R.string.cj_pay_integrated_payment_result)
        }
    }

    /**
     * The 100 dp top padding pushes the loading content down from the title bar area.
     */
    private fun showLoadingLayout() {
        loadingOuterLayout.visibility = View.VISIBLE
        loadingLayout.visibility = View.VISIBLE
        loadingOuterLayout.setPadding(0, DisplayUtils.dp(context, 100f), 0, 0)
    }

    /**
     * Returns unchanged when context is null, or when there is no trade query result and the
     * status is anything but 5. Otherwise it swaps the loading area for the status area, draws the
     * case, then refreshes the title and shows the back view. An unmatched code still swaps the
     * areas and refreshes the title.
     */
    private fun updateStatus(statusCode: Int, forbiddenRetry: Boolean, showConfirmButton: Boolean) {
        if (tradeQueryBean == null && statusCode != 5) {
            return
        }
        if (context == null) return

        loadingOuterLayout.visibility = View.GONE
        statusLayout.visibility = View.VISIBLE

        when (statusCode) {
            1 -> {
                // 成功
                showResult(R.drawable.cj_pay_icon_pay_succeed,
                    R.color.cj_pay_color_pay_result_green,
                    context.resources.getString(R.string.cj_pay_integrated_succeed),
                    forbiddenRetry, showConfirmButton)
                // Loading settings choose between an animated drawable and a static icon on a
                // coloured background. The cast requires the animated resource to load as an
                // AnimationDrawable.
                val data = CJPaySettingsManager.getInstance().getLoadingSettings()
                if (data.show_new_loading) {
                    statusIcon.setImageResource(R.drawable.cj_pay_gif_result_success_loading_animal)
                    (statusIcon.drawable as AnimationDrawable).start()
                } else {
                    statusIcon.setImageResource(R.drawable.cj_pay_icon_pay_succeed)
                    statusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_pay_result_green))
                }
                // The !! here relies on the guard above, which returns on a null tradeQueryBean
                // for every status but 5. The amount shows only when positive; zero or a negative
                // value hides both amount views.
                if (tradeQueryBean!!.data.trade_info.amount > 0) {
                    totalValue.text = DisplayUtils.formatAmount(tradeQueryBean!!.data.trade_info.amount)
                    totalValue.visibility = View.VISIBLE
                    totalUnit.visibility = View.VISIBLE
                } else {
                    totalValue.visibility = View.GONE
                    totalUnit.visibility = View.GONE
                }
            }
            2 -> {
                showResult(R.drawable.cj_pay_icon_pay_processing,
                    R.color.cj_pay_color_pay_result_red,
                    context.resources.getString(R.string.cj_pay_integrated_processing),
                    forbiddenRetry, showConfirmButton)
                updateDetailInfo()
            }
            3 -> {
                showResult(R.drawable.cj_pay_icon_pay_timeout,
                    R.color.cj_pay_color_pay_result_red,
                    context.resources.getString(R.string.cj_pay_integrated_timeout),
                    forbiddenRetry, showConfirmButton)
                updateDetailInfo()
            }
            4 -> {
                showResult(R.drawable.cj_pay_icon_pay_failed,
                    R.color.cj_pay_color_pay_result_red,
                    context.resources.getString(R.string.cj_pay_integrated_failed),
                    forbiddenRetry, showConfirmButton)
                updateDetailInfo()
            }
            // This case does not use showResult. The confirm button is always shown and gets its
            // own click handler, and the case may run with tradeQueryBean null, which
            // updateDetailInfo tolerates.
            5 -> {
                statusIcon.setImageResource(R.drawable.cj_pay_icon_pay_timeout)
                statusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_pay_result_red))
                statusText.text = context.resources.getString(R.string.cj_pay_integrated_network_timeout)
                buttonShadow.visibility = View.VISIBLE
                confirmButton.text = confirmButton.context.resources.getString(R.string.cj_pay_i_know)
                confirmButton.visibility = View.VISIBLE
                ClickUtils.setOnSafeClick(confirmButton) {
                    textListener?.onText(confirmButton.text.toString())
                }
                updateDetailInfo()
            }
        }
        hideLoading()
        backView.visibility = View.VISIBLE
    }

    /**
     * Hides the amount views, then shows the trade status message in gray when it is present, or
     * hides the detail line when it is empty. With no tradeQueryBean, the detail line keeps its
     * earlier text and visibility.
     */
    private fun updateDetailInfo() {
        totalValue.visibility = View.GONE
        totalUnit.visibility = View.GONE
        if (detailInfo != null && tradeQueryBean != null) {
            if (!TextUtils.isEmpty(tradeQueryBean!!.data.trade_info.trade_status_desc_msg)) {
                detailInfo.text = tradeQueryBean!!.data.trade_info.trade_status_desc_msg
                detailInfo.setTextColor(detailInfo.context.resources.getColor(R.color.cj_pay_color_gray_153))
                detailInfo.visibility = View.VISIBLE
            } else {
                detailInfo.visibility = View.GONE
            }
        }
        // The margins are changed on the existing params object without calling setLayoutParams,
        // so they apply at the next layout pass.
        val params = detailInfo.layoutParams as LinearLayout.LayoutParams
        params.topMargin = DisplayUtils.dp(context, 8f)
        params.bottomMargin = DisplayUtils.dp(context, 4f)
    }

    open fun showResult(iconRes: Int, bgColorRes: Int, defaultStatusStr: String, forbiddenRetry: Boolean, showConfirmButton: Boolean) {
        statusIcon.setImageResource(iconRes)
        statusIconLayout.setBackgroundColor(context.resources.getColor(bgColorRes))
        if (context == null) return
        statusText.text = defaultStatusStr
        confirmButton.text = context.resources.getString(R.string.cj_pay_i_know)
        ClickUtils.setOnSafeClick(confirmButton) {
            textListener?.onText(confirmButton.text.toString())
        }
        if (showConfirmButton) {
            confirmButton.visibility = View.VISIBLE
            buttonShadow.visibility = View.VISIBLE
        } else {
            confirmButton.visibility = View.GONE
            buttonShadow.visibility = View.GONE
        }
    }

    /**
     * Posted to rootLayout's queue, so it runs on the UI thread after the delay in milliseconds.
     * It presses back only if the activity is not already finishing at that moment.
     */
    private fun finishAfterDelay(delay: Long) {
        rootLayout.postDelayed({
            if (context != null && !(context as Activity).isFinishing) {
                if (context != null) {
                    (context as Activity).onBackPressed()
                }
            }
        }, delay)
    }

    /**
     * Runs from showLoading; besides the button state, it applies the number typeface to the
     * amount views.
     */
    private fun setConfirmEnabled(enabled: Boolean) {
        if (confirmButton == null) return
        listOf(totalUnit, totalValue).forEach { v ->
            TypefaceHelper.applyNumberTypeface(context, v)
        }
        confirmButton.setEnabled(enabled)
        confirmButton.visibility = View.VISIBLE
    }

    override fun setLoading(enabled: Boolean) {}

    /**
     * Takes the same polling step as showMessage for a non-GW400008 code. Once the limit is
     * reached, status 2 is drawn with the button.
     */
    override fun onConfirm() {
        if (progressController != null && progressController!!.isMaxRequestCountReached()) {
            updateStatus(2, false, true)
            return
        }
        if (progressController != null) {
            progressController!!.scheduleNext()
        }
    }

    override fun onRetry() {}

    override fun onClose() {}
}
