/*
 * Handles the result of an SMS verification-code request. On success it navigates to the
 * verify-code screen for the number in phoneState. On failure it only logs.
 */
package com.talsania.drama.ui.inputphone

import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.talsania.drama.navigation.Screen
import com.talsania.drama.viewmodel.MainViewModel
import com.umeng.sms.listener.UMSMSCodeListener

class PhoneNavCodeListener(
    private val mainViewModel: MainViewModel,
    private val navController: NavHostController,
    private val phoneState: MutableState<String>
) : UMSMSCodeListener {
    override fun getCodeSuccess(ret: String) {
        Log.d("UMengVerifyHelper", "getCodeFSuccessed: $ret")
        // Navigation is posted to the activity's UI thread because NavController must be used on
        // the main thread. If no activity is held, nothing happens.
        mainViewModel.activity.value?.runOnUiThread {
            // phoneState.value is read when the posted block runs.
            navController.navigate(Screen.VerifyPhoneCode.createRoute(phoneState.value)) {
            }
        }
    }

    override fun getCodeFailed(errCode: Int, errMsg: String) {
        Log.d("UMengVerifyHelper", "getCodeFailed: $errCode, $errMsg")
    }
}
