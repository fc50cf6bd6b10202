/*
 * Builds the captain page, which is a full-screen layered background with a back-navigating title
 * bar and a card showing the captain's income and team counts. CaptainScreen reads status bar
 * height, navigation bar height, user, captain info and loading state from MainViewModel. On first
 * composition it turns loading on, clears the user task details, and asks the view model for
 * captain info using the user's invite code. That request is made only if the user is already
 * present at that moment. When the captain data arrives through its LiveData, RetailCaptainPanel
 * renders it. The smaller loading, no-more, no-details and task-row composables show list states
 * and individual attendance entries.
 */
package com.talsania.drama.ui.captain

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.talsania.drama.R
import com.talsania.drama.data.model.RetailCaptain
import com.talsania.drama.data.model.UserTask
import com.talsania.drama.ui.components.NormalButton
import com.talsania.drama.ui.theme.Brand5
import com.talsania.drama.viewmodel.MainViewModel
import java.time.format.DateTimeFormatter

//船长
@Composable
fun CaptainScreen(navController: NavHostController, mainViewModel: MainViewModel, modifier: Modifier = Modifier) {
    //状态栏高度
    val statusBarHeight = mainViewModel.statusBarHeight.value

    //导航栏高度
    val navigationBarHeight = mainViewModel.navigationBarHeight.value

    //Context
    val context = LocalContext.current

    //用户信息
    val user by mainViewModel.user.observeAsState()

    //船长信息
    val retailCaptain by mainViewModel.retailCaptain.observeAsState()

    //当前路由
    val entry by navController.currentBackStackEntryAsState()
    // The back stack entry is null until the NavHost has placed a destination, so currentRoute may
    // be null and must be read with safe calls.
    val currentRoute = entry?.destination?.route

    //懒加载列表状态
    val listState = rememberLazyListState()

    //当前协程
    val coroutineScope = rememberCoroutineScope()

    //用户任务明细
    val userTaskDetails by mainViewModel.userTaskDetails.observeAsState()

    //加载进度
    val loading by mainViewModel.loading.observeAsState(true)

    //是否有更多
    var expanded by remember { mutableStateOf(false) }

    //当前选项
    var selectedTab by remember { mutableStateOf("coin") }

    //初始化
    LaunchedEffect(Unit) {
        //显示加载进度
        mainViewModel.setLoading(true)

        //清空用户任务明细
        mainViewModel.clearUserTaskDetails()

        //获取用户船长信息
        user?.inviteCode?.let { mainViewModel.fetchGetRetailCaptain(it) }
    }

    //定义上下背景颜色渐变画刷
    val verticalGradient = Brush.verticalGradient(
        colors = listOf(
            Brand5,                // 起始颜色
            Color.Transparent    // 结束颜色
        ),
        startY = 1500f,             // 渐变开始的Y坐标
        endY = 2000f                // 渐变结束的Y坐标
    )

    // 上下背景颜色渐变
    Box(
        modifier = Modifier.fillMaxSize()
    ){
        //添加下方纯色背景块
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.secondaryContainer)
        ){}
        //添加上方渐变背景块
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(verticalGradient)
        ){}
    }

    // 内容区域
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 0.dp,
                top = if (statusBarHeight != null) statusBarHeight.dp + 8.dp else 0.dp,
                end = 0.dp,
                bottom = navigationBarHeight?.dp ?: 0.dp
            )
    ) {
        // The two horizontal paddings stack: the outer 12dp plus the inner column's 8dp put the
        // captain card 20dp in from each screen edge. The outer Box's top padding adds 8dp below
        // the status bar, so a 24dp status bar gives a 32dp top inset.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp)
        ){
            //分隔
            Spacer(Modifier.height(8.dp))

            //标题
            PageTitle(navController, CaptainScreenCallback)

            // 分隔
            Spacer(Modifier.height(8.dp))

            // 中间区域
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 16.dp)
            ) {
                // The panel is composed only once retailCaptain is non-null, so this area stays
                // empty until the fetch started in the LaunchedEffect delivers data.
                retailCaptain?.let { RetailCaptainPanel(it) }
            }
        }
    }
}

//船长面板
@Composable
fun RetailCaptainPanel(retailCaptain: RetailCaptain) {
    //上月收入
    val lastMonthIncome = "${retailCaptain?.last_month_income ?: 0.0} 元"
    //当日收入
    val currDayIncome = "${retailCaptain?.curr_day_income ?: 0.0} 元"
    //当月收入
    val currMonthIncome = "${retailCaptain?.curr_month_income ?: 0.0} 元"
    //一级旗下队员
    val firstMembers = "${retailCaptain?.first_members ?: 0} 人"
    //二级旗下队员
    val secondMembers = "${retailCaptain?.second_members ?: 0} 人"

    // The background is applied before padding, so the rounded 8dp fill also covers the padded
    // edges. spacedBy adds 5dp between every child, including the Spacers, so each 16dp spacer
    // produces a visible 26dp gap (5 + 16 + 5).
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.dp)) // 圆角 8dp
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.Start
    ) {
        // 可提现金额
        Spacer(Modifier.size(16.dp))
        // Centres the headline amount row horizontally within the card.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label and value share headlineMedium, so they sit on one line at the same size.
            Text(
                text = "可提现金额：",
                color = MaterialTheme.colorScheme.inverseOnSurface,
                style = MaterialTheme.typography.headlineMedium,
            )
            // The amount shown here is last_month_income, formatted as the number followed by "
            // 元". A null field shows "0.0 元" because of the ?: fallback, and a value of 12.5 shows
            // "12.5 元".
            Text(
                text = lastMonthIncome,
                color = Color.Red,
                style = MaterialTheme.typography.headlineMedium,
            )
        }

        // 今日及本月收入
        Spacer(Modifier.size(16.dp))
        // Today's and this month's income share a single centred row, so long amounts push both
        // pairs outward from the centre together.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Label text is fixed in the code, while the value beside it comes from currDayIncome.
            Text(
                text = "今日收入：",
                color = MaterialTheme.colorScheme.inverseOnSurface,
                style = MaterialTheme.typography.labelLarge,
            )
            // A missing curr_day_income shows "0.0 元".
            Text(
                text = currDayIncome,
                color = MaterialTheme.colorScheme.inverseOnSurface,
                style = MaterialTheme.typography.labelLarge,
            )
            // size sets both width and height, so this gives a 32dp horizontal gap and also makes
            // the row at least 32dp tall.
            Spacer(Modifier.size(32.dp))
            // Same style as the day pair, so both pairs line up in height.
            Text(
                text = "本月收入：",
                color = MaterialTheme.colorScheme.inverseOnSurface,
                style = MaterialTheme.typography.labelLarge,
            )
            // A missing curr_month_income shows "0.0 元".
            Text(
                text = currMonthIncome,
                color = MaterialTheme.colorScheme.inverseOnSurface,
                style = MaterialTheme.typography.labelLarge,
            )
        }
        // Separates the income block from the member counts. With spacedBy it gives a 26dp gap.
        Spacer(Modifier.size(16.dp))
        // Member rows use Arrangement.Start, unlike the centred income rows above, so the counts
        // read as a left-aligned list.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Labels the count of first-level members.
            Text(
                text = "旗下一级达人：",
                color = MaterialTheme.colorScheme.inverseOnSurface,
                style = MaterialTheme.typography.labelLarge,
            )
            // Counts are integers with a " 人" suffix. A null first_members shows "0 人".
            Text(
                text = firstMembers,
                color = MaterialTheme.colorScheme.inverseOnSurface,
                style = MaterialTheme.typography.labelLarge,
            )
        }
        // No Spacer precedes this row, so only the 5dp spacedBy gap separates it from the
        // first-level row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Labels the count of second-level members.
            Text(
                text = "旗下二级达人：",
                color = MaterialTheme.colorScheme.inverseOnSurface,
                style = MaterialTheme.typography.labelLarge,
            )
            // A null second_members shows "0 人".
            Text(
                text = secondMembers,
                color = MaterialTheme.colorScheme.inverseOnSurface,
                style = MaterialTheme.typography.labelLarge,
            )
        }
        // 提现按钮
        Spacer(Modifier.size(48.dp))
        // A centred row places the fixed-width button in the middle of the card. It sits 58dp
        // below the member rows (5 + 48 + 5).
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The button has a fixed 38dp by 128dp size. The tap goes to
            // RetailCaptainWithdrawCallback, and the panel itself passes no amount or captain data
            // to it.
            NormalButton(
                modifier = Modifier
                    .height(38.dp)
                    .width(128.dp),
                text = "立刻提现",
                onClick = RetailCaptainWithdrawCallback
            )
        }

        // 提醒文字
        Spacer(Modifier.size(16.dp))
        // The reminder text comes from a string resource, so it can be translated. Its extra 4dp
        // padding indents it slightly from the rows above.
        Text(
            text = stringResource(R.string.CaptainWithLaterTips),
            modifier = Modifier
                .padding(horizontal = 4.dp),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.labelMedium,
        )

        // 间距
        Spacer(Modifier.size(16.dp))
    }
}

//加载中组件
@Composable
fun LoadingItem() {
    // The loading indicator row is centred with 16dp padding on all sides.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 使用 M3 的 CircularProgressIndicator
        CircularProgressIndicator(
            modifier = Modifier
                .size(24.dp)
                .padding(end = 8.dp)
        )

        // 加载文本
        Text(
            text = stringResource(R.string.Loading),
            color = MaterialTheme.colorScheme.onSurface, // 使用 M3 的 onSurface 颜色
            style = MaterialTheme.typography.bodyMedium // 使用 M3 的 bodyMedium 文本样式
        )
    }
}

//无更多数据组件
@Composable
fun NoMoreData() {
    // The end-of-list message is centred with lighter 8dp padding than LoadingItem.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // The text comes from the NoMore string resource.
        Text(
            text = stringResource(R.string.NoMore),
            color = MaterialTheme.colorScheme.onSurface, // 使用 M3 的 onSurface 颜色
            style = MaterialTheme.typography.bodyMedium // 使用 M3 的 bodyMedium 文本样式
        )
    }
}

//没有详情组件
@Composable
fun NoHasDetails(){
    // fillMaxSize with Arrangement.Top keeps the message at the top centre of whatever space the
    // caller gives it.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The empty-state text is fixed in the code rather than taken from a string resource.
        Text(
            text = "暂无满勤明细",
            color = MaterialTheme.colorScheme.onSurface, // 使用 M3 的 onSurface 颜色
            style = MaterialTheme.typography.bodyMedium // 使用 M3 的 bodyMedium 文本样式
        )
    }
}

//满勤明细组件
@Composable
fun UserTaskDetailRow(userTask: UserTask) {
    // Only "1" (UserTask: 0未完成 1已完成) counts as complete; null, "0" or any other value shows
    // "未满勤".
    val isCompleted = if (userTask?.isCompleted == "1") "满勤" else "未满勤"

    // Keeps the same "1" test as the label above so the red colour and the "满勤" text always agree.
    val color = if (userTask?.isCompleted == "1") Color.Red else MaterialTheme.colorScheme.onPrimaryContainer

    // Arrangement.SpaceBetween places a single weighted child across the full width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives the text column all remaining row width, and its two lines are centred
        // vertically within it.
        Column(
            modifier = Modifier.fillMaxSize().height(68.dp).weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Shows the status text chosen above, with red meaning complete.
            Text(
                text = isCompleted,
                color = color,
                style = MaterialTheme.typography.bodyMedium
            )

            // The pattern prints a zero-padded date with a 24-hour clock and seconds. A null
            // userTask or createTime shows an empty line instead of throwing.
            Text(
                text = userTask?.createTime?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) ?: "",
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

//标题
@Composable
fun PageTitle(navController: NavController, onClick:()->Unit) {
    //标题
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // 左箭头
        val interactionSource = remember { MutableInteractionSource() }
        // The icon is 32dp square and tinted white. Passing indication = null with a remembered
        // interaction source makes taps show no ripple.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.leftarrow),
            contentDescription = stringResource(R.string.Back),
            modifier = Modifier
                .size(32.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                ) {
                    // popBackStack returns false and leaves navigation unchanged when there is no
                    // entry to pop. Its result is not checked here.
                    navController.popBackStack()
                }
                .alignByBaseline(),
            tint = Color.White
        )
        // 标题
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .alignByBaseline(),
            contentAlignment = Alignment.Center // 确保文本居中
        ) {
            // The weighted Box fills only the width left after the 32dp icon, so the title is
            // centred in that space rather than on the whole row. On a 360dp row the Box is 328dp
            // wide, putting the title centre at 196dp instead of 180dp.
            Text(
                text = stringResource(R.string.CaptainTitle),
                color = Color.White,
                style = MaterialTheme.typography.headlineMedium.copy(
                    fontWeight = FontWeight.Bold
                )
            )
        }
    }
}
