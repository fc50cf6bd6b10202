/*
 * Handles the result of an SMS verification-code request. On success it navigates to the
 * verify-code screen for phoneState's number. On failure it also shows the user a long toast with
 * the error code.
 */
package com.talsania.drama.ui.inputphone

import android.util.Log
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.talsania.drama.navigation.Screen
import com.talsania.drama.viewmodel.MainViewModel
import com.umeng.sms.listener.UMSMSCodeListener

class PhoneToastCodeListener(
    private val mainViewModel: MainViewModel,
    private val navController: NavHostController,
    private val phoneState: MutableState<String>
) : UMSMSCodeListener {
    override fun getCodeSuccess(ret: String) {
        Log.d("UMengVerifyHelper", "getCodeFSuccessed: $ret")
        mainViewModel.activity.value?.runOnUiThread {
            navController.navigate(Screen.VerifyPhoneCode.createRoute(phoneState.value)) {
            }
        }
    }

    override fun getCodeFailed(errCode: Int, errMsg: String) {
        Log.d("UMengVerifyHelper", "getCodeFailed: $errCode, $errMsg")
        // The toast runs on the UI thread with the activity as its context. If the activity is
        // null, no toast is shown.
        mainViewModel.activity.value?.runOnUiThread {
            Toast.makeText(
                mainViewModel.activity.value,
                "获取验证码失败: $errCode",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
