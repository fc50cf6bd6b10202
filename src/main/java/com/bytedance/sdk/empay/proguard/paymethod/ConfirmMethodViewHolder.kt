/*
 * Binds one payment-method row of a confirm list from a PaymentMethodInfo: a header row filled
 * from the tt_-prefixed fields, and a main row with icon, title, mark, subtitle, voucher label,
 * discount banner, arrow or spinner and checkbox. bind() fills the header, then the main row in a
 * fixed order: title first, because its split flag drives text colors and the subtitle, then
 * subtitle, voucher label, discount banner, margins and divider. It reads shared state at bind
 * time from ShareData.checkoutResponseBean and the ConfirmMethodAdapter loading and submitting
 * flags. Clicks go to the inherited subTitleInfo as onSelect, onChanged or onDetail.
 */
package com.bytedance.sdk.empay.proguard.paymethod

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.bytedance.sdk.empay.proguard.widget.ViewStyler
import com.bytedance.sdk.empay.proguard.cashier.PaymentMethodViewHelper
import com.bytedance.sdk.empay.proguard.cashier.PaymentMethodUtils
import com.bytedance.sdk.empay.proguard.cashier.VoucherJsonBuilder
import com.bytedance.sdk.empay.proguard.counter.ConfirmMethodAdapter
import com.bytedance.sdk.empay.proguard.model.ShareData
import com.bytedance.sdk.empay.proguard.result.DisplayUtils
import com.bytedance.sdk.empay.proguard.result.ThrottledClickListener
import com.alralin.empay.R

/**
 * Open so that subclasses can override getDefaultTextColor; every other member is private or
 * inherited.
 */
open class ConfirmMethodViewHolder(itemView: View) : PaymentMethodViewHolder(itemView) {
    private val context: Context = itemView.context
    /**
     * Views are looked up once per holder and reused on each bind, so every bind must set each
     * view's state in every branch.
     */
    private val iconLayout: FrameLayout = itemView.findViewById(R.id.cj_pay_payment_method_icon_layout)
    private val icon: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_icon)
    private val iconUnableMask: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_icon_unable_mask)
    private val contentLayout: LinearLayout = itemView.findViewById(R.id.cj_pay_payment_method_content_layout)
    private val title: TextView = itemView.findViewById(R.id.cj_pay_payment_method_title)
    private val recommendIcon: TextView = itemView.findViewById(R.id.cj_pay_payment_method_recommend_icon)
    private val subTitle: TextView = itemView.findViewById(R.id.cj_pay_payment_method_sub_title)
    private val subTitleIcon: TextView = itemView.findViewById(R.id.cj_pay_payment_method_sub_title_icon)
    private val arrow: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_arrow)
    private val loading: ProgressBar = itemView.findViewById(R.id.cj_pay_payment_method_loading)
    private val checkBox: CJPayCircleCheckBox = itemView.findViewById(R.id.cj_pay_payment_method_checkbox)
    private val bottomDivider: View = itemView.findViewById(R.id.cj_pay_bottom_divider)

    /**
     * The merge-prefixed views make up the header row, which is bound only from the tt_ fields of
     * the same PaymentMethodInfo.
     */
    private val mergeIconLayout: FrameLayout = itemView.findViewById(R.id.cj_pay_payment_method_merge_icon_layout)
    private val mergeIcon: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_merge_icon)
    private val mergeIconUnableMask: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_merge_icon_unable_mask)
    private val guideSection: FrameLayout = itemView.findViewById(R.id.cj_pay_payment_guide_section)
    private val middleDivider: View = itemView.findViewById(R.id.cj_pay_middle_divider)
    private val detailSection: FrameLayout = itemView.findViewById(R.id.cj_pay_payment_detail_section)
    private val mergeTitle: TextView = itemView.findViewById(R.id.cj_pay_payment_method_merge_title)
    private val mergeRecommendIcon: TextView = itemView.findViewById(R.id.cj_pay_payment_method_merge_recommend_icon)
    private val mergeSubTitle: TextView = itemView.findViewById(R.id.cj_pay_payment_method_merge_sub_title)
    private val mergeSubTitleIcon: TextView = itemView.findViewById(R.id.cj_pay_payment_method_merge_sub_title_icon)
    private val discountMoreLayout: ViewGroup = itemView.findViewById(R.id.cj_pay_discount_more_layout)
    private val discountMoreArrow: View = itemView.findViewById(R.id.cj_pay_icon_discount_more_arrow)
    private val discountMoreText: TextView = itemView.findViewById(R.id.cj_pay_discount_more_tv)
    private val discountMoreButton: TextView = itemView.findViewById(R.id.cj_pay_discount_more_btn)
    private val discountMoreLoading: ProgressBar = itemView.findViewById(R.id.cj_pay_discount_more_loading)

    /**
     * Set by bindSubTitle during bind and read later in the same bind to choose the arrow and
     * spinner margins.
     */
    private var isSubTitleShown = false

    /**
     * Calls super.bind first, then overwrites the views listed above; any new view state should be
     * set on every path here.
     */
    override fun bind(info: PaymentMethodInfo) {
        super.bind(info)
        PaymentMethodViewHelper.instance.setIconSize(
            mergeIconLayout,
            mergeIcon,
            mergeIconUnableMask,
            DisplayUtils.dipToPx(context, 24f)
        )
        PaymentMethodViewHelper.instance.loadIcon(mergeIcon, mergeIconUnableMask, info.tt_icon_url, true)
        PaymentMethodViewHelper.instance.bindTitle(
            context, mergeTitle, mergeRecommendIcon, info.tt_title, info.tt_mark, 120.0f, false
        )
        // The header's recommend and subtitle badges take the same usable or unusable style as the
        // main row, based on isCardUsable.
        ViewStyler.applyButtonStyle(mergeRecommendIcon, context, isCardUsable(info), 5)
        PaymentMethodViewHelper.instance.bindRecommend(context, mergeRecommendIcon, info.tt_mark)
        PaymentMethodViewHelper.instance.bindSubTitle(
            context,
            mergeSubTitle,
            mergeSubTitleIcon,
            info.tt_sub_title_icon,
            info.tt_sub_title,
            DisplayUtils.getScreenWidth(context) - DisplayUtils.dipToPx(context, 96f),
            false,
            null
        )
        ViewStyler.applyButtonStyle(mergeSubTitleIcon, context, isCardUsable(info), 5)
        // The icon gets 18dp vertical margins when the header has a title or mark and also a
        // subtitle or subtitle icon, and 16dp otherwise; e.g. tt_title "Pay" with an empty
        // tt_sub_title and tt_sub_title_icon gives 16dp.
        if ((!TextUtils.isEmpty(info.tt_title) || !TextUtils.isEmpty(info.tt_mark)) && (!TextUtils.isEmpty(info.tt_sub_title) || !TextUtils.isEmpty(
                info.tt_sub_title_icon
            ))
        ) {
            (mergeIconLayout.layoutParams as FrameLayout.LayoutParams).setMargins(
                DisplayUtils.dipToPx(context, 16f),
                DisplayUtils.dipToPx(context, 18f),
                DisplayUtils.dipToPx(context, 16f),
                DisplayUtils.dipToPx(context, 18f)
            )
        } else {
            (mergeIconLayout.layoutParams as FrameLayout.LayoutParams).setMargins(
                DisplayUtils.dipToPx(context, 16f),
                DisplayUtils.dipToPx(context, 16f),
                DisplayUtils.dipToPx(context, 16f),
                DisplayUtils.dipToPx(context, 16f)
            )
        }

        PaymentMethodViewHelper.instance.setIconSize(
            iconLayout,
            icon,
            iconUnableMask,
            DisplayUtils.dipToPx(context, 24f)
        )
        // Three icon cases: addcard shows a local drawable and indents the content 30dp; a
        // non-empty icon_url tags both views with the URL and loads it; otherwise tags and bitmap
        // are cleared so the holder keeps nothing from an earlier bind.
        if ("addcard" == info.paymentType) {
            icon.tag = null
            iconUnableMask.tag = null
            icon.setImageResource(R.drawable.cj_pay_icon_add_new_style)
            iconUnableMask.visibility = View.GONE
            iconLayout.visibility = View.VISIBLE
            contentLayout.setPadding(DisplayUtils.dipToPx(context, 30f), 0, 0, 0)
        } else if (!TextUtils.isEmpty(info.icon_url)) {
            icon.tag = info.icon_url
            iconUnableMask.tag = info.icon_url
            PaymentMethodViewHelper.instance.loadIconFromUrl(info.icon_url, icon, iconUnableMask, isCardUsable(info))
            iconLayout.visibility = View.GONE
            contentLayout.setPadding(0, 0, 0, 0)
        } else {
            icon.tag = null
            iconUnableMask.tag = null
            icon.setImageBitmap(null)
            iconUnableMask.visibility = View.GONE
            iconLayout.visibility = View.GONE
            contentLayout.setPadding(0, 0, 0, 0)
        }

        // bindTitle returns whether the title was split. The width limit is 130 for addcard and
        // 120 otherwise, and the last flag is true only for quickpay.
        val isTitleSplit = PaymentMethodViewHelper.instance.bindTitle(
            context, title, recommendIcon,
            info.title, info.mark,
            if ("addcard" == info.paymentType) 130.0f else 120.0f,
            "quickpay" == info.paymentType
        )
        PaymentMethodViewHelper.instance.bindRecommend(context, recommendIcon, info.mark)
        // The checkbox state comes straight from info.isChecked; it is only changed by rebinding
        // after the item-click callback.
        checkBox.setWithCircleWhenUnchecked(true)
        checkBox.isChecked = info.isChecked
        mergeTitle.setTextColor(context.resources.getColor(R.color.cj_pay_color_black_34))
        bindTextColors(info, isTitleSplit)

        // One adapter-wide loading flag swaps the arrow for a spinner on every row that binds
        // while it is set.
        if (ConfirmMethodAdapter.getLoading()) {
            arrow.visibility = View.GONE
            loading.visibility = View.VISIBLE
        } else {
            arrow.visibility = View.VISIBLE
            loading.visibility = View.GONE
        }

        // Subtitle width is the screen width minus 122dp for addcard or 96dp otherwise; on a
        // 1080px screen at density 3 that is 1080 - 288 = 792px. It returns whether a subtitle is
        // shown.
        isSubTitleShown = PaymentMethodViewHelper.instance.bindSubTitle(
            context,
            subTitle,
            subTitleIcon, info.sub_title_icon, info.sub_title,
            DisplayUtils.getScreenWidth(context) - if ("addcard" == info.paymentType) DisplayUtils.dipToPx(
                context, 122f
            ) else DisplayUtils.dipToPx(context, 96f),
            isMaskedCardNo(info.card_no),
            if (isTitleSplit) {
                // The part of the title inside the (full- or half-width) parentheses
                "[（|）|(|)]".toRegex().split(info.title, 0).dropLastWhile { it.isEmpty() }
                    .toTypedArray()[1]
            } else null
        )

        // Runs after bindSubTitle so that a voucher label can replace what the subtitle views
        // show.
        bindVoucherLabel(info)

        // The result is kept because the divider depends on whether the banner is shown.
        val hasDiscountMoreLayout = bindDiscountMore(info)

        // The detail section and the arrow each get their own throttled listener, and both report
        // onDetail for this info.
        detailSection.setOnClickListener(createGuideClickListener(info))
        arrow.setOnClickListener(createGuideClickListener(info))

        // The guide section is hidden only for addcard items that set is_hide_merge_guide_section;
        // all other items always show it.
        if ("addcard" == info.paymentType) {
            if (info.is_hide_merge_guide_section) {
                guideSection.visibility = View.GONE
            } else {
                guideSection.visibility = View.VISIBLE
            }
        } else {
            guideSection.visibility = View.VISIBLE
        }

        // With no subtitle, the row is shorter and the arrow and spinner get 16dp vertical
        // margins; with a subtitle they get 11dp.
        if (!isSubTitleShown) {
            (arrow.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                DisplayUtils.dipToPx(context, 16f),
                DisplayUtils.dipToPx(context, 16f),
                DisplayUtils.dipToPx(context, 16f)
            )
            (loading.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                DisplayUtils.dipToPx(context, 16f),
                DisplayUtils.dipToPx(context, 16f),
                DisplayUtils.dipToPx(context, 16f)
            )
        } else {
            (arrow.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                DisplayUtils.dipToPx(context, 11f),
                DisplayUtils.dipToPx(context, 16f),
                DisplayUtils.dipToPx(context, 11f)
            )
            (loading.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                DisplayUtils.dipToPx(context, 11f),
                DisplayUtils.dipToPx(context, 16f),
                DisplayUtils.dipToPx(context, 11f)
            )
        }

        // Last step, because it needs both the card's usability and the banner result.
        updateDividerVisibility(info, hasDiscountMoreLayout)
    }

    /**
     * Returns false before touching any view when no checkout response is shared or info is null;
     * otherwise returns whether the banner is shown.
     */
    private fun bindDiscountMore(info: PaymentMethodInfo?): Boolean {
        val confirmResponseBean = ShareData.checkoutResponseBean ?: return false
        if (info == null) return false

        val conf = VoucherJsonBuilder.getQuickPayPromotion(confirmResponseBean)
        // The banner shows only when the item has no voucher label and the quick-pay promotion has
        // both banner text and a button label.
        val hasDiscountMoreLayout = TextUtils.isEmpty(info.voucher_info.vouchers_label)
                && !TextUtils.isEmpty(conf.card_banner)
                && !TextUtils.isEmpty(conf.card_banner_button_label)

        if (hasDiscountMoreLayout) {
            discountMoreLayout.visibility = View.VISIBLE
            discountMoreArrow.visibility = View.VISIBLE
            discountMoreText.text = conf.card_banner
            discountMoreButton.text = conf.card_banner_button_label
            discountMoreLayout.setOnClickListener(createDiscountClickListener(info))
        } else {
            discountMoreLayout.visibility = View.GONE
            discountMoreArrow.visibility = View.GONE
            discountMoreLayout.setOnClickListener(null)
        }

        // While submitting, the spinner replaces the button text; this runs even when the banner
        // is hidden, and otherwise the label is written back.
        if (ConfirmMethodAdapter.isSubmitting()) {
            discountMoreLoading.visibility = View.VISIBLE
            discountMoreButton.text = ""
        } else {
            discountMoreLoading.visibility = View.GONE
            discountMoreButton.text = conf.card_banner_button_label
        }

        return hasDiscountMoreLayout
    }

    /**
     * Does nothing when there is no voucher label. With a mark present, the label only replaces
     * the subtitle-icon text and leaves visibility as it was; without a mark, it is placed by
     * available width.
     */
    private fun bindVoucherLabel(info: PaymentMethodInfo?) {
        if (info == null) return
        if (TextUtils.isEmpty(info.voucher_info.vouchers_label)) return

        if (!TextUtils.isEmpty(info.mark)) {
            subTitleIcon.text = info.voucher_info.vouchers_label
        } else {
            setVoucherText(
                title,
                recommendIcon,
                subTitle,
                subTitleIcon,
                info.voucher_info.vouchers_label
            )
        }
    }

    /**
     * Measures the title with no width limit, then checks whether the label fits beside it in the
     * screen width minus 160dp. Example at density 3: 1080 - 480 - 300px title = 300px free, so a
     * 350px label goes into the subtitle icon and hides the subtitle.
     */
    private fun setVoucherText(
        measureView: TextView,
        recommendView: TextView,
        subTitleView: TextView,
        subTitleIconView: TextView,
        voucherLabel: String
    ) {
        measureView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val recommendTextWidth = recommendView.paint.measureText(voucherLabel).toInt()
        val maxWidth = DisplayUtils.getScreenWidth(context) -
            DisplayUtils.dipToPx(context, 160f) -
            measureView.measuredWidth

        if (recommendTextWidth > maxWidth) {
            subTitleView.visibility = View.GONE
            subTitleIconView.visibility = View.VISIBLE
            subTitleIconView.text = voucherLabel
        } else {
            subTitleIconView.visibility = View.GONE
            // When the label fits, it takes the recommend badge's place next to the title.
            recommendView.visibility = View.VISIBLE
            recommendView.text = voucherLabel
        }
    }

    /**
     * The bottom divider is hidden when the card is unusable or the discount banner is shown,
     * because the banner sits in that space.
     */
    private fun updateDividerVisibility(info: PaymentMethodInfo?, hasDiscountMoreLayout: Boolean) {
        if ((info != null && !isCardUsable(info)) || hasDiscountMoreLayout) {
            bottomDivider.visibility = View.GONE
        } else {
            bottomDivider.visibility = View.VISIBLE
        }
    }

    /**
     * Usable cards get the default title color and a subtitle color from the theme; a split title
     * makes the subtitle use the title color. Unusable cards get gray text.
     */
    private fun bindTextColors(info: PaymentMethodInfo, isTitleSplit: Boolean) {
        val cardUsable = isCardUsable(info)

        ViewStyler.applyButtonStyle(recommendIcon, context, cardUsable, 5)
        ViewStyler.applyButtonStyle(subTitleIcon, context, cardUsable, 5)

        if (cardUsable) {
            val defaultTextColor = getDefaultTextColor()
            title.setTextColor(defaultTextColor)
            // Color.parseColor throws on a malformed theme string, and the catch falls back to
            // #999999, or to the default color when the title is split.
            try {
                val responseBean = ShareData.checkoutResponseBean
                if (responseBean != null && !TextUtils.isEmpty(
                        responseBean.data.cashdesk_show_conf.theme.pay_type_msg_color
                    )
                ) {
                    subTitle.setTextColor(
                        if (isTitleSplit) defaultTextColor else Color.parseColor(
                            responseBean.data.cashdesk_show_conf.theme.pay_type_msg_color
                        )
                    )
                } else {
                    subTitle.setTextColor(
                        if (isTitleSplit) defaultTextColor else Color.parseColor(
                            "#999999"
                        )
                    )
                }
            } catch (e: Exception) {
                subTitle.setTextColor(
                    if (isTitleSplit) defaultTextColor else Color.parseColor(
                        "#999999"
                    )
                )
            }
            checkBox.isEnabled = true
            itemView.setOnClickListener(createItemClickListener(info))
            checkBox.setOnClickListener(createItemClickListener(info))
        } else {
            title.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_202))
            subTitle.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_202))
            checkBox.isEnabled = true
            itemView.setOnClickListener(createItemClickListener(info))
            checkBox.setOnClickListener(createItemClickListener(info))
        }
    }

    /**
     * The title color for usable cards, and the subtitle color when the title is split.
     */
    open fun getDefaultTextColor(): Int {
        return context.resources.getColor(R.color.cj_pay_color_black_34)
    }

    /**
     * Each listener captures the info of this bind and does nothing while subTitleInfo is null.
     */
    private fun createItemClickListener(info: PaymentMethodInfo) = object : View.OnClickListener {
        override fun onClick(view: View?) {
            subTitleInfo?.onSelect(info)
        }
    }

    /**
     * Fired only from the discount banner, and only when bindDiscountMore showed it.
     */
    private fun createDiscountClickListener(info: PaymentMethodInfo) = object : View.OnClickListener {
        override fun onClick(view: View?) {
            subTitleInfo?.onChanged(info)
        }
    }

    /**
     * Uses ThrottledClickListener, whose doClick receives the click, so repeated taps are limited
     * before onDetail is called.
     */
    private fun createGuideClickListener(info: PaymentMethodInfo) = object : ThrottledClickListener() {
        override fun doClick(view: View?) {
            subTitleInfo?.onDetail(info)
        }
    }

    /**
     * A card is usable only when info.isCardAvailable is true and
     * PaymentMethodUtils.isInRecentKeys returns false for its card number.
     */
    private fun isCardUsable(info: PaymentMethodInfo): Boolean {
        val maskedCardNo = isMaskedCardNo(info.card_no)
        return info.isCardAvailable && !maskedCardNo
    }

    /**
     * The same check also feeds the masked flag passed to bindSubTitle.
     */
    private fun isMaskedCardNo(cardNo: String?): Boolean {
        return PaymentMethodUtils.isInRecentKeys(cardNo)
    }
}
