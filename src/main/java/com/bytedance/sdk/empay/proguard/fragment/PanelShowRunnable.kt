/*
 * A Runnable posted to the main looper that runs a panel slide only if the stack manager's
 * activity is still alive when the message is handled.
 */
package com.bytedance.sdk.empay.proguard.fragment

import com.android.ttcjpaysdk.base.framework.BaseFragment
import com.bytedance.sdk.empay.proguard.util.ContextUtils

internal class PanelShowRunnable(
    private val panel: BaseFragment,
    private val action: () -> Unit,
    private val manager: FragmentStackManager,
    private val animateIn: Boolean,
    private val height: Int
) : Runnable {
    override fun run() {
        // This skips the slide if the activity finished between posting and running.
        if (manager.activity != null && ContextUtils.isActivityAlive(manager.activity) && panel != null) {
            action.invoke()
        }
    }
}
