/*
 * Drives the full-screen payment confirmation page, filling its views from a CounterResponseBean.
 * The constructor looks up the title bar, amount, product name, payment list, confirm button and
 * two loading indicators once. showData must come first, since the amount and button helpers
 * return early while responseBean is null. The title has two styles: updateMiddleTitle shows the
 * host or cashier title, while showTime switches to smaller grey text pushed right by half the
 * leftover screen width. Button text depends on methodShowType, the response's button description
 * and ShareData's sign-and-pay flag, and resetLoadingState rebuilds it after loading.
 */
package com.bytedance.sdk.empay.proguard.counterui

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayLoadingView
import com.android.ttcjpaysdk.base.ui.LoadingLayoutWrapper
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.bytedance.sdk.empay.proguard.model.ShareData
import com.bytedance.sdk.empay.proguard.result.DisplayUtils
import com.bytedance.sdk.empay.proguard.result2.BaseCounterPage
import com.bytedance.sdk.empay.proguard.util.ClickUtils
import com.bytedance.sdk.empay.proguard.util.DensityUtils
import com.bytedance.sdk.empay.proguard.widget.CashierTitles
import com.bytedance.sdk.empay.proguard.widget.TypefaceHelper
import com.alralin.empay.R

class CounterConfirmView : BaseCounterPage {
    private var rootView: RelativeLayout
    private var loadingView: CJPayLoadingView
    private var loadingOuterLayout: FrameLayout
    private var backView: ImageView
    private var middleTitle: TextView
    private var totalValue: TextView
    private var unitView: TextView
    private var rightTextView: TextView
    private var totalValueLayout: RelativeLayout
    private var confirmButton: CJPayCustomButton
    private var paymentListView: RecyclerView
    private var confirmLoadingView: ProgressBar
    private var productNameView: TextView

    /**
     * Each view is looked up once here and reused afterwards, so contentView must already contain
     * every one of these ids.
     */
    constructor(contentView: View) : super(contentView) {
        rootView = contentView.findViewById<RelativeLayout>(R.id.cj_pay_payment_confirm_root_view)
        loadingView = contentView.findViewById<CJPayLoadingView>(R.id.cj_pay_activity_loading_view)
        loadingOuterLayout = contentView.findViewById<FrameLayout>(R.id.cj_pay_loading_outer_layout)
        backView = contentView.findViewById<ImageView>(R.id.cj_pay_back_view)
        middleTitle = contentView.findViewById<TextView>(R.id.cj_pay_middle_title)
        totalValue = contentView.findViewById<TextView>(R.id.cj_pay_total_value)
        unitView = contentView.findViewById<TextView>(R.id.cj_pay_unit)
        rightTextView = contentView.findViewById<TextView>(R.id.cj_pay_right_text_view)
        totalValueLayout = contentView.findViewById<RelativeLayout>(R.id.cj_pay_total_value_layout)
        confirmButton = contentView.findViewById<CJPayCustomButton>(R.id.cj_pay_confirm)
        paymentListView = contentView.findViewById<RecyclerView>(R.id.cj_pay_payment_list_view)
        confirmLoadingView = contentView.findViewById<ProgressBar>(R.id.cj_pay_confirm_loading)
        productNameView = contentView.findViewById<TextView>(R.id.cj_pay_product_name)
    }

    override fun getLayoutId() = R.layout.cj_pay_view_integrated_confirm_normal

    override fun isFullScreen() = true

    override fun getRootView(): View = rootView

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun bindListeners() {
        // Without a context the click is ignored. Otherwise setBackPressed(true) is recorded
        // before the press is forwarded, and nothing more happens if no activity can be found from
        // the context.
        ClickUtils.setOnSafeClick(backView) {
            if (context == null) {
                return@setOnSafeClick
            }
            setBackPressed(true)
            val activity: Activity? = context?.let { DensityUtils.getActivity(it) }
            activity?.onBackPressed()
        }
        ClickUtils.setOnSafeClick(confirmButton) {
                // The listener is read once into a local, so the null check and the call use the
                // same value. Clicks made while no listener is set do nothing.
                val confirmListener = onConfirmListener
                if (confirmListener != null) {
                    confirmListener.onConfirm()
                }
        }
    }

    override fun showData(data: CounterResponseBean?) {
        // The response is stored before the helpers below run, because updateAmountViews and
        // updateConfirmButton return immediately while responseBean is null.
        setResponseBean(data)
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        // data must be non-null: a null response throws here, after setResponseBean has already
        // received it.
        productNameView.text = data!!.data.trade_info.trade_name
        updateMiddleTitle()
        updateAmountViews()
        // Passing false builds the normal button text rather than the cleared one.
        updateConfirmButton(false)
        LoadingLayoutWrapper(loadingOuterLayout)
    }

    override fun showTime(time: String) {
        // The time text replaces the title in the grey, offset style. A later updateMiddleTitle
        // call restores the regular title style.
        setMiddleTitleText(time)
    }

    override fun setLoadingVisible(isVisible: Boolean) {
        if (isVisible) {
            loadingOuterLayout.visibility = View.VISIBLE
        } else {
            loadingOuterLayout.visibility = View.GONE
        }
    }

    override fun setConfirmLoadingVisible(isVisible: Boolean) {
        if (isVisible) {
            confirmLoadingView.visibility = View.VISIBLE
        } else {
            confirmLoadingView.visibility = View.GONE
        }
    }

    override fun setBackVisible(isVisible: Boolean) {
        if (isVisible) {
            backView.visibility = View.VISIBLE
        } else {
            backView.visibility = View.GONE
        }
    }

    /**
     * Returns the page to its idle state: both loading indicators hidden, the back button shown
     * and the button text rebuilt.
     */
    override fun resetLoadingState() {
        loadingOuterLayout.visibility = View.GONE
        backView.visibility = View.VISIBLE
        confirmLoadingView.visibility = View.GONE
        updateConfirmButton(false)
    }

    override fun setConfirmEnabled(isEnabled: Boolean) {
        confirmButton.isEnabled = isEnabled
    }

    override fun getPaymentListView(): RecyclerView? = paymentListView

    private fun updateAmountViews() {
        if (responseBean == null) {
            return
        }

        try {
            // Color.parseColor throws on a malformed value. The catch then falls back to the same
            // "#222222" used when the theme gives no colour.
            if (!TextUtils.isEmpty(responseBean!!.data.cashdesk_show_conf.theme.amount_color)) {
                totalValue.setTextColor(Color.parseColor(responseBean!!.data.cashdesk_show_conf.theme.amount_color))
                unitView.setTextColor(Color.parseColor(responseBean!!.data.cashdesk_show_conf.theme.amount_color))
            } else {
                totalValue.setTextColor(Color.parseColor("#222222"))
                unitView.setTextColor(Color.parseColor("#222222"))
            }
        } catch (e: Exception) {
            totalValue.setTextColor(Color.parseColor("#222222"))
            unitView.setTextColor(Color.parseColor("#222222"))
        }

        // Only the unit label takes the bold typeface, and only when TypefaceHelper returns one.
        val dinBoldTypeface = TypefaceHelper.getDinBoldTypeface(context)
        if (null != dinBoldTypeface) {
            unitView.typeface = dinBoldTypeface
        }

        // The formatted amount appears only for positive values. A zero or negative amount, or
        // missing trade_info, hides both the amount and its unit.
        if (responseBean!!.data.trade_info != null && responseBean!!.data.trade_info.amount > 0) {
            totalValue.text = DisplayUtils.formatAmount(responseBean!!.data.trade_info.amount)
            totalValue.visibility = View.VISIBLE
            unitView.visibility = View.VISIBLE
        } else {
            totalValue.visibility = View.GONE
            unitView.visibility = View.GONE
        }
    }

    /**
     * Does nothing until both context and responseBean exist. true clears the label; false
     * rebuilds it from the current state.
     */
    override fun updateConfirmButton(isDisabled: Boolean) {
        if (context == null || responseBean == null) {
            return
        }
        if (isDisabled) {
            confirmButton.text = ""
        } else {
            // methodShowType 3 or 4 shows the add-bank-card label. Type 2 and every other value
            // use the response's confirm_btn_desc, or the default confirm string when that is
            // empty.
            val confirmText: String = when (methodShowType) {
                3,4 -> context!!.resources.getString(R.string.cj_pay_add_bank_card)
                2 -> if (TextUtils.isEmpty(responseBean!!.data.cashdesk_show_conf.confirm_btn_desc)) context!!.resources.getString(
                    R.string.cj_pay_confirm
                ) else responseBean!!.data.cashdesk_show_conf.confirm_btn_desc
                else -> if (TextUtils.isEmpty(responseBean!!.data.cashdesk_show_conf.confirm_btn_desc)) context!!.resources.getString(
                    R.string.cj_pay_confirm
                ) else responseBean!!.data.cashdesk_show_conf.confirm_btn_desc
            }
            confirmButton.text = confirmText
            // The sign-and-pay check reads ShareData's checkout response rather than responseBean,
            // and its text overrides whatever was chosen above.
            if (ShareData.checkoutResponseBean.data.isSignAndPay()) {
                confirmButton.text =
                    context.resources.getString(R.string.cj_pay_integrated_counter_confirm_pay_signed)
            }
        }
    }

    private fun setMiddleTitleText(title: String) {
        middleTitle.setTextColor(ContextCompat.getColor(context, R.color.cj_pay_color_gray_153))
        middleTitle.setTextSize(1, 14.0f)
        var textWidth = 0f
        if (!TextUtils.isEmpty(title)) {
            textWidth = middleTitle.getPaint().measureText(title)
        }
        // The margin is half the screen width the text does not take: a screen width of 1080 and a
        // text width of 200 give (1080 - 200) / 2 = 440. An empty title keeps the width at 0, so
        // the margin becomes half the screen.
        val dp = (DisplayUtils.getScreenWidth(context) - textWidth).toInt()
        val rightMargin = dp / 2
        val params = middleTitle.getLayoutParams() as FrameLayout.LayoutParams
        params.setMargins(rightMargin, 0, 0, 0)
        params.gravity = 19
        middleTitle.setText(title)
    }

    override fun updateMiddleTitle() {
        // Clears the margin and gravity set by setMiddleTitleText, along with its colour and size,
        // so the two title styles can alternate without leftovers.
        val params = middleTitle.getLayoutParams() as FrameLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)
        params.gravity = 17
        middleTitle.setTextColor(ContextCompat.getColor(context, R.color.cj_pay_color_black_34))
        middleTitle.setTextSize(1, 17.0f)
        // A non-empty host title wins. Otherwise CashierTitles supplies the title, given the
        // default payment string to read with.
        if (!TextUtils.isEmpty(ShareData.hostInfo?.title)) {
            middleTitle.text = ShareData.hostInfo?.title
        } else {
            middleTitle.text = CashierTitles.instance
                .readCashierTitle(context.resources.getString(R.string.cj_pay_payment))
        }
    }

}
