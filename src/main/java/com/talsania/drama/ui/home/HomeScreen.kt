/*
 * Renders the home screen: a search bar, a horizontal category strip and a swipe-to-refresh grid
 * of dramas, all fed by LiveData from DramaViewModel and MainViewModel, inside a Scaffold with a
 * bottom navigation bar. HomeScreen loads the first pages once the drama SDK reports it is ready.
 * It requests further pages as the grid nears its end, and it makes the search bar transparent or
 * not from the grid scroll position and the selected category. A delayed upgrade check fills the
 * state behind CanUpgradeWindow, and a started download drives DownloadProgressDialog. The other
 * composables are helpers: background layers, a dominant-color extractor, and a carousel of
 * recommended dramas whose centered item is zoomed through TopDramaItem and calculateScale.
 */
package com.talsania.drama.ui.home

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.palette.graphics.Palette
import coil.compose.rememberAsyncImagePainter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bytedance.sdk.djx.model.DJXDrama
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.talsania.drama.R
import com.talsania.drama.data.model.DramaListType
import com.talsania.drama.data.model.QueryInfo
import com.talsania.drama.data.model.UserOnlineStatusEnum
import com.talsania.drama.navigation.Screen
import com.talsania.drama.sdk.ad.isSdkInitialized
import com.talsania.drama.sdk.drama.createOnDramaItemClick
import com.talsania.drama.ui.components.BottomNavigationBar
import com.talsania.drama.ui.components.CanUpgradeWindow
import com.talsania.drama.ui.components.CircularProgressIndicatorWithPercentage
import com.talsania.drama.ui.components.Placeholder
import com.talsania.drama.ui.components.RedEnvelopeLogin
import com.talsania.drama.ui.splash.initDaram
import com.talsania.drama.ui.theme.Brand4 as brand4
import com.talsania.drama.ui.theme.Brand8 as brand8
import com.talsania.drama.ui.theme.Fill1Light as fill1Light
import com.talsania.drama.ui.theme.Grey4 as grey4
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel
import com.tencent.upgrade.bean.UpgradeStrategy
import com.tencent.upgrade.callback.UpgradeStrategyRequestCallback
import com.tencent.upgrade.core.UpgradeManager
import kotlin.math.abs
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Holds all home-screen state. The reloadTopContent and loadMainContent flags live in
 * MainViewModel, so they outlast this composable and keep the first pages from being fetched again
 * each time the user navigates back here.
 */
@Composable
fun HomeScreen(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    modifier: Modifier = Modifier,
) {
    // These are read straight from state on each recomposition. A null status bar height becomes
    // zero top padding further down.
    val statusBarHeight = mainViewModel.statusBarHeight.value
    val navigationBarHeight = mainViewModel.navigationBarHeight.value
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route
    // Until dramaList emits a non-empty list, the observeAsState default of an empty list keeps
    // the screen on Placeholder instead of the grid.
    val dramaListDjx by dramaViewModel.dramaList.observeAsState(emptyList())
    val recommendDramaListDjx by dramaViewModel.recommendDramaList.observeAsState(emptyList())
    val cateList by dramaViewModel.cateList.observeAsState(emptyList())
    val dramaAdLoading by mainViewModel.adLoading.observeAsState(false)
    val checkInList by mainViewModel.userSignList.observeAsState(ArrayList())
    val isDramaSdkInitialized by mainViewModel.isDramaSdkInitialized.observeAsState(false)
    val user by mainViewModel.user.observeAsState(null)
    val currentScaleIndex = remember { mutableStateOf(0) }
    // isCollapsed and dramaCate are kept as MutableState holders rather than delegated properties.
    // The category click lambda, CategoryClickHandler and the scroll collector all read and write
    // the same objects.
    var isCollapsed = remember { mutableStateOf(false) }
    var dramaCate = remember { mutableStateOf("") }
    val isRefreshing = remember { mutableStateOf(false) }
    // This flag marks the two-press exit window. A coroutine resets it 2000 ms after the first
    // press.
    var backPressedOnce by remember { mutableStateOf(false) }
    var title by remember { mutableStateOf("") }
    var desc by remember { mutableStateOf("") }
    var showUpgradeWindow by remember { mutableStateOf(false) }
    // The window is hidden and the view model is marked as downloading with progress reset to 0.
    // DownloadProgressDialog therefore opens at 0 rather than at a value left over from an earlier
    // download.
    fun startUpgrade() {
        UpgradeManager.getInstance().startDownload()
        showUpgradeWindow = false
        mainViewModel.setAppIsDownloading(true)
        mainViewModel.setAppUpgradeDownloadProgress(0f)
    }

    fun cancelUpgradeWindow() {
        showUpgradeWindow = false
    }

    val isDownloading by mainViewModel.appIsDownloading.observeAsState(false)
    val downloadProgress by mainViewModel.appUpgradeDownloadProgress.observeAsState(0f)
    // The text shown in the search bar is this resource string itself. Tapping the search icon
    // searches for exactly this text.
    var query = stringResource(R.string.SearchHitString)
    val reloadTopContent by mainViewModel.reloadTopContent.observeAsState(true)
    val loadMainContent by mainViewModel.loadMainContent.observeAsState(true)
    val gridState = rememberLazyGridState()
    Log.d("rememberSaveable", "reload: $loadMainContent")

    // The key is stored both as the search key and inside QueryInfo, and the list type is switched
    // to SEARCH before navigating, so MovieList finds search settings on arrival. launchSingleTop
    // keeps repeated taps from stacking copies of that screen.
    fun onSearch(key: String) {
        dramaViewModel.setSearchKey(key)
        mainViewModel.setDramaListType(DramaListType.SEARCH)
        dramaViewModel.setQueryInfo(QueryInfo(key))
        navController.navigate(Screen.MovieList.route) {
            launchSingleTop = true
        }
    }

    val onDramaItemClick = createOnDramaItemClick(mainViewModel, dramaViewModel, navController)

    // 连按两次返回键退出
    BackHandler {
        // A second press while the flag is still true finishes the activity, but only when the
        // context is a FragmentActivity. For any other context the press does nothing.
        if (backPressedOnce) {
            (context as? androidx.fragment.app.FragmentActivity)?.finish()
        } else {
            // First press: raise the flag, show the toast, then start the timed reset below.
            backPressedOnce = true
            Toast.makeText(
                context,
                "再按一次退出甜橙剧场",
                Toast.LENGTH_SHORT
            )
                .show()
            scope.launch {
                delay(2000)
                backPressedOnce = false
            }
        }
    }

    // Requests page 1, with 30 items, of both the recommended list and the main list. These are
    // the same calls made on the first load.
    fun refreshDrama() {
        isRefreshing.value = true
        dramaViewModel.loadRecommendDramaList(1, 30)
        dramaViewModel.loadDramaList(1, 30)
        isRefreshing.value = false
    }

    // The effect is keyed on SDK readiness, so it runs again whenever the flag changes, but it
    // acts only when the flag is true. Each first-page load is guarded by its view-model flag, and
    // that flag is cleared right after the request. initDaram and the loading flag still run on
    // every true pass.
    LaunchedEffect(isDramaSdkInitialized) {
        if (isDramaSdkInitialized) {
            initDaram(dramaViewModel)
            dramaViewModel.setIsDramaLoading(true)
            if (loadMainContent) {
                dramaViewModel.loadDramaList(1, 30)
                mainViewModel.setLoadMainContent(false)
            }
            if (reloadTopContent) {
                dramaViewModel.loadRecommendDramaList(1, 30)
                mainViewModel.setReloadTopContent(false)
            }
        }
    }

    // 随机延迟后检查应用更新
    LaunchedEffect(Unit) {
        // The callback writes the strategy's title and description into compose state and then
        // raises showUpgradeWindow, so CanUpgradeWindow opens with that text. A null strategy or a
        // no-strategy reply leaves the window hidden, and a failure is only logged with its code.
        val upgradeRequestCallback = object : UpgradeStrategyRequestCallback {
            override fun onReceiveStrategy(strategy: UpgradeStrategy?) {
                if (strategy != null) {
                    title = strategy.clientInfo?.title ?: ""
                    desc = strategy.clientInfo?.description ?: ""
                    showUpgradeWindow = true
                }
            }

            override fun onFail(errorCode: Int, errorMsg: String?) {
                Log.e("AppName", "!!! 腾讯轻量更新，errorCode = $errorCode")
            }

            override fun onReceivedNoStrategy() {
            }
        }
        // nextLong(3000, 8000) waits between 3000 and 7999 ms. If the screen leaves composition
        // before the wait ends, LaunchedEffect cancels the coroutine and no check is made.
        delay(Random.nextLong(3000, 8000))
        UpgradeManager.getInstance().checkUpgrade(
            true,
            null,
            upgradeRequestCallback
        )
    }

    // The bottom bar is omitted only while the current route is the splash route.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent),
        bottomBar = {
            if (currentRoute != Screen.Splash.route) {
                BottomNavigationBar(navController, mainViewModel)
            }
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            Log.d("isSdkInitialized", "isSdkInitialized: ${isSdkInitialized().value}")
            // Only the top edge is padded, by the status bar height converted to dp.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        start = 0.dp,
                        top = statusBarHeight?.dp ?: 0.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The bar is transparent only while the grid shows its first row and no category
                // is selected. dramaCate starts as "", so the first screen qualifies.
                SearchBar(isTransparent = !isCollapsed.value && dramaCate.value == "", query, ::onSearch)
                // A click records the category, clears the collapsed state and sets QueryInfo. For
                // 全部 the cate filter is sent empty and page 1 is reloaded directly. Any other
                // category goes to CategoryClickHandler, whose returned function is then called
                // with that category. Taps on the already selected category never arrive here,
                // because each item filters them out.
                CategoryList(cateList, dramaCate.value, dramaViewModel, onCategoryClick = { cate ->
                    dramaCate.value = cate
                    isCollapsed.value = false
                    dramaViewModel.setQueryInfo(QueryInfo(cate = if (cate == "全部") "" else cate))
                    if (cate == "全部") dramaViewModel.loadDramaList(1, 30) else CategoryClickHandler(dramaCate, isCollapsed, dramaViewModel)(cate)
                })

                Spacer(modifier = Modifier.height(8.dp))
                // An empty list shows Placeholder, so pull-to-refresh is not offered until the
                // first page has arrived.
                if (dramaListDjx.isEmpty()) {
                    Placeholder()
                } else {
                    Log.d("Crossfade", "dramaList: ${dramaListDjx.size}")
                    SwipeRefresh(
                        state = rememberSwipeRefreshState(isRefreshing = isRefreshing.value),
                        onRefresh = {
                            refreshDrama()
                        }
                    ) {
                        dramaListContent(
                            listState = gridState,
                            dramaList = dramaListDjx,
                            onItemClick = onDramaItemClick
                        )
                    }
                }
            }
        }

        // When the first visible index goes past 0 the header counts as collapsed; scrolling back
        // to index 0 clears it.
        LaunchedEffect(gridState) {
            snapshotFlow { gridState.firstVisibleItemIndex }
                .collectLatest { index ->
                    isCollapsed.value = index > 0
                }
        }

        // Paging. With 30 items loaded, the index must exceed 26, so indices 27 to 29 during an
        // active scroll ask for page + 1. Only index changes that happen while isScrollInProgress
        // is true can trigger a load. dramaListDjx is a delegated state, so it gives the current
        // size each time it is read.
        LaunchedEffect(gridState) {
            snapshotFlow { gridState.firstVisibleItemIndex }
                .collectLatest { index ->
                    if (index > (dramaListDjx.size - 4) && dramaListDjx.isNotEmpty() && gridState.isScrollInProgress) {
                        dramaViewModel.loadDramaList(dramaViewModel.page + 1, 30)
                    }
                }
        }

        // The login prompt appears when there is no user, or when the user's online value differs
        // from LOGIN. The two conditions exclude each other, so at most one RedEnvelopeLogin is
        // composed.
        if (user == null) {
            RedEnvelopeLogin(navController)
        }

        if (user != null && user?.online != UserOnlineStatusEnum.LOGIN.value) {
            RedEnvelopeLogin(navController)
        }
    }

    // Both startUpgrade and cancelUpgradeWindow clear showUpgradeWindow, so either choice closes
    // the window.
    CanUpgradeWindow(
        showUpgradeWindow,
        title,
        desc,
        { startUpgrade() },
        { cancelUpgradeWindow() }
    )
    // The onCancel lambda is empty, so a dismiss request leaves the dialog up. It closes only when
    // appIsDownloading turns false.
    DownloadProgressDialog(isDownloading, downloadProgress, { })
}

/**
 * A modal progress dialog shown only while show is true. progress is multiplied by 100 before it
 * reaches the indicator, so a fraction such as 0.42 is shown as 42.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DownloadProgressDialog(
    show: Boolean,
    progress: Float,
    onCancel: () -> Unit
) {
    if (show) {
        AlertDialog(
            onDismissRequest = onCancel,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(16.dp)
                .background(Color.White, shape = RoundedCornerShape(8.dp))
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.AppUpgradeDialogTitle),
                    style = MaterialTheme.typography.labelMedium,
                    modifier = Modifier.padding(bottom = 16.dp)
                )
                Box(
                    modifier = Modifier
                        .size(150.dp)
                        .padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicatorWithPercentage(progress * 100)
                }
                Text(
                    text = stringResource(id = R.string.UpgradeDesc) + stringResource(id = R.string.AppName),
                    style = MaterialTheme.typography.labelMedium,
                    modifier = Modifier.padding(top = 16.dp),
                    color = Color.Gray
                )

            }
        }
    }
}

/**
 * Lays a wash of mainColor at 0.4 alpha over the whole area. When mainColor is null only the
 * overlay is skipped.
 */
@Composable
fun CoverImgBackground(backgroundImageUrl: String, mainColor: Color?) {
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        Crossfade(targetState = backgroundImageUrl, animationSpec = tween(durationMillis = 500), label = "") {
        }
        if (mainColor != null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(mainColor.copy(0.4f))
            )
        }

    }
}


/**
 * Returns Color.Transparent on the first composition. Glide then loads the bitmap and Palette
 * analyses it asynchronously, and the callback writes the remembered state, which triggers
 * recomposition. On that recomposition the function returns the extracted color.
 */
@Composable
fun extractMainColor(imageUrl: String): Color {
    val mainColor = remember { mutableStateOf(Color.Transparent) }

    val context = LocalContext.current

    Glide.with(context)
        .asBitmap()
        .load(imageUrl)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Palette's generate variant with a listener works in the background and reports
                // through this callback. A null palette leaves the color unchanged.
                Palette.from(resource).generate { palette ->
                    palette?.let {
                        // 获取提取到的颜色
                        val extractedColor = palette.getDominantColor(0)

                        // 判断颜色的明暗并进行调整
                        val adjustedColor = if (ColorUtils.calculateLuminance(extractedColor) > 0.5) {
                            // 图片颜色偏浅，进行处理
                            val darkerColor =
                                palette.getDarkMutedColor(extractedColor) // 尝试获取深灰色
                            // A luminance above 0.5 counts as a light color, and 0 is used when
                            // Palette finds no dominant color. getDarkMutedColor returns its
                            // argument when there is no such swatch, so equality here means no
                            // dark muted swatch. In that case the dark vibrant swatch is tried,
                            // with the dominant color again as the fallback.
                            if (darkerColor != extractedColor) {
                                Color(darkerColor) // 使用深灰色作为备用颜色
                            } else {
                                val darkVibrantColor =
                                    palette.getDarkVibrantColor(extractedColor) // 尝试获取深艳色
                                Color(darkVibrantColor) // 使用深艳色作为备用颜色
                            }
                        } else {
                            // 图片颜色偏深，直接使用主色
                            Color(extractedColor)
                        }

                        // Writing the state from the Palette callback recomposes the caller, which
                        // then gets the adjusted color.
                        mainColor.value = adjustedColor
                    }
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })

    return mainColor.value
}

@Composable
fun FullBackground() {
    // Example: a screen 800 dp tall at density 2.75 is 2200 px. The gradient then runs from 880 px
    // to 1320 px: transparent above that band and the fixed color below it.
    val screenHeight =
        LocalConfiguration.current.screenHeightDp * LocalDensity.current.density // 获取屏幕高度（像素）
    val gradientStart = screenHeight * 0.4f // 渐变开始位置为屏幕高度的40%
    Log.d("HomeScreen", "screenHeight: $screenHeight, gradientStart: $gradientStart")

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.Transparent,
                        Color(0xFFF5F5F5)
                    ),
                    startY = gradientStart,
                    // 渐变结束位置为屏幕高度的60%
                    endY = screenHeight * 0.6f
                )
            ),
    ) {

    }
}

/**
 * A plain fill in the surface color, with no content.
 */
@Composable
fun NormalBackground() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
    ) {
    }
}

/**
 * Shows only the text and a search icon. The icon has no ripple, because indication is null, and
 * it passes the displayed text to onSearch as the key.
 */
@Composable
fun SearchBar(isTransparent: Boolean, query: String, onSearch: (String) -> Unit) {
    var contentColor = MaterialTheme.colorScheme.onPrimaryContainer
    if (isTransparent) {
        contentColor = Color.White
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 18.dp, horizontal = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = query,
            style = MaterialTheme.typography.bodyLarge,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.search),
            contentDescription = stringResource(id = R.string.Search),
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onSearch(query) },
            tint = grey4
        )
    }
}

@Composable
fun CategoryList(
    categories: List<String>,
    currCate: String,
    dramaViewModel: DramaViewModel,
    onCategoryClick: (String) -> Unit
) {
    // Builds one pill per category string. Selection compares text, so duplicate strings would
    // both appear selected.
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
    ) {
        items(categories) { category ->
            CategoryItemForCollapsed(
                category = category,
                currCate = currCate,
                dramaViewModel = dramaViewModel,
                onCategoryClick = onCategoryClick
            )
        }
    }
}

/**
 * A fixed 80 by 36 dp pill. A click on the category that is already selected is ignored, so
 * tapping it again never reloads.
 */
@Composable
fun CategoryItem(category: String, currCate: String, onCategoryClick: (String) -> Unit) {
    Box(
        modifier = Modifier
            .width(80.dp)
            .height(36.dp)
            .padding(horizontal = 8.dp)
            .background(
                MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.5f),
                shape = RoundedCornerShape(16.dp)
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
            if (currCate != category) {
                onCategoryClick(category)
            }
        },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = category,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

@Composable
fun CategoryItemForCollapsed(
    category: String,
    currCate: String,
    dramaViewModel: DramaViewModel,
    onCategoryClick: (String) -> Unit,
) {
    // The background color follows the system dark theme. The selected category differs from the
    // others only in text color, chosen by comparing its string with currCate.
    val backgroundColor: Color
    val textColor: Color
    if (isSystemInDarkTheme()) {
        backgroundColor = fill1Light
        textColor = if (currCate == category) {
            brand4
        } else {
            MaterialTheme.colorScheme.onPrimaryContainer
        }
    } else {
        backgroundColor = MaterialTheme.colorScheme.secondaryContainer
        textColor = if (currCate == category) {
            brand8
        } else {
            MaterialTheme.colorScheme.onPrimaryContainer
        }
    }

    // The background is drawn before padding and clickable is applied after it. The full pill is
    // painted, but taps register only inside the 8 dp vertical padding.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .background(
                backgroundColor,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(vertical = 8.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                if (currCate != category) {
                    onCategoryClick(category)
                }
            }
    ) {
        Text(
            text = category,
            color = textColor,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp)
        )
    }
}

/**
 * A horizontal carousel of recommended dramas. The item nearest the viewport center is drawn at
 * 1.4x scale through calculateScale. A tap stores the item's index in currentScaleIndex, then
 * forwards the drama and the tap coordinates computed in TopDramaItem.
 */
@Composable
fun TopRecommendDramaList(
    dramas: List<DJXDrama>,
    currentScaleIndex: MutableState<Int>,
    onClick: (DJXDrama, Float, Float) -> Unit,
) {
    val listState = rememberLazyListState()
    val firstVisibleIndex = listState.firstVisibleItemIndex
    val scope = rememberCoroutineScope()

    // Crossfade is keyed on the list, so each new list value fades the whole row in. Both
    // crossfade children share the same listState.
    Crossfade(targetState = dramas, animationSpec = tween(500)) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 36.dp),
            state = listState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            items(it.size) { item ->
                val scale = calculateScale(item, listState)
                TopDramaItem(
                    drama = it[item],
                    scale = scale,
                    onClick = { it, x, y ->
                        currentScaleIndex.value = item
                        onClick(it, x, y)
                    }
                )
            }
        }
    }

    // Once the first visible index is 0 and no scroll is running, the row snaps to item 0 if the
    // last visible item ends inside the viewport. The collector is launched in the composable's
    // scope rather than the effect's, so it stops only when this composable leaves composition.
    LaunchedEffect(listState) {
        // 开始监听滚动事件
        scope.launch {
            snapshotFlow { listState.firstVisibleItemIndex }
                .collect {
                    if (it == 0 && !listState.isScrollInProgress) {
                        val isAtEnd = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.let {
                            it.offset + it.size <= listState.layoutInfo.viewportEndOffset
                        } ?: false
                        if (isAtEnd && !listState.isScrollInProgress) {
                            listState.scrollToItem(0)
                        }
                    }
                }
        }

    }
}

@Composable
fun TopDramaItem(drama: DJXDrama, scale: Float, onClick: (DJXDrama, Float, Float) -> Unit) {
    // The episode label: status 0 puts 全 before the total, and any other status shows the total
    // alone.
    val res = if (drama.status == 0) "全${drama.total}集" else "${drama.total}集"

    val itemSize = remember { mutableStateOf(IntSize.Zero) }
    val itemOffset = remember { mutableStateOf(Offset.Zero) }

    // graphicsLayer scaling changes only the drawing. Layout still reserves 100 by 150 dp plus
    // padding, so a 1.4x item draws over the space next to it.
    Box(
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .clip(shape = RoundedCornerShape(12.dp))
            .background(Color.LightGray)
            .height(150.dp)
            .width(100.dp)
            .onGloballyPositioned { coordinates ->
                itemSize.value = coordinates.size
                // Size and window position are recorded on every layout pass so the click handler
                // can use them.
                itemOffset.value = coordinates.positionInWindow()
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // This is the item's center in the window divided by its size. For example, an x
                // offset of 40 px and a width of 100 px give (40 + 50) / 100 = 0.9. width / 2 is
                // integer division done before it is added to the float offset.
                val x =
                    (itemOffset.value.x + (itemSize.value.width / 2)) / itemSize.value.width
                val y =
                    (itemOffset.value.y + (itemSize.value.height / 2)) / itemSize.value.height
                onClick(drama, x, y)
            },
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = rememberAsyncImagePainter(drama.coverImage),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // This strip sits behind the title text. The gradient's 0 to 100 range is in pixels,
        // independent of the box's 55 dp height.
        Box(
            modifier = Modifier
                .align(alignment = Alignment.BottomCenter)
                .height(55.dp)
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color(0x80D9D9D9),
                            Color(0x802F2524),
                            Color(0x80281E1D)
                        ),
                        0f, 100f
                    )
                ),
        )
        Column(
            modifier = Modifier
                .align(alignment = Alignment.BottomStart)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = drama.title,
                color = Color.White,
                style = MaterialTheme.typography.labelMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = res,
                color = Color.White,
                style = MaterialTheme.typography.labelSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Reading layoutInfo during composition subscribes the caller, so items recompose and rescale as
 * the row scrolls. With no visible items every item gets scale 1.
 */
@Composable
fun calculateScale(itemIndex: Int, lazyListState: LazyListState): Float {
    val itemsInfo = lazyListState.layoutInfo.visibleItemsInfo
    if (itemsInfo.isEmpty()) {
        return 1f
    }

    // Example: a viewport from 0 to 1080 has its center at 540. An item at offset 16 with size 300
    // has its center at 166. An item at offset 332 with size 300 has its center at 482, only 58
    // away, so that item wins.
    val viewportCenter =
        (lazyListState.layoutInfo.viewportEndOffset + lazyListState.layoutInfo.viewportStartOffset) / 2
    var minDistance = Float.MAX_VALUE
    var centerItemIndex = -1

    for (item in itemsInfo) {
        val itemCenter = item.offset + item.size / 2
        val distance = abs(viewportCenter.toFloat() - itemCenter)
        // The strict less-than keeps the first of two items that are equally far from the center.
        if (distance < minDistance) {
            minDistance = distance
            centerItemIndex = item.index
        }
    }

    val zoomFactor: Float
    // The comparison uses the item's position in the list, which is the same index
    // TopRecommendDramaList passes in.
    if (itemIndex == centerItemIndex) {
        zoomFactor = 1.4f // 居中 item 的放大比例
    } else {
        zoomFactor = 1.0f // 其他 item 的正常比例
    }
    return zoomFactor
}
