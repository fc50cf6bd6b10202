/*
 * Second step of phone login. The screen shows the masked phone number taken from the back-stack
 * argument "phone", collects a digits-only code of up to six characters, and checks it with
 * UMSMS.verifyCode. On success the phone and the returned token go to the view model's login
 * request, and the app navigates to Profile. On failure a toast asks the user to enter the code
 * again. Both listener callbacks run their UI work through runOnUiThread on the activity held by
 * the view model.
 */
package com.talsania.drama.ui.verifyphonecode

import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.talsania.drama.R
import com.talsania.drama.navigation.Screen
import com.talsania.drama.ui.accountsecret.maskPhoneNumber
import com.talsania.drama.ui.components.CommonTopBar
import com.talsania.drama.viewmodel.MainViewModel
import com.umeng.sms.UMSMS
import com.umeng.sms.listener.UMSMSVerifyListener

/* 手机号登录第二步：输入验证码，校验通过后由服务器完成手机号登录 */
@Composable
fun VerifyPhoneCodeScreen(navController: NavHostController, mainViewModel: MainViewModel) {
    val context = LocalContext.current
    val statusBarHeight = mainViewModel.statusBarHeight.value
    // A missing argument falls back to an empty phone, which is still passed to maskPhoneNumber
    // and to verification as it is.
    val phone = navController.currentBackStackEntry?.arguments?.getString("phone") ?: ""
    var code by remember { mutableStateOf("") }
    Column(modifier = Modifier.fillMaxSize().padding(top = statusBarHeight?.dp ?: 0.dp)) {
        CommonTopBar(null, navController)
        Column(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
            Text("验证码已发送至 ${maskPhoneNumber(phone)}", style = MaterialTheme.typography.titleMedium)
            Spacer(modifier = Modifier.height(24.dp))
            OutlinedTextField(
                value = code,
                onValueChange = { code = it.filter(Char::isDigit).take(6) },
                modifier = Modifier.fillMaxWidth(),
                placeholder = `ComposableSingletons$VerifyPhoneCodeScreenKt`.`lambda-1`,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
            )
            Spacer(modifier = Modifier.height(24.dp))
            Button(
                onClick = {
                    UMSMS.verifyCode(context, phone, code, object : UMSMSVerifyListener {
                        override fun verifySuccess(token: String) {
                            // The login request is started and not awaited, so Profile opens
                            // without waiting for the server's answer.
                            mainViewModel.fetchUmengVerifyPhoneByCode(phone, token)
                            mainViewModel.activity.value?.runOnUiThread {
                                navController.navigate(Screen.Profile.route) {
                                    // With inclusive set, every entry down to and including the
                                    // phone-input route is popped, so Back from Profile skips both
                                    // login steps when they are on the stack.
                                    popUpTo(Screen.InputPhone.route) { inclusive = true }
                                }
                            }
                        }

                        override fun verifyFailed(errCode: Int, errMsg: String) {
                            mainViewModel.activity.value?.runOnUiThread {
                                Toast.makeText(context, "验证码错误，请重新输入", Toast.LENGTH_LONG).show()
                            }
                        }
                    })
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = code.isNotEmpty()
            ) { Text(stringResource(R.string.Login)) }
        }
    }
}
