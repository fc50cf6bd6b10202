/*
 * enterLoginPage has to run first. It takes the Activity from MainViewModel, configures the verify
 * helper with the listener below, and requests a login token with a 5000 ms timeout. On success,
 * the listener passes the token and the stored unique id to MainViewModel and closes the login
 * page. On failure, it closes the page and opens the phone-input screen.
 */
package com.talsania.drama.common

import android.util.Log
import androidx.navigation.NavController
import com.talsania.drama.navigation.Screen
import com.talsania.drama.viewmodel.MainViewModel
import com.umeng.umverify.UMResultCode
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet

/**
 * One-tap sign-in: the verify service's login page yields a token for this phone, which the server
 * turns into the signed-in user. When one-tap is unavailable or declined, the SMS sign-in opens.
 */
class UMengVerifyHelper(
    private val mainViewModel: MainViewModel,
    private val navController: NavController
) {
    /**
     * Only enterLoginPage sets this, so before that call the quitLoginPage calls below have no
     * effect.
     */
    private var verifyHelper: UMVerifyHelper? = null

    private val tokenResultListener = object : UMTokenResultListener {
        override fun onTokenSuccess(ret: String) {
            val tokenRet = UMTokenRet.fromJson(ret)
            Log.d(TAG, "onTokenSuccess: ${tokenRet?.code}")
            if (tokenRet?.code == UMResultCode.CODE_SUCCESS) {
                // Without an Activity the token is neither sent nor the login page closed. A
                // non-success code also leaves the page open.
                val context = mainViewModel.activity.value ?: return
                mainViewModel.fetchUmengAuthPhone(tokenRet.token, PreferencesHelper.getUniqueId(context) ?: "")
                verifyHelper?.quitLoginPage()
            }
        }

        override fun onTokenFailed(ret: String) {
            Log.d(TAG, "onTokenFailed: $ret")
            verifyHelper?.quitLoginPage()
            navController.navigate(Screen.InputPhone.route)
        }
    }

    fun enterLoginPage() {
        // When MainViewModel holds no Activity, nothing is started.
        val activity = mainViewModel.activity.value ?: return
        val helper = UMVerifyHelper.getInstance(activity, tokenResultListener)
        helper.setAuthSDKInfo(UMENG_VERIFY_SECRET)
        verifyHelper = helper
        helper.getLoginToken(activity, LOGIN_TIMEOUT_MS)
    }

    companion object {
        private const val TAG = "UMengVerifyHelper"
        private const val UMENG_VERIFY_SECRET = "YOUR_UMENG_VERIFY_SECRET"
        private const val LOGIN_TIMEOUT_MS = 5000
    }
}
