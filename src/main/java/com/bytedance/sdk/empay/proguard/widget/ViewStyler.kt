/*
 * Stateless helpers that fill and style views: a middle-ellipsized label, an icon loaded by URL
 * with an optional mask, and text and GradientDrawable background colors. Icon loading stores the
 * URL in each view's tag, so a late success callback for a view whose URL has since changed is
 * ignored. The style methods change the background only when it already is a GradientDrawable.
 * applyButtonStyle chooses between a fixed highlighted look and a dimmed one.
 */
package com.bytedance.sdk.empay.proguard.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.empay.proguard.image.ImageLoader
import com.bytedance.sdk.empay.proguard.result.DisplayUtils
import com.bytedance.sdk.empay.proguard.util.DensityUtils
import com.alralin.empay.R

class ViewStyler {

    companion object {

        fun setEllipsizedText(context: Context?, view: TextView, text: String?) {
            if (!TextUtils.isEmpty(text)) {
                // Width is capped at 120 dp in pixels; longer text is cut in the middle so both
                // ends stay visible.
                view.maxWidth = DensityUtils.dipToPx(120.0f, context)
                view.ellipsize = TextUtils.TruncateAt.MIDDLE
                view.isSingleLine = true
                view.visibility = View.VISIBLE
                view.text = text
            } else {
                // Empty or null text hides the view and leaves its old text in place.
                view.visibility = View.GONE
            }
        }

        fun setIconWithMask(iconView: ImageView, iconMaskView: ImageView, url: String?, isImgEnable: Boolean) {
            if (!TextUtils.isEmpty(url)) {
                // Both tags must be set before loading, because loadIcon's success callback
                // compares the URL against them.
                iconView.tag = url
                iconMaskView.tag = url
                loadIcon(url, iconView, iconMaskView, isImgEnable)
            } else {
                // Clearing the tags makes any load still running for these views skip its success
                // update.
                iconView.tag = null
                iconMaskView.tag = null
                iconView.setImageBitmap(null)
                iconMaskView.visibility = View.GONE
            }
        }

        fun loadIcon(url: String?, view: ImageView, maskView: ImageView, isImgEnable: Boolean) {
            view.setImageBitmap(null)
            // The placeholder drawable shows until the load answers.
            view.setImageResource(R.drawable.cj_pay_bg_payment_icon_unable)
            ImageLoader.getInstance().loadImage(url, object : ImageLoader.OnImageLoadCallback {
                // 仅当控件仍对应该 url 时才更新图片
                override fun onLoadSuccess(bitmap: Bitmap?) {
                    if (url == view.tag) {
                        view.setImageBitmap(bitmap)
                        view.visibility = View.VISIBLE
                        if (url == maskView.tag) {
                            // The mask is shown only for a disabled image and hidden for an
                            // enabled one, and only while the mask's tag still matches.
                            if (isImgEnable) {
                                maskView.visibility = View.GONE
                            } else {
                                maskView.visibility = View.VISIBLE
                            }
                        }
                    }
                }

                override fun onLoadFailed(bitmap: Bitmap?) {
                    // Failure hides the icon without checking the tag and leaves the mask as it
                    // was.
                    view.visibility = View.GONE
                    view.setImageBitmap(null)
                }
            })
        }

        fun applyTextStyle(view: TextView?, context: Context?, textColor: String, strokeColor: String, bgColor: String, radius: Float) {
            if (view != null && context != null) {
                val background = view.background
                val gradientDrawable = background as? GradientDrawable
                // Colors take #RRGGBB or #AARRGGBB; a malformed string makes Color.parseColor
                // throw, and nothing here catches it.
                view.setTextColor(Color.parseColor(textColor))
                if (gradientDrawable != null) {
                    // The stroke is fixed at 0.5 dp, and radius is given in dp and turned into
                    // whole pixels before the float conversion.
                    gradientDrawable.setStroke(DisplayUtils.dipToPx(context, 0.5f), Color.parseColor(strokeColor))
                    gradientDrawable.setColor(Color.parseColor(bgColor))
                    gradientDrawable.cornerRadius = DisplayUtils.dipToPx(context, radius).toFloat()
                }
            }
        }

        fun applyButtonStyle(view: TextView?, context: Context?, isEnable: Boolean, textColor: Int) {
            if (isEnable) {
                applyHighlightStyle(view, context)
            } else {
                // The dimmed look uses #AARRGGBB colors with alpha 0x57, about 34% opaque, and 2
                // dp corners.
                applyTextStyle(view, context, "#57404040", "#57c8cad0", "#57c8cad0", 2f)
            }
        }

        private fun applyHighlightStyle(view: TextView?, context: Context?) {
            if (view != null) {
                val radius = DisplayUtils.dipToPx(context, 2f)
                val background = view.background
                val gradientDrawable = background as? GradientDrawable
                // The highlighted look is vertically centered, with 4 dp side padding and a 16 dp
                // height.
                view.gravity = Gravity.CENTER_VERTICAL
                view.setPadding(
                    DisplayUtils.dipToPx(context, 4f),
                    0,
                    DisplayUtils.dipToPx(context, 4f),
                    0
                )
                // This writes into the existing layoutParams, so the view must already have them.
                view.layoutParams.height = DisplayUtils.dipToPx(context, 16f)
                // Here the white fill, the #FE2C55 text and its half-transparent stroke are
                // applied only when the background is a GradientDrawable; otherwise the text color
                // stays unchanged.
                if (gradientDrawable != null) {
                    gradientDrawable.setColor(Color.parseColor("#ffffff"))
                    try {
                        view.setTextColor(Color.parseColor("#FE2C55"))
                        gradientDrawable.setStroke(DisplayUtils.dipToPx(context, 0.5f), Color.parseColor("#80FE2C55"))
                        gradientDrawable.cornerRadius = radius.toFloat()
                    } catch (e: Exception) {
                        view.setTextColor(Color.parseColor("#FE2C55"))
                        gradientDrawable.setStroke(DisplayUtils.dipToPx(context, 0.5f), Color.parseColor("#80FE2C55"))
                        gradientDrawable.cornerRadius = radius.toFloat()
                    }
                }
            }
        }
    }
}
