/*
 * Builds the account-deletion screen: a full-size box holds one column with the shared top bar, a
 * fixed notice panel and a confirmation panel, stacked in that order. The column is padded by
 * system-bar heights read from the view model. The confirmation panel keeps its own checkbox
 * state, which gates the button that asks the view model to delete the user and then sends
 * navigation to the profile route.
 */
package com.talsania.drama.ui.deleteuser

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.talsania.drama.R
import com.talsania.drama.navigation.Screen
import com.talsania.drama.ui.components.CommonTopBar
import com.talsania.drama.ui.components.YcCheckbox
import com.talsania.drama.viewmodel.MainViewModel

@Composable
fun DeleteUserScreen(navController: NavHostController, mainViewModel: MainViewModel) {
    // A null height falls back to 0.dp of padding, so the column is only inset once the view model
    // holds a bar height.
    val statusBarHeight = mainViewModel.statusBarHeight.value;
    val navigationBarHeight = mainViewModel.navigationBarHeight.value;
    val context = LocalContext.current;

    Box(
        modifier = Modifier
            .fillMaxSize(),
    ){
        // Only the column is padded, so the content sits between the status bar and the navigation
        // bar while the box still fills the whole screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = statusBarHeight?.dp ?: 0.dp, end = 0.dp, bottom = navigationBarHeight?.dp ?: 0.dp)
        ) {
            CommonTopBar(stringResource(R.string.DeleteUser), navController);
            ContentPanel(mainViewModel);
            OperationPanel(mainViewModel, navController);
        }

    }
}

/**
 * The button calls fetchDeleteUser and then navigates at once, without waiting for any result.
 * popUpTo with inclusive removes the existing profile entry and every entry above it, this screen
 * included. Back from the new profile therefore cannot return here.
 */
@Composable
fun OperationPanel(mainViewModel: MainViewModel, navController: NavHostController) {
    // Held with remember, so it starts false each time the panel enters composition. It is not
    // kept across configuration changes.
    var checked by remember { mutableStateOf(false) }

    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally) {
        Row(modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            // Writes the new value straight into checked, which recomposes the panel and sets the
            // button's enabled flag.
            YcCheckbox(checked = checked, onCheckedChange = {
                checked = it
            },  16.dp, CircleShape, MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.onTertiaryContainer)

            Spacer(modifier = Modifier.width(8.dp))

            // The label is hardcoded here, unlike the top bar title, which is loaded from a string
            // resource.
            Text("我已阅读并同意以上注销须知", color = MaterialTheme.colorScheme.onTertiaryContainer, style = MaterialTheme.typography.bodyMedium)
        }

        // Enabled only once the notice has been accepted; the account is deleted and the profile shows the new user
        Button(onClick = {
            mainViewModel.fetchDeleteUser()
            navController.navigate(Screen.Profile.route) { popUpTo(Screen.Profile.route) { inclusive = true } }
        }, modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
            enabled = checked
        ) {
            Text("申请注销账号", style = MaterialTheme.typography.titleMedium)
        }
    }
}

/**
 * Shows a static intro line and five numbered notice items in a single centred column, with a
 * 16.dp spacer before each item.
 */
@Composable
fun ContentPanel(mainViewModel: MainViewModel) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally) {
        Text("注销账号是不可恢复的操作，在您提交注销申请前，请先确认以下信息", color = MaterialTheme.colorScheme.inverseOnSurface, style = MaterialTheme.typography.bodyLarge)

        Spacer(modifier = Modifier.height(16.dp))
        // Each item's heading and body are joined with a line break into one Text, so both share
        // bodyMedium and the same colour.
        Text("1. 账号内财产相关\n" +
                "注销后，账号内金币等财产将被清零，请您务必知晓并确认，没有待结算资金问题。", color = MaterialTheme.colorScheme.inverseOnSurface, style = MaterialTheme.typography.bodyMedium)

        Spacer(modifier = Modifier.height(16.dp))
        Text("2. 账号相关信息将被清空\n" +
                "个人资料和历史信息(包括头像、昵称、观看历史等)将被清空。", color = MaterialTheme.colorScheme.inverseOnSurface, style = MaterialTheme.typography.bodyMedium)

        Spacer(modifier = Modifier.height(16.dp))
        Text("3. 已订购产品将视为自动放弃\n" +
                "该账号已购买的会员等产品将视为自动放弃。", color = MaterialTheme.colorScheme.inverseOnSurface, style = MaterialTheme.typography.bodyMedium)

        Spacer(modifier = Modifier.height(16.dp))
        Text("4. 客服电话\n" +
                "如果对您个人的账号资产有疑问，请拨打官方客服电话:xxxxxx。", color = MaterialTheme.colorScheme.inverseOnSurface, style = MaterialTheme.typography.bodyMedium)

        Spacer(modifier = Modifier.height(16.dp))
        Text("5. 账号注销后无法找回\n" +
                "账号注销后，即使您使用相同的手机号再次注册，依旧无法找回之前的账号信息，会以新的用户身份进行登录。", color = MaterialTheme.colorScheme.inverseOnSurface, style = MaterialTheme.typography.bodyMedium)
    }
}
