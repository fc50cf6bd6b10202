/*
 * Drives the result panel of the cashier flow. The constructor binds the child views once. The
 * overridden popup callbacks then route into showPayStatus, which hides the loading block and
 * shows the status block. It fills the icon, colour, text, button and amount for one of five
 * integer status codes. The loading hooks switch between the loading layout and the title.
 * showMessage and onConfirm either stop at progressController's request cap or ask it to schedule
 * the next query. Delayed steps are posted on the root view and first check that the hosting
 * Activity is still alive. Page state comes from the inherited tradeQueryBean and from fields on
 * the shared ShareData object.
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
import com.android.ttcjpaysdk.base.b
import com.android.ttcjpaysdk.base.j
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.bytedance.sdk.empay.proguard.model.ShareData
import com.bytedance.sdk.empay.proguard.result.DisplayUtils
import com.bytedance.sdk.empay.proguard.util.ClickUtils
import com.bytedance.sdk.empay.proguard.widget.TypefaceHelper
import com.alralin.empay.R

class CashierResultPage : BaseCounterPopup {

    private val resultRootView: LinearLayout
    private val backView: ImageView
    private val titleView: TextView
    private val statusLayout: LinearLayout
    private val statusIconLayout: FrameLayout
    private val statusIcon: ImageView
    private val statusTextLayout: LinearLayout
    private val statusView: TextView
    private val statusButton: CJPayCustomButton
    private val statusButtonShadow: TextView
    private val loadingOuterLayout: FrameLayout
    private val loadingLayout: LinearLayout
    private val totalUnitView: TextView
    private val totalValueView: TextView
    private val detailInfoView: TextView
    private val resourceId: Int

    /**
     * Every view reference is resolved here once, so contentView must come from a layout holding
     * all fifteen ids. Later methods use these fields directly without looking them up again.
     */
    constructor(contentView: View, resId: Int) : super(contentView, resId) {
        this.resourceId = resId
        this.resultRootView = contentView.findViewById(R.id.cj_pay_payment_complete_root_view)
        this.backView = contentView.findViewById(R.id.cj_pay_back_view)
        this.titleView = contentView.findViewById(R.id.cj_pay_middle_title)
        this.statusLayout = contentView.findViewById(R.id.cj_pay_status_layout)
        this.statusIconLayout = contentView.findViewById(R.id.cj_pay_status_icon_layout)
        this.statusIcon = contentView.findViewById(R.id.cj_pay_status_icon)
        this.statusTextLayout = contentView.findViewById(R.id.cj_pay_status_text_layout)
        this.statusView = contentView.findViewById(R.id.cj_pay_status_view)
        this.statusButton = contentView.findViewById(R.id.cj_pay_status_button)
        this.statusButtonShadow = contentView.findViewById(R.id.cj_pay_status_button_shadow)
        this.loadingOuterLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
        this.loadingLayout = contentView.findViewById(R.id.cj_pay_loading_layout)
        this.totalUnitView = contentView.findViewById(R.id.cj_pay_total_unit)
        this.totalValueView = contentView.findViewById(R.id.cj_pay_total_value)
        this.detailInfoView = contentView.findViewById(R.id.cj_pay_detail_info)
    }

    override fun onClose() {
        // empty
    }

    override fun onCancel() {
        // Cancelling shows status 5. That is the only status showPayStatus accepts while
        // tradeQueryBean is still null.
        showPayStatus(5, false, false)
    }

    override fun showLoading() {
        // Entering loading swaps the back icon to the close icon and makes the status button
        // enabled and visible before the loading block appears.
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        statusButton.isEnabled = true
        setConfirmEnabled(true)
        showLoadingLayout()
    }

    override fun hideLoading() {
        // Only the title is restored here; the loading block stays visible until showPayStatus
        // hides it.
        updateTitle()
    }

    override fun showMessage(errorCode: String) {
        // Any error code other than "GW400008" is treated as a reason to keep polling.
        if (errorCode != "GW400008") {
            if (progressController != null) {
                // Once the cap is reached, status 2 with showStatus true shows the processing
                // state with its button, and the return stops further scheduling. With no
                // progressController, nothing happens at all.
                if (progressController!!.isMaxRequestCountReached()) {
                    showPayStatus(2, false, true)
                    return
                }
            }
            if (progressController != null) {
                progressController?.scheduleNext()
            }
        } else {
            // For that exact code the page resets instead of polling, then calls b and j.
            resetState()
            b.a().a(108)
            j.a()
        }
    }

    override fun onConfirm() {
        // This is the same cap-or-schedule step as in showMessage, without any error-code filter.
        if (progressController != null) {
            if (progressController!!.isMaxRequestCountReached()) {
                showPayStatus(2, false, true)
                return
            }
        }
        if (progressController != null) {
            progressController!!.scheduleNext()
        }
    }

    override fun onSuccess() {
        showPayStatus(4, false, false)
    }

    override fun onError() {
        showPayStatus(1, false, false)

        // The countdown comes from the shared counter response, truncated to Int. It falls back to
        // -1 when no response is stored.
        val remainTime = if (ShareData.counterResponseBean != null) {
            ShareData.counterResponseBean.data.cashdesk_show_conf.remain_time_s.toInt()
        } else {
            -1
        }

        // For example, remain_time_s 3 gives delayedBack(3000), and 0 presses back at once. Any
        // negative value, including the -1 fallback, leaves the page open.
        if (remainTime > 0) {
            delayedBack((remainTime * 1000).toLong())
        } else if (remainTime == 0 && context != null) {
            (context as Activity).onBackPressed()
        }
    }

    override fun onProcessing() {
        // This is the only caller that passes isProcessing as true.
        showPayStatus(3, true, true)
    }

    override fun onRetry() {
        // empty
    }

    override fun setLoading(isLoading: Boolean) {
        // empty
    }

    override fun onPayClick() {
        ClickUtils.setOnSafeClick(backView) {
            // The fixed label is forwarded through textListener, the same channel the status
            // button uses with its own text.
            textListener?.onText("返回")
        }
    }

    private fun showLoadingLayout() {
        loadingOuterLayout.visibility = View.VISIBLE
        loadingLayout.visibility = View.VISIBLE
        // The 100 dp top padding is converted to pixels for the current screen density before it
        // is applied.
        loadingOuterLayout.setPadding(0, DisplayUtils.dpToPx(context, 100.0f), 0, 0)
    }

    // status: 1 succeed, 2 processing, 3 timeout, 4 failed, 5 network timeout
    private fun showPayStatus(status: Int, isProcessing: Boolean, showStatus: Boolean) {
        // Without tradeQueryBean only status 5 proceeds, because the other branches read trade
        // data from it.
        if (!(tradeQueryBean != null || status == 5)) {
            return
        }
        if (context == null) {
            return
        }
        // Each status that passes the guards, including the MWEB early return, swaps the loading
        // block for the status block here.
        loadingOuterLayout.visibility = View.GONE
        statusLayout.visibility = View.VISIBLE

        when (status) {
            1 -> {
                showStatus(
                    R.drawable.cj_pay_icon_pay_succeed,
                    R.color.cj_pay_color_green,
                    context!!.resources.getString(R.string.cj_pay_integrated_succeed),
                    isProcessing,
                    showStatus
                )
                val settings = CJPaySettingsManager.getInstance()
                // The show_new_loading setting chooses the animated drawable. The cast needs that
                // resource to be an animation list, and start() is required because the animation
                // does not run on its own.
                if (settings.getLoadingSettings().show_new_loading) {
                    statusIcon.setImageResource(R.drawable.cj_pay_gif_result_success_loading_animal)
                    val anim = statusIcon.drawable as AnimationDrawable
                    anim.start()
                } else {
                    statusIcon.setImageResource(R.drawable.cj_pay_icon_pay_succeed)
                    statusIconLayout.setBackgroundColor(context!!.resources.getColor(R.color.cj_pay_color_green))
                }
                // An amount above 0 is formatted and shown with its unit; 0 or a negative amount
                // hides both views.
                if (tradeQueryBean!!.data.trade_info.amount > 0) {
                    totalValueView.text =
                        DisplayUtils.formatAmount(tradeQueryBean!!.data.trade_info.amount)
                    totalValueView.visibility = View.VISIBLE
                    totalUnitView.visibility = View.VISIBLE
                } else {
                    totalValueView.visibility = View.GONE
                    totalUnitView.visibility = View.GONE
                }
            }
            2 -> {
                if (context != null) {
                    val ptcode = tradeQueryBean?.data?.trade_info?.ptcode
                    // Only wx trades whose stored confirm response has trade_type "MWEB" take this
                    // detour.
                    if (ptcode == "wx") {
                        val wxTradeType =
                            ShareData.tradeConfirmResponse?.data?.pay_params?.trade_type
                        // WeChat H5 payment not confirmed yet: show hint and query again later
                        if (wxTradeType == "MWEB") {
                            showQueryNotSuccess()
                            delayedQuery()
                            // The shared tail after the when is skipped by the return, so its
                            // reset and back-button steps are repeated here.
                            resetState()
                            backView.visibility = View.VISIBLE
                            return
                        }
                    }
                }
                showStatus(
                    R.drawable.cj_pay_icon_pay_processing,
                    R.color.cj_pay_color_blue_4c99f3,
                    context!!.resources.getString(R.string.cj_pay_integrated_processing),
                    isProcessing,
                    showStatus
                )
                // updateStatusDesc hides the amount and shows the trade's status message when
                // there is one.
                updateStatusDesc()
            }
            3 -> {
                showStatus(
                    R.drawable.cj_pay_icon_pay_timeout,
                    R.color.cj_pay_color_orange,
                    context!!.resources.getString(R.string.cj_pay_integrated_timeout),
                    isProcessing,
                    showStatus
                )
                updateStatusDesc()
            }
            4 -> {
                showStatus(
                    R.drawable.cj_pay_icon_pay_failed,
                    R.color.cj_pay_color_red,
                    context!!.resources.getString(R.string.cj_pay_integrated_failed),
                    isProcessing,
                    showStatus
                )
                updateStatusDesc()
            }
            5 -> {
                // Status 5 sets the views directly instead of calling showStatus, so its button
                // and shadow are shown whatever flags were passed.
                statusIcon.setImageResource(R.drawable.cj_pay_icon_pay_timeout)
                statusIconLayout.setBackgroundColor(context!!.resources.getColor(R.color.cj_pay_color_orange))
                statusView.text = context!!.resources.getString(R.string.cj_pay_integrated_network_timeout)
                statusButtonShadow.visibility = View.VISIBLE
                statusButton.text = statusButton.context.resources.getString(R.string.cj_pay_i_know)
                statusButton.visibility = View.VISIBLE
                ClickUtils.setOnSafeClick(statusButton) {
                    textListener?.onText(statusButton.text.toString())
                }
                updateStatusDesc()
            }
        }

        // This is the common tail for every status that reaches the end of the when.
        resetState()
        backView.visibility = View.VISIBLE
    }

    private fun updateStatusDesc() {
        totalValueView.visibility = View.GONE
        totalUnitView.visibility = View.GONE

        // When tradeQueryBean is null, which only status 5 allows, the detail view keeps whatever
        // it showed before.
        if (detailInfoView != null && tradeQueryBean != null) {
            if (!TextUtils.isEmpty(tradeQueryBean!!.data.trade_info.trade_status_desc_msg)) {
                detailInfoView.text = tradeQueryBean!!.data.trade_info.trade_status_desc_msg
                detailInfoView.setTextColor(detailInfoView.context.resources.getColor(R.color.cj_pay_color_gray_153))
                detailInfoView.visibility = View.VISIBLE
            } else {
                detailInfoView.visibility = View.GONE
            }
        }
    }

    private fun showQueryNotSuccess() {
        statusIcon.setImageResource(R.drawable.cj_pay_cry_face_icon)
        statusTextLayout.visibility = View.GONE
        statusButton.visibility = View.GONE
        statusButtonShadow.visibility = View.GONE

        if (detailInfoView.context != null) {
            // The two resource strings are joined with a newline so the hint shows as two lines.
            detailInfoView.text = detailInfoView.context.resources.getString(R.string.cj_pay_query_result_not_success) + "\n" + detailInfoView.context.resources.getString(R.string.cj_pay_going_to_confirm)
            detailInfoView.setTextColor(detailInfoView.context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_75))
            detailInfoView.visibility = View.VISIBLE
        }
    }

    fun showStatus(
        iconResId: Int,
        colorResId: Int,
        defaultStatusStr: String,
        isProcessing: Boolean,
        showStatus: Boolean
    ) {
        statusIcon.setImageResource(iconResId)
        statusIconLayout.setBackgroundColor(context!!.resources.getColor(colorResId))

        if (context == null) {
            return
        }

        statusView.text = defaultStatusStr
        statusButton.text = context!!.resources.getString(R.string.cj_pay_i_know)

        // A click forwards the button's current text to textListener, matching the label-based
        // dispatch used for the back view.
        ClickUtils.setOnSafeClick(statusButton) {
            textListener?.onText(statusButton.text.toString())
        }

        if (showStatus) {
            statusButton.visibility = View.VISIBLE
            statusButtonShadow.visibility = View.VISIBLE
        } else {
            statusButton.visibility = View.GONE
            statusButtonShadow.visibility = View.GONE
        }
    }

    private fun setConfirmEnabled(enabled: Boolean) {
        if (statusButton == null) {
            return
        }
        // The DIN bold typeface goes to the amount unit view only when the helper returns one, and
        // the button is then enabled and shown.
        val typeface = TypefaceHelper.getDinBoldTypeface(context)
        typeface?.let {
            totalUnitView.typeface = it
        }
        statusButton.isEnabled = enabled
        statusButton.visibility = View.VISIBLE
    }

    private fun delayedBack(delayMillis: Long) {
        resultRootView.postDelayed({
            // The Activity is checked after the delay, because it may have started finishing while
            // the callback waited.
            if (context == null || (context as Activity).isFinishing) {
                return@postDelayed
            }
            if (context != null) {
                (context as Activity).onBackPressed()
            }
        }, delayMillis)
    }

    private fun delayedQuery() {
        resultRootView.postDelayed({
            if (context == null || (context as Activity).isFinishing) {
                return@postDelayed
            }
            // The hint stays up for 1500 ms before payInfo's confirm is called to run another
            // query.
            payInfo?.confirm()
        }, 1500L)
    }

    fun updateTitle() {
        val text: CharSequence?
        if (!TextUtils.isEmpty(ShareData.hostInfo?.title)) {
            text = ShareData.hostInfo?.title
        } else {
            text = context!!.resources.getString(R.string.cj_pay_integrated_payment_result)
        }
        titleView.text = text
    }
}
