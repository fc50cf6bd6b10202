/*
 * Slides a panel's view vertically over 300 ms between 0 and the converted height gap. When
 * animateIn is true the view moves from 0 to the gap; when false it moves from the gap back to 0.
 * The slide runs either directly or through PanelShowRunnable.
 */
package com.bytedance.sdk.empay.proguard.fragment

import com.android.ttcjpaysdk.base.framework.BaseFragment
import com.bytedance.sdk.empay.proguard.result.AnimationUtils
import com.bytedance.sdk.empay.proguard.util.DensityUtils

internal class PanelTranslateAction(
    private val panel: BaseFragment,
    private val manager: FragmentStackManager,
    private val animateIn: Boolean,
    private val height: Int
) : () -> Unit {
    override fun invoke() {
        translatePanel()
    }

    fun translatePanel() {
        AnimationUtils.animateProperty(
            panel.panelView, "translationY", true,
            if (animateIn) 0f else DensityUtils.pxToDp(height, manager.activity),
            if (animateIn) DensityUtils.pxToDp(height, manager.activity) else 0f,
            null, 300L
        )
    }
}
