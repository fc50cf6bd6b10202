/*
 * Handles the banner's dislike dialog: choosing any reason removes every view from the container,
 * while show and cancel do nothing.
 */
package com.talsania.drama.viewmodel

import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike

class ShowBannerViewDislikeCallback(
    private val container: ViewGroup?,
) : TTAdDislike.DislikeInteractionCallback {
    override fun onShow() {}

    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        container?.removeAllViews()
    }

    override fun onCancel() {}
}
