/*
 * Shows income history in two tabs, coin records and cash records, each observed from
 * MainViewModel and paged from the server. On first composition it clears both lists and requests
 * page 1 of each. After that, a snapshot flow over the end-of-list state drives next-page requests
 * for the active tab. The lazy list shows the active tab's records followed by a footer row. When
 * that tab is empty and not loading it shows an empty-state row instead, and a loading row always
 * comes last.
 */
package com.talsania.drama.ui.incomedetail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.talsania.drama.R
import com.talsania.drama.data.model.BalanceChangeType
import com.talsania.drama.data.model.UserBalanceDetail
import com.talsania.drama.data.model.UserRewardDetail
import com.talsania.drama.ui.components.CommonTopBar
import com.talsania.drama.ui.components.HoriLine
import com.talsania.drama.ui.theme.Orange7
import com.talsania.drama.viewmodel.MainViewModel
import kotlinx.coroutines.flow.map
import java.time.format.DateTimeFormatter

//收益明细：金币明细和现金明细两个页签，各自到底部时向服务器要下一页
@Composable
fun IncomeDetailScreen(navController: NavHostController, mainViewModel: MainViewModel) {
    // The bar heights are nullable; when one is null, the matching top or bottom padding is 0 dp.
    val statusBarHeight = mainViewModel.statusBarHeight.value
    val navigationBarHeight = mainViewModel.navigationBarHeight.value

    //金币明细、现金明细、加载进度
    val coinDetails = mainViewModel.coinDetails.observeAsState()
    val cashDetails = mainViewModel.cashDetails.observeAsState()
    // The initial false makes this a non-null Boolean state, so the branches below can test
    // !loading.value directly.
    val loading = mainViewModel.loading.observeAsState(false)

    //当前页签 coin / cash
    val showDetailsType = remember { mutableStateOf("coin") }

    val listState = rememberLazyListState()
    // derivedStateOf caches the end-of-list check and only notifies readers when its result
    // changes, not on every scroll frame.
    val isAtEnd = remember { derivedStateOf(ListAtEndCheck(listState)) }

    //初始化：清空后两个明细都从第一页加载
    LaunchedEffect(Unit) {
        // Loading is raised before the lists are cleared, so the emptied lists do not flash the
        // empty-state rows.
        mainViewModel.setLoading(true)
        mainViewModel.clearIncomeDetails()
        mainViewModel.fetchGetCoinDetail(1)
        mainViewModel.fetchGetBalanceDetail(1)
    }

    //滚动到底部、或一页到来后底部仍可见时加载下一页
    LaunchedEffect(listState, showDetailsType.value) {
        // snapshotFlow skips values equal to the last one, so a flag that stays true would not
        // emit again on its own. Pairing it with totalItemsCount makes a new page count as a
        // change. For example, (true, 20) becomes (true, 40) when a page arrives while the bottom
        // is still visible. map then passes true on again, which triggers the next page.
        snapshotFlow { isAtEnd.value to listState.layoutInfo.totalItemsCount }.map { it.first }.collect(ListEndCollector(mainViewModel, showDetailsType, coinDetails, cashDetails))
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
            CommonTopBar(stringResource(R.string.IncomeDetail), navController)
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                DetailsTab("金币明细", showDetailsType.value == "coin") { showDetailsType.value = "coin" }
                DetailsTab("现金明细", showDetailsType.value == "cash") { showDetailsType.value = "cash" }
            }
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)
            ) {
                // Records show only when the list is non-empty. A null or empty list shows the
                // placeholder only when not loading; while loading, neither is shown.
                if (showDetailsType.value == "coin") {
                    if (!coinDetails.value.isNullOrEmpty()) {
                        items(coinDetails.value!!.size) { index -> CoinDetailListItem(coinDetails).invoke(this, index, currentComposer, 0) }
                        item { CoinListFooterItem(coinDetails).invoke(this, currentComposer, 0) }
                    } else if (!loading.value) {
                        item { ComposableSingletonsIncomeDetailScreen.lambda_1.invoke(this, currentComposer, 0) }
                    }
                } else {
                    if (!cashDetails.value.isNullOrEmpty()) {
                        items(cashDetails.value!!.size) { index -> CashDetailListItem(cashDetails).invoke(this, index, currentComposer, 0) }
                        item { CashListFooterItem(cashDetails).invoke(this, currentComposer, 0) }
                    } else if (!loading.value) {
                        item { ComposableSingletonsIncomeDetailScreen.lambda_2.invoke(this, currentComposer, 0) }
                    }
                }
                // This item is added in every branch, so the list always has at least one item and
                // this row is always last.
                item { LoadingListItem(loading).invoke(this, currentComposer, 0) }
            }
        }
    }
}

//页签
@Composable
fun DetailsTab(text: String, selected: Boolean, onClick: () -> Unit) {
    // The selected tab is bold, in the primary colour and underlined with a 2 dp line. Unselected
    // tabs have no line, so they are 2 dp shorter.
    Column(
        modifier = Modifier.clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = text,
            color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
        )
        if (selected) {
            HoriLine(thickness = 2.dp)
        }
    }
}

//一行明细：左边说明和时间，右边金额
@Composable
fun DetailRow(desc: String, time: String, amount: String) {
    // Each row is a fixed 68 dp tall. weight(1f) gives the description column the leftover width,
    // so the amount keeps its natural width on the right.
    Row(
        modifier = Modifier.fillMaxWidth().height(68.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
            Text(text = desc, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
            Text(text = time, color = Color.Gray, style = MaterialTheme.typography.labelSmall)
        }
        Text(text = amount, color = Orange7, style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold))
    }
}

/**
 * Shared by both record types. format needs a value that has both date and time fields, such as a
 * LocalDateTime.
 */
private val timeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

// 下面这些由 ui/incomedetail 里编译器形式的列表项类带着 Composer 直接调用：可组合 lambda 在运行时就是 ComposableLambda
internal val CoinDetail = (@Composable { detail: UserRewardDetail ->
    DetailRow(detail.rewardDesc ?: detail.rewardType ?: "", detail.createTime?.format(timeFormatter) ?: "", String.format("%+d", detail.rewardAmount ?: 0))
}) as ComposableLambda

/**
 * The description falls back first to the desc of the BalanceChangeType whose value equals
 * changeType, then to an empty string. The amount always has a sign and two decimals: 1.5 shows
 * +1.50元, -0.3 shows -0.30元 and null shows +0.00元.
 */
internal val CashDetail = (@Composable { detail: UserBalanceDetail ->
    DetailRow(
        detail.description ?: BalanceChangeType.values().find { it.value == detail.changeType }?.desc ?: "",
        detail.createTime?.format(timeFormatter) ?: "",
        String.format("%+.2f元", detail.changeAmount ?: 0f)
    )
}) as ComposableLambda

internal val NoHasCoinDetails = (@Composable { NoHasIncomeDetails("暂无金币明细") }) as ComposableLambda

internal val NoHasCashDetails = (@Composable { NoHasIncomeDetails("暂无现金明细") }) as ComposableLambda

/**
 * The fully qualified names point at the captain package's composables rather than at these vals
 * of the same name.
 */
internal val NoMoreData = (@Composable { com.talsania.drama.ui.captain.NoMoreData() }) as ComposableLambda

internal val LoadingItem = (@Composable { com.talsania.drama.ui.captain.LoadingItem() }) as ComposableLambda

//没有明细
@Composable
fun NoHasIncomeDetails(text: String) {
    // The 32 dp top padding places the message just below the tabs instead of at the very top of
    // the list.
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = text, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
    }
}
