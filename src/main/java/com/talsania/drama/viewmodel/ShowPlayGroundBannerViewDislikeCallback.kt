/*
 * Dislike callback for the play-ground banner: selecting a reason clears all views from the
 * container, while show and cancel are no-ops.
 */
package com.talsania.drama.viewmodel

import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike

class ShowPlayGroundBannerViewDislikeCallback(
    private val container: ViewGroup?,
) : TTAdDislike.DislikeInteractionCallback {
    override fun onShow() {}

    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        container?.removeAllViews()
    }

    override fun onCancel() {}
}
