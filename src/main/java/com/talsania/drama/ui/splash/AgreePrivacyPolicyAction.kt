/*
 * Handles privacy-policy consent: it first sends a CONFIRM_PRIVICY operation log through the view
 * model, then records the agreement.
 */
package com.talsania.drama.ui.splash

import com.talsania.drama.data.model.UserOptLog
import com.talsania.drama.data.model.UserOptLogType
import com.talsania.drama.viewmodel.MainViewModel

internal class AgreePrivacyPolicyAction(
    private val mainViewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        mainViewModel.fetchSendUserOptLog(
            UserOptLog(
                userId = "1776172482538024962",
                optType = UserOptLogType.CONFIRM_PRIVICY.value
            )
        )
        // Runs after the log request is issued, on the same MainViewModel.
        mainViewModel.agreePrivacyPolicy()
    }
}
