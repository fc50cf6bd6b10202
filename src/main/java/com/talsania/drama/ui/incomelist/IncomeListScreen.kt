/*
 * Shows the user's cash and coin balances and lets them pick a preset amount to withdraw to
 * Alipay. Coins count toward a preset at the rate from welfare settings, and a preset is marked
 * withdrawable when cash plus converted coins covers it. Tapping withdraw either shows a
 * two-second error line or raises withdrawRequested and calls fetchWithdraw. When withdrawInfo
 * changes while that flag is raised, the returned openId is saved and the screen moves to
 * withdrawal progress. The rules sheet is drawn over everything while showRuleDesc is true.
 */
package com.talsania.drama.ui.incomelist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.talsania.drama.R
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.data.model.AmountItem
import com.talsania.drama.data.model.WithdrawInfoRequest
import com.talsania.drama.data.model.WithdrawPlatform
import com.talsania.drama.navigation.Screen
import com.talsania.drama.ui.components.CommonTopBar
import com.talsania.drama.ui.components.NormalButton
import com.talsania.drama.ui.components.TextButtonPrimary
import com.talsania.drama.ui.components.WithdrawRuleDesc
import com.talsania.drama.ui.theme.AliPayColor
import com.talsania.drama.ui.theme.Orange7
import com.talsania.drama.viewmodel.MainViewModel
import kotlinx.coroutines.delay

//可选的提现金额（元）
private val withdrawAmounts = listOf(0.3, 1.0, 5.0, 10.0, 30.0, 50.0)

//我的收益：现金和金币余额，选金额提现到支付宝；提现请求的结果到了就去提现进度
@Composable
fun IncomeListScreen(navController: NavHostController, mainViewModel: MainViewModel) {
    val statusBarHeight = mainViewModel.statusBarHeight.value
    val navigationBarHeight = mainViewModel.navigationBarHeight.value
    // Used only to read and save the Alipay openId through PreferencesHelper.
    val context = LocalContext.current

    val user by mainViewModel.user.observeAsState()
    val welfareSettings by mainViewModel.welfareSettings.observeAsState()
    val withdrawInfo by mainViewModel.withdrawInfo.observeAsState()

    // This indexes amountList, which follows the order of withdrawAmounts, so 0 preselects 0.3
    // yuan.
    var selectedIndex by remember { mutableStateOf(0) }
    var showRuleDesc by remember { mutableStateOf(false) }
    // This is raised only when this screen sends a request. A withdrawInfo that already exists
    // when the screen opens therefore does not cause navigation.
    var withdrawRequested by remember { mutableStateOf(false) }
    var showWithdrawMessage by remember { mutableStateOf(false) }
    var withdrawMessage by remember { mutableStateOf("") }

    //现金不够时提现时自动用金币兑换，现金加金币折算够的金额才能提现
    val cashBalance = (user?.availableBalance ?: 0f).toDouble()
    val coinBalance = user?.coinBalance ?: 0
    val convertRate = welfareSettings?.convertRate?.convertRate
    // The rate is coins per yuan: with a rate of 10000, 25000 coins give 2.5 yuan. A missing, zero
    // or negative rate makes coins worth 0.0, which also rules out dividing by zero.
    val coinValue = convertRate?.takeIf { it > 0 }?.let { coinBalance.toDouble() / it } ?: 0.0
    // For example, cash 0.5 plus coins worth 0.6 gives 1.1, so 0.3 and 1.0 are marked 可提现 and 5.0
    // and above are marked 余额不足.
    val amountList = withdrawAmounts.map { AmountItem(it, cashBalance + coinValue >= it, if (cashBalance + coinValue >= it) "可提现" else "余额不足") }

    //提现结果到了：记下支付宝 openId，去看提现进度
    LaunchedEffect(withdrawInfo) {
        val info = withdrawInfo
        if (withdrawRequested && info != null) {
            withdrawRequested = false
            // An empty openId is not stored, so an openId saved earlier is kept.
            if (info.openId.isNotEmpty()) PreferencesHelper.setAlipayOpenId(context, info.openId)
            navController.navigate(Screen.WithdrawProgress.route)
        }
    }

    //提示消息两秒后收起
    LaunchedEffect(showWithdrawMessage) {
        if (showWithdrawMessage) {
            delay(2000)
            showWithdrawMessage = false
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.secondaryContainer)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = statusBarHeight?.dp ?: 0.dp, bottom = navigationBarHeight?.dp ?: 0.dp)
        ) {
            CommonTopBar(stringResource(R.string.MyIncome), navController)
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                // 余额
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.dp))
                        .padding(16.dp)
                ) {
                    Text(text = stringResource(R.string.CashBalance), color = Color.Gray, style = MaterialTheme.typography.bodyMedium)
                    // The balance is rounded to two decimals, so 3.456 shows as 3.46元.
                    Text(
                        text = String.format("%.2f元", cashBalance),
                        color = Orange7,
                        style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold)
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = stringResource(R.string.CoinBalance) + " $coinBalance" + String.format("（约%.2f元）", coinValue),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        TextButtonPrimary(text = stringResource(R.string.IncomeDetail)) { navController.navigate(Screen.IncomeDetail.route) }
                        // The progress link appears only while the view model holds a withdrawal
                        // result.
                        if (withdrawInfo != null) {
                            TextButtonPrimary(text = stringResource(R.string.WithdrawProgress)) { navController.navigate(Screen.WithdrawProgress.route) }
                        }
                        TextButtonPrimary(text = "提现规则") { showRuleDesc = true }
                    }
                }
                // 提现方式
                Spacer(Modifier.height(16.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.dp))
                        .border(1.dp, AliPayColor, RoundedCornerShape(8.dp))
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(painter = painterResource(R.drawable.alipay), contentDescription = null, modifier = Modifier.size(24.dp))
                    Spacer(Modifier.width(8.dp))
                    Text(text = stringResource(R.string.AlipayWithdrawal), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
                }
                // 提现金额
                Spacer(Modifier.height(16.dp))
                // 160 dp holds two rows of 72 dp cells plus the 8 dp gap, which fits six presets
                // in three columns. Any further rows would scroll inside the grid.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier.fillMaxWidth().height(160.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Each cell gets the current selection and a callback that stores the tapped
                    // index in selectedIndex.
                    items(amountList.size) { index ->
                        AmountPanelItem(selectedIndex, amountList, mainViewModel) { selectedIndex = it }(this, index)
                    }
                }
                AnimatedVisibility(
                    visible = showWithdrawMessage,
                    enter = slideInVertically(initialOffsetY = WithdrawMessageIdentity),
                    exit = slideOutVertically(targetOffsetY = WithdrawMessageNegate)
                ) {
                    Text(
                        text = withdrawMessage,
                        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        color = Color.Red,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                Spacer(Modifier.height(16.dp))
                NormalButton(
                    modifier = Modifier.fillMaxWidth().height(46.dp),
                    text = stringResource(R.string.NowWithdrawal),
                    textStyle = MaterialTheme.typography.bodyLarge
                ) {
                    // If the preset is not covered, only the error line is shown and no request is
                    // sent. Otherwise withdrawRequested is raised before fetchWithdraw, so the
                    // withdrawInfo effect can treat the next result as the answer to this tap.
                    val item = amountList[selectedIndex]
                    if (!item.limit) {
                        withdrawMessage = "可提现余额不足，无法提现${item.amount}元"
                        showWithdrawMessage = true
                    } else {
                        withdrawRequested = true
                        mainViewModel.fetchWithdraw(
                            WithdrawInfoRequest(
                                authCode = "",
                                payPlatform = WithdrawPlatform.ALIPAY.value,
                                amount = item.amount,
                                openId = PreferencesHelper.getAlipayOpenId(context) ?: ""
                            )
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
                Text(text = stringResource(R.string.CoinConvertCashDesc), color = MaterialTheme.colorScheme.onPrimaryContainer, style = MaterialTheme.typography.labelMedium)
            }
        }
        // It is composed after the column in the Box, so it is drawn above it. Its callback clears
        // the flag, which closes it.
        if (showRuleDesc) {
            WithdrawRuleDesc { showRuleDesc = false }
        }
    }
}

//一个提现金额选项，选中的加框
@Composable
fun AmountOption(
    selectedIndex: Int,
    index: Int,
    item: AmountItem,
    mainViewModel: MainViewModel,
    onSelected: (Int) -> Unit
) {
    // The selected option gets a 2 dp border in the primary colour and the others a 1 dp
    // light-gray border. Uncovered amounts are greyed out but can still be selected; the check
    // happens at the withdraw button.
    val selected = selectedIndex == index
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.dp))
            .border(if (selected) 2.dp else 1.dp, if (selected) MaterialTheme.colorScheme.primary else Color.LightGray, RoundedCornerShape(8.dp))
            .clickable { onSelected(index) },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "${item.amount}元",
            color = if (item.limit) MaterialTheme.colorScheme.onSurface else Color.Gray,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
        )
        Text(text = item.desc, color = Color.Gray, style = MaterialTheme.typography.labelSmall)
    }
}
