/*
 * Binds one row of a payment-method list from a PaymentMethodInfo, setting its icon, title, badge,
 * sub title, colors, arrow, checkbox and loading spinner. bind is the entry point and runs the
 * steps in a fixed order: layout and text first, then updateState for colors and click handling
 * based on availability, then updateArrowAndCheckbox, then setLoading, which reads the arrow
 * visibility set just before it. Availability comes from isPaymentAvailable, which combines the
 * card state flags with a lookup of the card number in the PaymentMethodUtils recent keys. Clicks
 * go to the inherited titleStyle listener unless the method is signed withholding.
 */
package com.bytedance.sdk.empay.proguard.paymethod

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.bytedance.sdk.empay.proguard.widget.ViewStyler
import com.bytedance.sdk.empay.proguard.cashier.PaymentMethodUtils
import com.bytedance.sdk.empay.proguard.cashier.PaymentMethodViewHelper
import com.bytedance.sdk.empay.proguard.model.ShareData
import com.bytedance.sdk.empay.proguard.result.DisplayUtils
import com.alralin.empay.R

 /**
  * Subclasses can override bindIcon, the three color getters and createClickListener; the order of
  * steps in bind stays fixed.
  */
 open class PaymentMethodViewHolder4(itemView: View) : PaymentMethodViewHolder(itemView) {

    private val context = itemView.context

    private val iconLayout = itemView.findViewById<FrameLayout>(R.id.cj_pay_payment_method_icon_layout)
    private val icon = itemView.findViewById<ImageView>(R.id.cj_pay_payment_method_icon)
    private val unableMask = itemView.findViewById<ImageView>(R.id.cj_pay_payment_method_icon_unable_mask)
    private val contentLayout = itemView.findViewById<LinearLayout>(R.id.cj_pay_payment_method_content_layout)
    private val title = itemView.findViewById<TextView>(R.id.cj_pay_payment_method_title)
    private val recommendIcon = itemView.findViewById<TextView>(R.id.cj_pay_payment_method_recommend_icon)
    private val subTitle = itemView.findViewById<TextView>(R.id.cj_pay_payment_method_sub_title)
    private val subTitleIcon = itemView.findViewById<TextView>(R.id.cj_pay_payment_method_sub_title_icon)
    private val arrow = itemView.findViewById<ImageView>(R.id.cj_pay_payment_method_arrow)
    private val loading = itemView.findViewById<ProgressBar>(R.id.cj_pay_payment_method_loading)
    private val checkbox = itemView.findViewById<CJPayCircleCheckBox>(R.id.cj_pay_payment_method_checkbox)
    private val bottomDivider = itemView.findViewById<View>(R.id.cj_pay_bottom_divider)

     override fun bind(info: PaymentMethodInfo) {
        super.bind(info)
        // The icon frame, icon and mask are all sized to 24dp before the icon image is loaded.
        PaymentMethodViewHelper.instance.setIconSize(iconLayout, icon, unableMask, DisplayUtils.dipToPx(context, 24f))
        bindIcon(info)
        // The condition groups as (title and mark both empty) or (sub_title and sub_title_icon
        // both empty), so a row missing either text line gets 16dp top and bottom icon margins and
        // a row with both lines gets 18dp; the cast requires the icon layout to sit in a
        // RelativeLayout.
        if(TextUtils.isEmpty(info.title) && TextUtils.isEmpty(info.mark) || (TextUtils.isEmpty(info.sub_title) && TextUtils.isEmpty(info.sub_title_icon))){
            (iconLayout.layoutParams as RelativeLayout.LayoutParams).setMargins( DisplayUtils.dipToPx(context, 16f), DisplayUtils.dipToPx(context, 16f), DisplayUtils.dipToPx(context, 16f), DisplayUtils.dipToPx(context, 16f))
        }else{
            (iconLayout.layoutParams as RelativeLayout.LayoutParams).setMargins( DisplayUtils.dipToPx(context, 16f), DisplayUtils.dipToPx(context, 18f), DisplayUtils.dipToPx(context, 16f), DisplayUtils.dipToPx(context, 18f))
        }
        // The Boolean result is used as the ellipsized flag and later decides both the card-tail
        // hand-off and the sub title color.
        val largeTitleIsEllipsized = PaymentMethodViewHelper.instance.bindTitle(context, title, recommendIcon, info.title, info.mark, 120f, "quickpay" == info.paymentType)
        PaymentMethodViewHelper.instance.bindRecommend(context, recommendIcon, info.mark)

        // The sub title width is the screen width minus 108dp; for example, a 1080px screen at
        // density 3 gives 1080 − 324 = 756px.
        val subTitlePaddingLeftRight = DisplayUtils.dipToPx(context, 108f)
        var subTitleMaxWidth = DisplayUtils.getScreenWidth(context) - subTitlePaddingLeftRight
        // True when the card number is found among the recent keys; such a card is treated as
        // disabled here and in isPaymentAvailable.
        val isCardDisabled = isCardNoValid(info.card_no)
        // When the title is ellipsized, the text in its parentheses (the card tail) is passed on to the sub title
        val bankCardTail = if (largeTitleIsEllipsized) info.title.split("[（|）|(|)]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1] else null
        PaymentMethodViewHelper.instance.bindSubTitle(context, subTitle, subTitleIcon, info.sub_title_icon, info.sub_title, subTitleMaxWidth, isCardDisabled, bankCardTail)

        // Order matters: updateArrowAndCheckbox sets the arrow visibility that setLoading then
        // reads.
        updateState(info, largeTitleIsEllipsized)
        updateArrowAndCheckbox(info)
        bottomDivider.visibility = View.VISIBLE
        setLoading(info.isShowLoading)
        // This runs last so the signed label, its text style and the signed checkbox style replace
        // what bindRecommend and updateState set earlier in bind.
        if(info.is_sign_withholding){
            PaymentMethodViewHelper.instance.bindRecommend(context, recommendIcon, context.resources.getString(R.string.cj_pay_counter_outer_pay_signed))
            ViewStyler.applyTextStyle(recommendIcon, context, "", "", "", 2f)
            checkbox.setSignedStyle()
        }
    }

    open fun bindIcon(info: PaymentMethodInfo) {
        PaymentMethodViewHelper.instance.loadIcon(icon, unableMask, info.icon_url, isPaymentAvailable(info))
    }

    /**
     * Available rows get a dark title, an enabled checkbox and click listeners on both the row and
     * the checkbox. Unavailable rows are grayed out and unchecked, and their listeners are set to
     * null so a listener set earlier is not kept.
     */
    private fun updateState(info: PaymentMethodInfo, largefontTitleIsEllipsized: Boolean) {
        val isAvailable = isPaymentAvailable(info)
        ViewStyler.applyButtonStyle(recommendIcon, context, isAvailable, 5)
        ViewStyler.applyButtonStyle(subTitleIcon, context, isAvailable, 5)
        if (isAvailable) {
            val GRAY_153 = getGray153Color()
            val BLACK_34 = getBlackTextColor()
            title.setTextColor(BLACK_34)
            try {
                // Uses the theme's pay_type_msg_color from the checkout response when one is
                // present; a missing or empty value falls back to gray 153.
                if (ShareData.checkoutResponseBean?.let { it.data.cashdesk_show_conf?.theme?.pay_type_msg_color }.isNullOrEmpty()) {
                    // An ellipsized title moves the card tail into the sub title, so the sub title
                    // takes the title's black instead of gray.
                    subTitle.setTextColor(if (largefontTitleIsEllipsized) BLACK_34 else GRAY_153)
                } else {
                    subTitle.setTextColor(if (largefontTitleIsEllipsized) BLACK_34 else Color.parseColor(ShareData.checkoutResponseBean!!.data.cashdesk_show_conf.theme.pay_type_msg_color))
                }
            } catch (ex: Exception) {
                subTitle.setTextColor(if (largefontTitleIsEllipsized) BLACK_34 else GRAY_153)
            }
            checkbox.isEnabled = true
            itemView.setOnClickListener(createClickListener(info))
            checkbox.setOnClickListener(createClickListener(info))
            checkbox.setWithCircleWhenUnchecked(true)
            checkbox.setChecked(info.isChecked)
        } else {
            val GRAY_202 = getGray202Color()
            title.setTextColor(GRAY_202)
            subTitle.setTextColor(GRAY_202)
            checkbox.isEnabled = false
            itemView.setOnClickListener(null)
            checkbox.setOnClickListener(null)
            checkbox.setWithCircleWhenUnchecked(false)
            checkbox.setChecked(false)
        }
    }

    open fun getBlackTextColor(): Int{
        return context.resources.getColor(R.color.cj_pay_color_black_34)
    }

    open fun getGray153Color(): Int {
        return context.resources.getColor(R.color.cj_pay_color_gray_153)
    }

    open fun getGray202Color(): Int {
        return context.resources.getColor(R.color.cj_pay_color_gray_202)
    }

    /**
     * For balance, the checkbox shows only when the card is available, and the arrow never shows.
     * For quickpay, an inactive card shows the arrow, an available card whose number is not in
     * recent keys shows the checkbox, and any other card shows neither. A qrcode row shows the
     * arrow, and every other type shows the checkbox.
     */
    private fun updateArrowAndCheckbox(info: PaymentMethodInfo) {
        if ("balance" == info.paymentType) {
            arrow.visibility = View.GONE
            if (info.isCardAvailable()) {
                checkbox.visibility = View.VISIBLE
            } else {
                checkbox.visibility = View.GONE
            }
        } else {
            if ("quickpay" == info.paymentType) {
                if (info.isCardInactive()) {
                    arrow.visibility = View.VISIBLE
                    checkbox.visibility = View.GONE

                } else if (info.isCardAvailable() && !isCardNoValid(info.card_no)) {
                    arrow.visibility = View.GONE
                    checkbox.visibility = View.VISIBLE

                } else {
                    arrow.visibility = View.GONE
                    checkbox.visibility = View.GONE
                }
            } else if ("qrcode" == info.paymentType) {
                arrow.visibility = View.VISIBLE
                checkbox.visibility = View.GONE

            } else {
                arrow.visibility = View.GONE
                checkbox.visibility = View.VISIBLE

            }
        }
        (bottomDivider.layoutParams as RelativeLayout.LayoutParams).setMargins(DisplayUtils.dipToPx(context, 16f), 0, 0, 0)

    }

    /**
     * This only changes rows whose arrow is visible, swapping the arrow for the spinner while
     * loading and back again afterwards; for rows without an arrow, the spinner's visibility is
     * left unchanged.
     */
    private fun setLoading(isLoading: Boolean) {
        if (arrow!!.visibility == View.VISIBLE) {
            if (isLoading) {
                arrow.visibility = View.GONE
                loading!!.visibility = View.VISIBLE
            } else {
                arrow.visibility = View.VISIBLE
                loading!!.visibility = View.GONE
            }
        }
    }

    /**
     * Each call builds a new listener that captures this info; updateState calls this method
     * twice, once for the row and once for the checkbox.
     */
    protected open fun createClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Signed withholding rows ignore clicks entirely.
                if (paymentMethodInfo.is_sign_withholding) {
                    return
                }
                // titleStyle comes from the base holder; when it is null, the click does nothing.
                val listener = titleStyle
                if (listener != null) {
                    listener.onSelect(paymentMethodInfo)
                }
            }
        }
    }

    /**
     * Example: an available card whose number is in recent keys returns false, while an inactive
     * card whose number is not in recent keys returns true.
     */
    protected fun isPaymentAvailable(info: PaymentMethodInfo): Boolean{
        var isCardDisabled = isCardNoValid(info.card_no)
        return  (info.isCardAvailable() || info.isCardInactive()) && !isCardDisabled
    }

    /**
     * Returns true when cardNo is in the recent keys; every caller in this class reads true as the
     * card being disabled.
     */
    private fun isCardNoValid(cardNo: String): Boolean{
        return PaymentMethodUtils.isInRecentKeys(cardNo);
    }
}
