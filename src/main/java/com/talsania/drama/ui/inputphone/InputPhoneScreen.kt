/*
 * Collects a phone number in local state. A tap hands the number to UMSMS.getCode, together with a
 * listener built from the view model, the navController and the phone state; that listener handles
 * the result.
 */
package com.talsania.drama.ui.inputphone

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.talsania.drama.R
import com.talsania.drama.ui.components.CommonTopBar
import com.talsania.drama.viewmodel.MainViewModel
import com.umeng.sms.UMSMS

/* 手机号登录第一步：输入手机号，获取短信验证码，成功后进入验证码页面 */
@Composable
fun InputPhoneScreen(navController: NavHostController, mainViewModel: MainViewModel) {
    val context = LocalContext.current
    val statusBarHeight = mainViewModel.statusBarHeight.value
    // Held with remember, so the typed number survives recomposition but not leaving the screen or
    // a configuration change.
    val phoneState = remember { mutableStateOf("") }
    // Only the status-bar height is added as padding; the bottom has none.
    Column(modifier = Modifier.fillMaxSize().padding(top = statusBarHeight?.dp ?: 0.dp)) {
        CommonTopBar(null, navController)
        Column(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
            Text(stringResource(R.string.LoginSlogan), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            Spacer(modifier = Modifier.height(24.dp))
            OutlinedTextField(
                value = phoneState.value,
                onValueChange = { phoneState.value = it.filter(Char::isDigit).take(11) },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { InputPhoneHint() },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
            )
            Spacer(modifier = Modifier.height(24.dp))
            Button(
                onClick = { UMSMS.getCode(context, phoneState.value, PhoneToastCodeListener(mainViewModel, navController, phoneState)) },
                modifier = Modifier.fillMaxWidth()
            ) { Text(stringResource(R.string.GetAuthCode)) }
        }
    }
}
