/*
 * Renders the settings page as a Compose screen: a layered background, a top bar, and a scrolling
 * list of grouped items whose clicks navigate, open dialogs or change stored preferences. Login
 * state comes from the view model's observed user. A local showDialog flag drives the logout
 * confirmation, so clicking Logout only flips the flag, and the dialog composed at the top of the
 * column performs the logout. The teen-mode item works outside Compose, building a platform
 * AlertDialog whose password check reads and writes PreferencesHelper directly.
 */
package com.talsania.drama.ui.settings

import android.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.talsania.drama.R
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.data.model.UserOnlineStatusEnum
import com.talsania.drama.navigation.Screen
import com.talsania.drama.ui.components.CommonTopBar
import com.talsania.drama.ui.components.SettingsGroup
import com.talsania.drama.ui.components.SettingsItem
import com.talsania.drama.ui.components.YcDialog
import com.talsania.drama.ui.theme.Brand5 as brand5
import com.talsania.drama.viewmodel.MainViewModel

@Composable
fun SettingsScreen(navController: NavHostController, mainViewModel: MainViewModel) {
    // Heights are read from the view model on each composition and become the column's top and
    // bottom padding in dp; a null height gives zero padding.
    val statusBarHeight = mainViewModel.statusBarHeight.value
    val navigationBarHeight = mainViewModel.navigationBarHeight.value
    val context = LocalContext.current
    // Remembered across recompositions; while true, the logout confirmation is composed at the top
    // of the column.
    var showDialog by remember { mutableStateOf(false) }

    // Observing the LiveData recomposes the screen when the user changes; the value is null until
    // the LiveData has one.
    val user by mainViewModel.user.observeAsState()
    val brush = Brush.verticalGradient(
        colors = listOf(brand5, Color.Transparent),
        startY = 1500f, // 渐变起始点
        endY = 2000f // 渐变结束点
    )

    // Children of a Box are drawn in order, so the gradient box paints over the solid container
    // colour; swapping the two would hide the gradient.
    Box(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.secondaryContainer)) {}
        Box(modifier = Modifier
            .fillMaxSize()
            .background(brush)) {}

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 0.dp,
                    top = (statusBarHeight?.dp ?: 0.dp)!!,
                    end = 0.dp,
                    bottom = (navigationBarHeight?.dp ?: 0.dp)!!
                ), // 整体页面内边距
            verticalArrangement = Arrangement.Top, // 垂直居上
            horizontalAlignment = Alignment.Start, // 水平居左
        ) {
            if (showDialog) {
                // Confirming calls fetchLogout, hides the dialog and navigates to the profile
                // route; cancelling only hides it.
                YcDialog(
                    title = stringResource(R.string.Logout),
                    content = stringResource(R.string.LogoutDesc),
                    onConfirmClick = {
                        mainViewModel.fetchLogout()
                        showDialog = false
                        navController.navigate(Screen.Profile.route)
                    },
                    onCancelClick = {
                        showDialog = false

                    })
            }
            CommonTopBar(
                stringResource(R.string.Settings),
                navController
            )
            val groupVerticalArrangement = Arrangement.spacedBy(16.dp)
            // Each group is one lazy item, so the 16.dp spacing falls between groups, not between
            // rows inside a group.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = groupVerticalArrangement // 垂直方向间距
            ) {
                item{  SettingsGroup {
                    SettingsItem(stringResource(R.string.AccountAndSecret)) {
                        // A null user does nothing; a logged-in user goes to the account screen,
                        // and any other user is sent to the login page, but only if the verify
                        // helper value is non-null.
                        if (user != null) {
                            if (user!!.online == UserOnlineStatusEnum.LOGIN.value)  navController.navigate(Screen.AccountSecret.route)
                            else mainViewModel.umengVerifyHelper.value?.enterLoginPage()
                        }
                    }
                    SettingsItem(stringResource(R.string.YoungModel)) {
                        // The flag is read when the item is clicked, before the dialog opens, and
                        // this captured value decides whether a correct password turns the mode
                        // off or on.
                        val isYoungMode = PreferencesHelper.isYoungModeEnabled(context)
                        val passwordInput = EditText(context).apply {
                            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                            hint = "请输入密码"
                        }

                        AlertDialog.Builder(context)
                            .setTitle(if (isYoungMode) "关闭青少年模式" else "开启青少年模式")
                            .setView(passwordInput)
                            .setPositiveButton("确定") { dialog, _ ->
                                val password = passwordInput.text.toString()
                                // Worked cases: with stored password "abc", typing "abd" only
                                // shows the wrong-password toast, while typing "abc" toggles the
                                // mode; with no stored password, any non-empty input becomes the
                                // password and enables the mode whatever its prior state.
                                val storedPassword = PreferencesHelper.getYoungModePassword(context)

                                // 尚未设置密码时，首次输入的密码即成为青少年模式密码
                                if (storedPassword.isNullOrEmpty()) {
                                    // Empty input while no password is stored leaves both
                                    // preferences untouched and only shows a toast.
                                    if (password.isNotEmpty()) {
                                        PreferencesHelper.setYoungModePassword(context, password)
                                        PreferencesHelper.setYoungModeEnabled(context, true)
                                        Toast.makeText(context, "青少年模式已开启，密码已设置", Toast.LENGTH_LONG).show()
                                    } else {
                                        Toast.makeText(context, "密码不能为空", Toast.LENGTH_LONG).show()
                                    }
                                } else if (password != storedPassword) {
                                    Toast.makeText(context, "密码错误，请重试", Toast.LENGTH_LONG).show()
                                } else {
                                    if (isYoungMode) {
                                        PreferencesHelper.setYoungModeEnabled(context, false)
                                        Toast.makeText(context, "青少年模式已关闭", Toast.LENGTH_LONG).show()
                                    } else {
                                        PreferencesHelper.setYoungModeEnabled(context, true)
                                        Toast.makeText(context, "青少年模式已开启", Toast.LENGTH_LONG).show()
                                    }
                                }

                                // Reached from every branch, so the dialog closes after success
                                // and failure alike; retrying means reopening it from the list.
                                dialog.dismiss()
                            }
                            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                            .show()
                    }
                } }
                item { SettingsGroup {
                    SettingsItem(stringResource(R.string.ClearCache)) {
                        navController.navigate(Screen.ClearCache.route)
                    }
                } }
                item { SettingsGroup {
                    // The label joins the two strings with no separator.
                    SettingsItem( stringResource(R.string.About)+stringResource(R.string.AppShortName)) {
                        navController.navigate(Screen.About.route)}
                    SettingsItem(stringResource(R.string.Logout)) {

                        // A null user gives a null online value, which never equals the login
                        // value, so it is treated as logged out and only gets the toast.
                        if (user?.online != UserOnlineStatusEnum.LOGIN.value) {
                            Toast.makeText(context, "您尚未登录，无法退出登录", Toast.LENGTH_LONG).show()

                        } else {
                            // Only sets the flag; the actual logout runs in the dialog's confirm
                            // handler above.
                            showDialog = true
                        }
                    }
                } }
                // Composed as the list's final item, after all settings groups.
                item { MiniPlayerSpace() }

            }

        }
    }
}
