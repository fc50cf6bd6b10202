/*
 * Sizes, positions and fills the icon, title and subtitle views of one payment-method row, using
 * stateless companion functions that receive the views and data on each call. Icon images and the
 * recommend label are handed to ViewStyler. The title's maximum width is the screen width minus
 * the space reserved for the recommend label and a caller-given margin. The subtitle is filled
 * from one of four sources in a fixed priority, and which of its two views is shown depends on the
 * source.
 */
package com.bytedance.sdk.empay.proguard.cashier

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.bytedance.sdk.empay.proguard.result.DisplayUtils
import com.bytedance.sdk.empay.proguard.widget.ViewStyler
import com.alralin.empay.R

class PaymentMethodViewHelper {
    companion object PaymentViewBinder {
        /**
         * Returns the companion object itself, so calls through instance and direct companion
         * calls reach the same functions.
         */
        val instance get() = PaymentViewBinder

        fun setIconSize(iconLayout: ViewGroup, iconView: View, iconMaskView: View, height: Int) {
            // A zero or negative height leaves all layout params as they were; otherwise the
            // layout, icon and mask each become a square with that side, changed in place on their
            // existing params.
            if (height <= 0) return
            iconLayout.getLayoutParams().height = height
            iconLayout.getLayoutParams().width = height
            iconView.getLayoutParams().height = height
            iconView.getLayoutParams().width = height
            iconMaskView.getLayoutParams().height = height
            iconMaskView.getLayoutParams().width = height
        }

        fun setIconMargins(context: Context, paymentMethodInfo: PaymentMethodInfo, iconLayout: ViewGroup) {
            // The cast requires the icon layout to sit in a RelativeLayout; any other params type
            // throws ClassCastException.
            val layoutParams = iconLayout.getLayoutParams() as RelativeLayout.LayoutParams
            // Uses 16dp on every side when the title line (title and mark both empty) or the
            // subtitle line (sub_title and sub_title_icon both empty) has nothing to show; when
            // both lines have content, top and bottom grow to 18dp.
            if ((TextUtils.isEmpty(paymentMethodInfo.title) && TextUtils.isEmpty(paymentMethodInfo.mark)) || (TextUtils.isEmpty(
                    paymentMethodInfo.sub_title
                ) && TextUtils.isEmpty(paymentMethodInfo.sub_title_icon))
            ) {
                layoutParams.setMargins(
                    DisplayUtils.dpToPx(context, 16.0f),
                    DisplayUtils.dpToPx(context, 16.0f),
                    DisplayUtils.dpToPx(context, 16.0f),
                    DisplayUtils.dpToPx(context, 16.0f)
                )
            } else {
                layoutParams.setMargins(
                    DisplayUtils.dpToPx(context, 16.0f),
                    DisplayUtils.dpToPx(context, 18.0f),
                    DisplayUtils.dpToPx(context, 16.0f),
                    DisplayUtils.dpToPx(context, 18.0f)
                )
            }
        }

        fun loadIcon(iconView: ImageView, iconMaskView: ImageView, iconUrl: String?, enabled: Boolean) {
            ViewStyler.setIconWithMask(iconView, iconMaskView, iconUrl, enabled)
        }

        /**
         * Makes the same ViewStyler call as loadIcon, with the URL as the first argument.
         */
        fun loadIconFromUrl(
            url: String?,
            view: ImageView,
            maskView: ImageView,
            enabled: Boolean
        ) {
            ViewStyler.setIconWithMask(view, maskView, url, enabled)
        }

        fun bindRecommend(context: Context, view: TextView, text: String?) {
            ViewStyler.setEllipsizedText(context, view, text)
        }

        fun bindTitle(
            context: Context, titleView: TextView, recommendView: TextView, title: String?,
            recommendText: String?, marginDp: Float, ellipsizeMiddle: Boolean
        ): Boolean {
            var width = 0
            if (!TextUtils.isEmpty(title)) {
                if (!TextUtils.isEmpty(recommendText)) {
                    // The recommend label takes at most 120dp, plus an 8dp gap
                    val textWidth = recommendView.getPaint().measureText(recommendText).toInt()
                    // Reserves the label's measured width, capped at 120dp, plus an 8dp gap: a
                    // 40dp label reserves 48dp, and a 150dp label is capped and reserves 128dp.
                    width = (if (textWidth > DisplayUtils.dpToPx(context, 120.0f)) DisplayUtils.dpToPx(
                        context,
                        120.0f
                    ) else textWidth) + DisplayUtils.dpToPx(
                        context,
                        8.0f
                    )
                }
                // Result is in pixels; for example, a 360dp screen with 128dp reserved and
                // marginDp of 100 leaves a 132dp maximum title width.
                val screenWidth: Int =
                    (DisplayUtils.getScreenWidth(context) - width - DisplayUtils.dpToPx(
                        context,
                        marginDp.toFloat()
                    ))
                titleView.text = title
                titleView.visibility = View.VISIBLE
                titleView.setMaxWidth(screenWidth)
                // Middle truncation keeps both ends of the title visible; otherwise the tail is
                // cut.
                if (ellipsizeMiddle) {
                    titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE)
                } else {
                    titleView.setEllipsize(TextUtils.TruncateAt.END)
                }
                titleView.setSingleLine(true)
                return false
            } else {
                // An empty title hides only the title view; recommendView is not changed on either
                // path.
                titleView.setVisibility(View.GONE)
                return false
            }
        }

        fun bindSubTitle(
            context: Context, subTitleView: TextView, subTitleIconView: TextView, iconSubTitle: String?,
            subTitle: String?, maxWidth: Int, insufficient: Boolean, overrideText: String?
        ): Boolean {
            // Sources are tried in order: insufficient balance, then overrideText, then
            // iconSubTitle, then subTitle. The first one that applies wins, and the other view is
            // hidden.
            if (insufficient) {
                subTitleIconView.setVisibility(View.GONE)
                subTitleView.setVisibility(View.VISIBLE)
                subTitleView.setMaxWidth(maxWidth)
                subTitleView.setEllipsize(TextUtils.TruncateAt.END)
                subTitleView.setSingleLine(true)
                // The insufficient-balance text comes from a string resource and ignores every
                // passed-in text.
                subTitleView.setText(context.getResources().getString(R.string.cj_pay_card_insufficient))
            } else if (!TextUtils.isEmpty(overrideText)) {
                subTitleIconView.setVisibility(View.GONE)
                subTitleView.setVisibility(View.VISIBLE)
                subTitleView.setMaxWidth(maxWidth)
                subTitleView.setEllipsize(TextUtils.TruncateAt.END)
                subTitleView.setSingleLine(true)
                subTitleView.setText(overrideText)
            } else if (!TextUtils.isEmpty(iconSubTitle)) {
                // Only the icon subtitle uses subTitleIconView and middle truncation; every other
                // source shows subTitleView with end truncation.
                subTitleView.setVisibility(View.GONE)
                subTitleIconView.setVisibility(View.VISIBLE)
                subTitleIconView.setMaxWidth(maxWidth)
                subTitleIconView.setEllipsize(TextUtils.TruncateAt.MIDDLE)
                subTitleIconView.setSingleLine(true)
                subTitleIconView.setText(iconSubTitle)
            } else if (!TextUtils.isEmpty(subTitle)) {
                subTitleIconView.setVisibility(View.GONE)
                subTitleView.setVisibility(View.VISIBLE)
                subTitleView.setMaxWidth(maxWidth)
                subTitleView.setEllipsize(TextUtils.TruncateAt.END)
                subTitleView.setSingleLine(true)
                subTitleView.setText(subTitle)
            } else {
                // Returns true only on this path, where no source had text and both subtitle views
                // are hidden.
                subTitleView.setVisibility(View.GONE)
                subTitleIconView.setVisibility(View.GONE)
                return true
            }
            return false
        }
    }
}
