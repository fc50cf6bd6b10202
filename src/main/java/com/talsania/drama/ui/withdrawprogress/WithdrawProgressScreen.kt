/*
 * Shows the latest withdrawal as a timeline of its steps and a card of transaction details. Both
 * items appear only once the view model's withdrawInfo is non-null. The two content holders are
 * built once with remember and are given the observed State rather than its value, so they read
 * the current info whenever they draw. The file also defines a timeline step view, a details card
 * and a label-value row, and formats dates as yyyy-MM-dd HH:mm:ss.
 */
package com.talsania.drama.ui.withdrawprogress

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.talsania.drama.R
import com.talsania.drama.data.model.WithdrawInfoResponse
import com.talsania.drama.data.model.WithdrawPlatform
import com.talsania.drama.ui.components.CommonTopBar
import com.talsania.drama.ui.components.VerticalLine
import com.talsania.drama.viewmodel.MainViewModel
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

//提现进度：最近一次提现的时间线和交易详情，处理中时由 MainViewModel 跟进它的状态
@Composable
fun WithdrawProgressScreen(navController: NavHostController, mainViewModel: MainViewModel) {
    val statusBarHeight = mainViewModel.statusBarHeight.value
    val navigationBarHeight = mainViewModel.navigationBarHeight.value

    //当前提现信息
    val withdrawInfo = mainViewModel.withdrawInfo.observeAsState()

    // Passing the State rather than its value keeps these key-less remembered holders current as
    // withdrawInfo changes.
    val timelineContent = remember { WithdrawProgressTimelineContent(withdrawInfo, mainViewModel) }
    val detailsContent = remember { WithdrawProgressDetailsContent(withdrawInfo) }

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
            CommonTopBar(stringResource(R.string.WithdrawProgress), navController)
            LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
                // Until the info arrives, the list stays empty, with no loading or empty-state
                // item.
                if (withdrawInfo.value != null) {
                    item { with(timelineContent) { Content() } }
                    item { with(detailsContent) { Content() } }
                }
            }
        }
    }
}

//当前提现信息
fun currentWithdrawInfo(withdrawInfo: State<WithdrawInfoResponse?>): WithdrawInfoResponse? = withdrawInfo.value

/**
 * DateTimeFormatter is immutable, so one instance serves every call. HH is the 24-hour clock, so 3
 * pm shows as 15:00:00.
 */
private val timeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

//时间线的一步：圆点、到下一步的竖线（最后一步没有）、标题和时间
@Composable
fun TimelineItemView(titleText: String, dateText: LocalDateTime?, isLast: Boolean) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        Column(modifier = Modifier.width(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                modifier = Modifier
                    .size(12.dp)
                    .background(MaterialTheme.colorScheme.primary, CircleShape)
            )
            // The last step gets no connector line, so the timeline ends at its dot. Every other
            // step draws a 40dp line below its 12dp dot.
            if (!isLast) {
                VerticalLine(height = 40.dp)
            }
        }
        Spacer(Modifier.width(8.dp))
        Column {
            Text(
                text = titleText,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
            )
            Text(
                text = dateText?.format(timeFormatter) ?: "",
                color = Color.Gray,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

//交易详情
@Composable
fun TransactionDetailsView(withdrawInfo: WithdrawInfoResponse?) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A missing amount shows 0.00元, and 12.5 shows 12.50元.
        TransactionDetailsRow("提现金额", String.format("%.2f元", withdrawInfo?.amount ?: 0.0))
        TransactionDetailsRow(
            "提现方式",
            when (withdrawInfo?.payPlatform) {
                WithdrawPlatform.ALIPAY.value -> "支付宝"
                WithdrawPlatform.WECHAT.value -> "微信"
                WithdrawPlatform.BANK.value -> "银行卡"
                else -> withdrawInfo?.payPlatform ?: ""
            }
        )
        TransactionDetailsRow("订单号", withdrawInfo?.orderId ?: "")
        TransactionDetailsRow("申请时间", withdrawInfo?.createTime?.format(timeFormatter) ?: "")
    }
}

/**
 * The label sits at the left edge and the value at the right edge, through SpaceBetween.
 */
@Composable
fun TransactionDetailsRow(label: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(text = label, color = Color.Gray, style = MaterialTheme.typography.bodyMedium)
        Text(text = value, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
    }
}
