/*
 * Builds the profile tab as a lazy column above the bottom navigation bar. It holds a top bar, the
 * user panel, balances, a promotion card with an invite QR code, an optional write-off code card,
 * and horizontal rows of watch history and collected dramas. ProfileScreen observes the user and
 * both drama lists from the view models. On entry it requests the lists once and checks
 * notification permission, offering a dialog that can open the system settings page. It also
 * stores the application context in a file-level field that openAppSettings reads, so
 * ProfileScreen must have composed before that function can do anything. Panels mostly navigate by
 * route or forward taps to MainViewModel.
 */
package com.talsania.drama.ui.profile

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.bytedance.sdk.djx.model.DJXDrama
import com.talsania.drama.R
import com.talsania.drama.common.share
import com.talsania.drama.data.model.DramaListType
import com.talsania.drama.data.model.User
import com.talsania.drama.data.model.UserOnlineStatusEnum
import com.talsania.drama.navigation.Screen
import com.talsania.drama.sdk.drama.createOnDramaItemClick
import com.talsania.drama.ui.accountsecret.maskPhoneNumber
import com.talsania.drama.ui.components.BottomNavigationBar
import com.talsania.drama.ui.components.YcDialog
import com.talsania.drama.ui.theme.Brand5
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Prefix of the invite URL; the user's invite code is appended to it to form the QR code content.
 */
private const val INVITE_LINK = "https://static.share-host.example/invite/invite_click.html?inviteCode="

/**
 * Holds the application context rather than the activity, so the field does not keep an activity
 * alive; it is reassigned on every ProfileScreen composition.
 */
private var appContext: Context? = null

@Composable
fun ProfileScreen(navController: NavHostController, mainViewModel: MainViewModel, dramaViewModel: DramaViewModel) {
    val context = LocalContext.current
    appContext = context.applicationContext
    val statusBarHeight = mainViewModel.statusBarHeight.value
    val user by mainViewModel.user.observeAsState()
    val historyList by dramaViewModel.historyDramaList.observeAsState(emptyList())
    val collectList by dramaViewModel.collectDramaList.observeAsState(emptyList())
    // Created once per composition lifetime and shared by the promotion, history and collect
    // items.
    val onDramaItemClick = remember { createOnDramaItemClick(mainViewModel, dramaViewModel, navController) }
    var showPermissionDialog by remember { mutableStateOf(false) }

    // Runs once each time the screen enters composition. It requests both lists with arguments 1
    // and 10, then shows the dialog only when notifications are currently disabled.
    LaunchedEffect(Unit) {
        dramaViewModel.loadHistoryDramaList(1, 10)
        dramaViewModel.loadCollectDramaList(1, 10)
        showPermissionDialog = !NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    // Confirm hides the dialog and opens this app's settings page; cancel only hides it. Both
    // reset local state, so the dialog comes back on the next entry while notifications stay off.
    if (showPermissionDialog) {
        YcDialog(
            title = "开启通知",
            content = "开启通知权限，及时获取金币到账和追剧更新提醒",
            onConfirmClick = PermissionOpenClick { showPermissionDialog = false; openAppSettings() },
            onCancelClick = PermissionDismissClick { showPermissionDialog = false }
        )
    }

    val currentUser = user ?: User()
    // The top inset comes from the stored status-bar height and the bottom from the Scaffold's
    // padding for the navigation bar.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = { BottomNavigationBar(navController, mainViewModel) }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.secondaryContainer)
                .padding(top = statusBarHeight?.dp ?: 0.dp, bottom = innerPadding.calculateBottomPadding()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each Profile*Item call returns a lambda, which is invoked here with the
            // LazyItemScope receiver.
            item { ProfileTopBarItem(navController).invoke(this) }
            item { ProfileUserItem(currentUser, navController, mainViewModel).invoke(this) }
            item { ProfileWelfareItem(currentUser, mainViewModel, navController).invoke(this) }
            item {
                // Promotion extras are enabled only when isAgent is exactly "Y".
                ProfilePromotionItem(currentUser.isAgent == "Y", currentUser, navController, mainViewModel, onDramaItemClick).invoke(this)
            }
            // The write-off card appears only for a logged-in user with a non-empty code.
            if (currentUser.online == UserOnlineStatusEnum.LOGIN.value && !currentUser.writeOffCode.isNullOrEmpty()) {
                item { ProfileContentPanelWriteOffItem(currentUser, navController, mainViewModel) }
            }
            item { ProfileContentPanelHistoryItem(historyList, navController, mainViewModel, dramaViewModel, onDramaItemClick) }
            item { ProfileContentPanelCollectItem(collectList, navController, mainViewModel, dramaViewModel, onDramaItemClick) }
        }
    }
}

/**
 * Title sits on the left and a settings icon on the right; the icon navigates to the settings
 * route.
 */
@Composable
fun TopBar(navController: NavController) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.profile),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
        Image(
            painter = painterResource(R.drawable.setting),
            contentDescription = stringResource(R.string.Settings),
            modifier = Modifier
                .size(24.dp)
                .clickable { navController.navigate(Screen.Settings.route, EmptyNavOptions) }
        )
    }
}

/**
 * The panel is a tap target only while the user is logged out.
 */
@Composable
fun UserPanel(user: User, navController: NavController, mainViewModel: MainViewModel) {
    val isLogin = user.online == UserOnlineStatusEnum.LOGIN.value
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clickable(enabled = !isLogin) {
                // Opens the helper's login page. The phone-input screen is the fallback when this
                // call chain yields null, as when no helper is set.
                mainViewModel.umengVerifyHelper.value?.enterLoginPage()
                    ?: navController.navigate(Screen.InputPhone.route)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.avator),
            contentDescription = "avatar",
            modifier = Modifier
                .size(56.dp)
                .clip(CircleShape)
        )
        Spacer(modifier = Modifier.width(12.dp))
        Column {
            // A logged-in user sees the nickname, else the masked phone (a masked empty string if
            // there is no phone); a logged-out user sees the login label.
            Text(
                text = if (isLogin) user.nickName ?: maskPhoneNumber(user.phone ?: "") else stringResource(R.string.Login),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            // The uid label and the id are separated by a space; a null id leaves just the label
            // and the space.
            Text(
                text = if (isLogin) "${stringResource(R.string.uid)} ${user.id ?: ""}" else stringResource(R.string.LoginDesc),
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

/**
 * Three tappable figures, evenly spaced: coins, cash and the welfare entry, each leading to its
 * own route.
 */
@Composable
fun WelfarePanel(user: User, mainViewModel: MainViewModel, navController: NavController) {
    ProfileCard {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround) {
            BalanceItem(stringResource(R.string.CoinBalance), "${user.coinBalance ?: 0}") {
                navController.navigate(Screen.IncomeDetail.route)
            }
            // Two decimals: 3.5 shows as 3.50, and a null balance shows as 0.00.
            BalanceItem(stringResource(R.string.CashBalance), String.format("%.2f", user.availableBalance ?: 0f)) {
                navController.navigate(Screen.IncomeList.route)
            }
            BalanceItem(stringResource(R.string.WelfareCenter), stringResource(R.string.GetMoney)) {
                navController.navigate(Screen.Welfare.route)
            }
        }
    }
}

@Composable
private fun BalanceItem(title: String, value: String, onClick: () -> Unit) {
    // The whole column, with the value above the title, is the tap target.
    Column(modifier = Modifier.clickable(onClick = onClick), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = Brand5, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        Text(title, color = MaterialTheme.colorScheme.onTertiaryContainer, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * Invite section: the QR image, the invite code, a share button and, when isPromotion is true, the
 * captain button.
 */
@Composable
fun PromotionPanel(
    isPromotion: Boolean,
    user: User,
    navController: NavController,
    mainViewModel: MainViewModel,
    onDramaItemClick: (DJXDrama, Float, Float) -> Unit
) {
    val context = LocalContext.current
    val inviteCode = user.inviteCode ?: ""
    val qrCodeBitmap by mainViewModel.qrCodeBitmap.observeAsState()
    // Keyed on the invite code, so a new code cancels the previous generation and starts another.
    // An empty code generates nothing, and the QR image keeps whatever qrCodeBitmap already holds.
    LaunchedEffect(inviteCode) {
        if (inviteCode.isNotEmpty()) {
            val logoBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.logo)
            // generateQrCode returns a coroutine block, which is launched as a child of this
            // effect with the full invite URL and the logo bitmap.
            launch(block = generateQrCode(mainViewModel, INVITE_LINK + inviteCode, logoBitmap))
        }
    }
    ProfileCard {
        Text(
            text = stringResource(R.string.PromotionExpert),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        Text(stringResource(R.string.PromotionDesc1), color = MaterialTheme.colorScheme.onTertiaryContainer, style = MaterialTheme.typography.labelMedium)
        Text(stringResource(R.string.PromotionDesc2), color = MaterialTheme.colorScheme.onTertiaryContainer, style = MaterialTheme.typography.labelMedium)
        Spacer(modifier = Modifier.height(8.dp))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The image and its spacer appear only once qrCodeBitmap has a value.
            qrCodeBitmap?.let {
                Image(
                    bitmap = it.asImageBitmap(),
                    contentDescription = "invite_qrcode",
                    modifier = Modifier.size(96.dp)
                )
                Spacer(modifier = Modifier.width(12.dp))
            }
            Column {
                Text("邀请码 $inviteCode", color = MaterialTheme.colorScheme.onPrimaryContainer, style = MaterialTheme.typography.bodyLarge)
                Spacer(modifier = Modifier.height(8.dp))
                ProfileButton(stringResource(R.string.Share)) {
                    // Share does nothing without an invite code.
                    if (inviteCode.isNotEmpty()) share(inviteCode, null, mainViewModel, context)
                }
                // The captain entry is shown only when the promotion flag is set.
                if (isPromotion) {
                    Spacer(modifier = Modifier.height(8.dp))
                    ProfileButton(stringResource(R.string.CaptainTitle)) {
                        navController.navigate(Screen.RetailCaptain.route)
                    }
                }
            }
        }
    }
}

@Composable
fun WriteOffCodePanel(user: User, navController: NavController, mainViewModel: MainViewModel) {
    // Last tap time, kept across recompositions and handed to the tap handler together with the
    // clipboard.
    val lastTapTime = remember { mutableLongStateOf(0L) }
    val clipboardManager = LocalClipboardManager.current
    ProfileCard {
        Text(stringResource(R.string.WriteOffCodeTitle), color = MaterialTheme.colorScheme.onPrimaryContainer, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        // pointerInput is keyed on user, so the tap detector, and with it the handler, restarts
        // whenever the user value changes.
        Text(
            text = user.writeOffCode ?: "",
            modifier = Modifier.pointerInput(user) { detectTapGestures(onTap = WriteOffCodeTap(user, lastTapTime, clipboardManager)) },
            color = Brand5,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall
        )
    }
}

@Composable
fun DramaHistoryPanel(
    dramaList: List<DJXDrama>,
    navController: NavController,
    tabTitle: String,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    onDramaItemClick: (DJXDrama, Float, Float) -> Unit
) {
    val listState = rememberLazyListState()
    // The history and collect tabs share this panel; which one it is depends on comparing tabTitle
    // with the localized watch-history string.
    val isHistory = tabTitle == stringResource(R.string.WatchHistory)
    // Keyed on listState alone, so the observer starts once per list state.
    LaunchedEffect(listState) { HistoryListObserver(listState).observe() }
    // Restarted when dramaList changes, so the collector gets the current list. The flow is true
    // while a scroll is in progress and atEnd() reports true, otherwise false.
    // distinctUntilChanged passes only the flips, so one scroll held at the end yields a single
    // true.
    LaunchedEffect(listState, dramaList) {
        val atEnd = HistoryListAtEnd(listState)
        snapshotFlow { listState.isScrollInProgress && atEnd() }
            .distinctUntilChanged()
            .collect(HistoryEndLoader(dramaList, dramaViewModel))
    }
    ProfileCard {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(tabTitle, color = MaterialTheme.colorScheme.onPrimaryContainer, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text(
                text = "更多",
                modifier = Modifier.clickable {
                    // History sets the list type before navigating to the MovieList route; the
                    // collect tab has its own route.
                    if (isHistory) {
                        mainViewModel.setDramaListType(DramaListType.HISTORY)
                        navController.navigate(Screen.MovieList.route)
                    } else {
                        navController.navigate(Screen.CollectList.route)
                    }
                },
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                style = MaterialTheme.typography.labelMedium
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        LazyRow(state = listState, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keys join the index and the id, so index 2 and id 1001 give "2-1001"; a drama listed
            // twice still gets distinct keys.
            items(
                count = dramaList.size,
                key = HistoryItemKeys({ index, drama -> "$index-${drama.id}" }, dramaList),
                contentType = HistoryItemTypes(dramaList)
            ) { index -> HistoryItemContent(dramaList, listState, onDramaItemClick).invoke(this, index) }
        }
    }
}

/**
 * The outer horizontal padding makes the margin, clip and white background form the rounded card,
 * and the inner 16 dp padding insets the content.
 */
@Composable
private fun ProfileCard(content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White)
            .padding(16.dp)
    ) { content() }
}

@Composable
private fun ProfileButton(text: String, onClick: () -> Unit) {
    // clip comes before background and clickable, so both the fill and the tap area take the pill
    // shape.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(Brand5)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 6.dp)
    ) { Text(text, color = Color.White, style = MaterialTheme.typography.labelLarge) }
}

/* 打开本应用的系统设置页（通知等权限在此开启） */
fun openAppSettings() {
    // Does nothing until ProfileScreen has stored the application context.
    val context = appContext ?: return
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
    // Needed because the activity is started from the application context, not from an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
