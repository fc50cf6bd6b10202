/*
 * Receives upgrade-strategy results and passes them to the UI through three states. A received
 * strategy opens the upgrade window and copies in its title and description. Failure and
 * no-strategy results are only logged.
 */
package com.talsania.drama.ui.home

import android.util.Log

import androidx.compose.runtime.MutableState

import com.tencent.upgrade.bean.UpgradeStrategy
import com.tencent.upgrade.callback.UpgradeStrategyRequestCallback

class UpgradeRequestCallback(
    private val showUpgradeWindow: MutableState<Boolean>,
    private val title: MutableState<String>,
    private val desc: MutableState<String>
) : UpgradeStrategyRequestCallback {
    override fun onReceiveStrategy(upgradeStrategy: UpgradeStrategy?) {
        Log.d("UpgradeManager", "onReceiveStrategy: $upgradeStrategy")
        // The window is shown even when upgradeStrategy is null; title and desc then keep their
        // earlier values.
        showUpgradeWindow.value = true
        upgradeStrategy?.let { title.value = it.clientInfo.title }
        upgradeStrategy?.let { desc.value = it.clientInfo.description }
    }

    /**
     * Neither this handler nor onReceivedNoStrategy touches showUpgradeWindow, so any earlier
     * value stays.
     */
    override fun onFail(code: Int, message: String?) {
        Log.d("UpgradeManager", "onFail: $message")
    }

    override fun onReceivedNoStrategy() {
        Log.d("UpgradeManager", "onReceivedNoStrategy")
    }
}
