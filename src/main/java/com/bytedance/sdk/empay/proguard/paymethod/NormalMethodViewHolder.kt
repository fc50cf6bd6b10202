/*
 * Binds one row of a payment-method list. bind sizes and loads the icon, then fills the title,
 * recommend badge, subtitle and voucher label through PaymentMethodViewHelper. It then applies
 * enabled or disabled styling and decides whether the arrow, checkbox or loading spinner shows.
 * The child views are looked up once in the constructor and reused on every bind, so each bind
 * sets their visibility and listeners afresh. Subclasses hook in through bindIcon and
 * createClickListener, and the order inside bind decides which step's visibility wins.
 */
package com.bytedance.sdk.empay.proguard.paymethod

import android.content.Context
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
import com.bytedance.sdk.empay.proguard.widget.ViewStyler
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.bytedance.sdk.empay.proguard.cashier.PaymentMethodUtils
import com.bytedance.sdk.empay.proguard.cashier.PaymentMethodViewHelper
import com.bytedance.sdk.empay.proguard.model.ShareData
import com.bytedance.sdk.empay.proguard.result.DisplayUtils
import com.alralin.empay.R

open class NormalMethodViewHolder(
    itemView: View,
) : PaymentMethodViewHolder(itemView) {
    private val context: Context = itemView.context
    /**
     * All child views are resolved once from the inflated row. A missing id puts a null into a
     * non-null Kotlin property and fails here, at construction.
     */
    private val iconLayout: FrameLayout = itemView.findViewById(R.id.cj_pay_payment_method_icon_layout)
    private val icon: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_icon)
    private val unableMask: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_icon_unable_mask)
    private val contentLayout: LinearLayout = itemView.findViewById(R.id.cj_pay_payment_method_content_layout)
    private val title: TextView = itemView.findViewById(R.id.cj_pay_payment_method_title)
    private val recommendIcon: TextView = itemView.findViewById(R.id.cj_pay_payment_method_recommend_icon)
    private val subTitle: TextView = itemView.findViewById(R.id.cj_pay_payment_method_sub_title)
    private val subTitleIcon: TextView = itemView.findViewById(R.id.cj_pay_payment_method_sub_title_icon)
    private val arrow: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_arrow)
    private val loading: ProgressBar = itemView.findViewById(R.id.cj_pay_payment_method_loading)
    private val checkbox: CJPayCircleCheckBox = itemView.findViewById(R.id.cj_pay_payment_method_checkbox)
    private val bottomDivider: View = itemView.findViewById(R.id.cj_pay_bottom_divider)

    /**
     * Exposed so subclasses such as AddCardViewHolder can redraw the icon and mask without
     * reaching the private fields.
     */
    protected fun getIcon(): ImageView {
        return icon
    }

    protected fun getUnableMask(): ImageView {
        return unableMask
    }

    override fun bind(info: PaymentMethodInfo) {
        super.bind(info)
        // The icon box and both image views are sized to 24dp before bindIcon loads anything into
        // them.
        PaymentMethodViewHelper.setIconSize(iconLayout, icon, unableMask, DisplayUtils.dpToPx(context, 24f))
        bindIcon(info)
        PaymentMethodViewHelper.setIconMargins(context, info, iconLayout)
        // The returned flag records whether the title was split. It decides the subtitle's extra
        // text below, and in bindState it makes the subtitle take the title's black.
        val splitTitle =
            PaymentMethodViewHelper.bindTitle(context, title, recommendIcon, info.title, info.mark, 120f, "quickpay" == info.paymentType)
        PaymentMethodViewHelper.bindRecommend(context, recommendIcon, info.mark)
        PaymentMethodViewHelper.bindSubTitle(
            context,
            subTitle,
            subTitleIcon,
            info.sub_title_icon,
            info.sub_title,
            DisplayUtils.screenWidth(context) - DisplayUtils.dpToPx(context, 96f),
            PaymentMethodUtils.isInRecentKeys(info.card_no),
            // Text following the first opening parenthesis of the title
            if (splitTitle) info.title.split("[（|）|(|)]".toRegex()).toTypedArray()[1] else null
        )
        // Runs after bindSubTitle so that a voucher label can hide the subtitle it just filled.
        bindVoucherInfo(info)
        checkbox.isChecked = info.isChecked
        // The spinner is reset to hidden for a reused row. Only the add-card block below can show
        // it again.
        loading.visibility = View.GONE
        bindState(info, splitTitle)
        updateCheckVisibility(info)
        // This runs after updateCheckVisibility, which made the arrow visible for both add types.
        // While isShowLoading is set, the spinner replaces that arrow.
        if ("addnormalcard" == info.paymentType || "addspecificcard" == info.paymentType) {
            if (info.isShowLoading) {
                arrow.visibility = View.GONE
                loading.visibility = View.VISIBLE
            } else {
                arrow.visibility = View.VISIBLE
                loading.visibility = View.GONE
            }
        }
    }

    open fun bindIcon(info: PaymentMethodInfo) {
        // The enabled state from isCardEnabled is handed to the helper together with the mask
        // view.
        PaymentMethodViewHelper.loadIcon(
            icon,
            unableMask,
            info.icon_url,
            isCardEnabled(info)
        )
    }

    private fun bindVoucherInfo(info: PaymentMethodInfo?) {
        if (info == null) {
            return
        }
        // A non-empty label replaces the subtitle: the subtitle is hidden and the label is shown
        // in subTitleIcon. With no label, only subTitleIcon is hidden and the subtitle keeps what
        // bindSubTitle set.
        if (TextUtils.isEmpty(info.voucher_info.vouchers_label)) {
            subTitleIcon.visibility = View.GONE
        } else {
            subTitle.visibility = View.GONE
            subTitleIcon.visibility = View.VISIBLE
            subTitleIcon.text = info.voucher_info.vouchers_label
        }
    }

    private fun bindState(info: PaymentMethodInfo, splitTitle: Boolean) {
        val enabled = isCardEnabled(info)
        // Both badges use the same enabled flag that decides the row's click handling.
        ViewStyler.applyButtonStyle(recommendIcon, context, enabled, 5)
        ViewStyler.applyButtonStyle(subTitleIcon, context, enabled, 5)
        if (enabled) {
            val resources = context.getResources()
            val blackColor = resources.getColor(R.color.cj_pay_color_black_34)
            title.setTextColor(blackColor)
            // The subtitle falls back to #999999 in three cases: there is no checkout response,
            // the theme color is empty, or any lookup or parse throws (for example a null nested
            // field or a malformed color string). A split title always uses the title's black.
            try {
                if (ShareData.checkoutResponseBean != null && !TextUtils.isEmpty(
                        ShareData.checkoutResponseBean.data.cashdesk_show_conf.theme.pay_type_msg_color
                    )
                ) {
                    subTitle.setTextColor(if (splitTitle) blackColor else Color.parseColor(ShareData.checkoutResponseBean.data.cashdesk_show_conf.theme.pay_type_msg_color))
                } else {
                    subTitle.setTextColor(if (splitTitle) blackColor else Color.parseColor("#999999"))
                }
            } catch (e: Exception) {
                subTitle.setTextColor(if (splitTitle) blackColor else Color.parseColor("#999999"))
            }
            checkbox.isEnabled = true
            // Row and checkbox each get their own listener instance from createClickListener, so a
            // subclass override applies to both.
            itemView.setOnClickListener(createClickListener(info))
            checkbox.setOnClickListener(createClickListener(info))
        } else {
            title.setTextColor(context.getResources().getColor(R.color.cj_pay_color_gray_202))
            subTitle.setTextColor(context.getResources().getColor(R.color.cj_pay_color_gray_202))
            checkbox.isEnabled = false
            // Disabled rows clear both listeners, so a reused row cannot keep an earlier row's
            // click handling.
            itemView.setOnClickListener(null)
            checkbox.setOnClickListener(null)
        }
    }

    private fun updateCheckVisibility(info: PaymentMethodInfo) {
        // A quick-pay row never shows the arrow. Its checkbox appears only when the row is checked
        // and its card number is not in the recent keys. Any type other than quick pay and the two
        // add types always shows the checkbox.
        if ("quickpay" == info.paymentType) {
            if (info.isChecked && !PaymentMethodUtils.isInRecentKeys(info.card_no)) {
                arrow.visibility = View.GONE
                checkbox.visibility = View.VISIBLE
            } else {
                arrow.visibility = View.GONE
                checkbox.visibility = View.GONE
            }
        } else if ("addnormalcard" == info.paymentType || "addspecificcard" == info.paymentType) {
            arrow.visibility = View.VISIBLE
            checkbox.visibility = View.GONE
        } else {
            arrow.visibility = View.GONE
            checkbox.visibility = View.VISIBLE
        }
        val param: RelativeLayout.LayoutParams =
            bottomDivider.getLayoutParams() as RelativeLayout.LayoutParams
        param.setMargins(DisplayUtils.dpToPx(context, 16f), 0, 0, 0)
    }

    open fun createClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                // Quick pay selects, addspecificcard opens detail, and every other type,
                // addnormalcard included, does nothing on click. A missing listener makes each
                // branch a no-op.
                if ("quickpay" == paymentMethodInfo.paymentType) {
                    val listener = getListener()
                    if (listener != null) {
                        listener.onSelect(paymentMethodInfo)
                    }
                    return
                }
                if ("addspecificcard" == paymentMethodInfo.paymentType) {
                    val listener = getListener()
                    if (listener != null) {
                        listener.onDetail(paymentMethodInfo)
                    }
                }
            }
        }
    }

    protected fun isCardEnabled(info: PaymentMethodInfo): Boolean {
        // Both conditions must hold. For example, an available card whose number is in the recent
        // keys returns false, so it renders grey, has a disabled checkbox and gets no click
        // listener.
        val isMasked = PaymentMethodUtils.isInRecentKeys(info.card_no)
        return info.isCardAvailable && !isMasked
    }
}
