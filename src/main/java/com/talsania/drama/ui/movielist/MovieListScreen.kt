/*
 * Shows one of several drama list pages (search results, recommendations, favorites or watch
 * history), picked from the list type held in MainViewModel, with each page's data observed from a
 * DramaViewModel LiveData list. On entry a one-time effect requests the first page for the type
 * current at that moment. After that, each page asks for more through an onLoadData callback, and
 * the parent turns the current list size into the next page number. The scroll watchers in
 * SearchScreen, AppendNextPageAtEnd and DramBigList call that callback when the last visible item
 * comes within two of the end. Grid tiles start playback through createOnDramaItemClick, and row
 * items store the drama and open its detail route.
 */
package com.talsania.drama.ui.movielist

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.livedata.observeAsState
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
import com.bytedance.sdk.djx.model.DJXDrama
import com.talsania.drama.R
import com.talsania.drama.config.SEARCH_INTERSTITIAL_AD_ID
import com.talsania.drama.data.model.DramaListType
import com.talsania.drama.data.model.UserOptLog
import com.talsania.drama.data.model.UserOptLogType
import com.talsania.drama.navigation.Screen
import com.talsania.drama.sdk.ad.loadInterstitialFullAd
import com.talsania.drama.sdk.drama.createOnDramaItemClick
import com.talsania.drama.ui.components.Placeholder
import com.talsania.drama.ui.components.TrueSearchBar
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel
import kotlinx.coroutines.flow.distinctUntilChanged

// 电影列表
@Composable
fun MovieListScreen(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    modifier: Modifier = Modifier,
) {
    // The bar heights are read as plain values at composition, and a null height becomes zero
    // padding in the inset Box below.
    var statusBarHeight = mainViewModel.statusBarHeight.value
    var navigationBarHeight = mainViewModel.navigationBarHeight.value
    // Each list reads as empty until its LiveData emits, so the empty checks below see an empty
    // list before any load returns.
    val searchDramaList by dramaViewModel.searchDramaList.observeAsState(emptyList())
    val recommendDramaList by dramaViewModel.recommendDramaList.observeAsState(emptyList())
    val historyDramaList by dramaViewModel.historyDramaList.observeAsState(emptyList())
    val collectDramaList by dramaViewModel.collectDramaList.observeAsState(emptyList())
    val dramaListType = mainViewModel.dramaListType

    val onPlay: (DJXDrama, Float, Float) -> Unit = createOnDramaItemClick(mainViewModel, dramaViewModel, navController)
    // Row taps store the drama in DramaViewModel and then navigate. Grid tiles use onPlay above
    // instead.
    val onDramaItemClick: (DJXDrama) -> Unit = {
        dramaViewModel.setDrama(it)
        navController.navigate(Screen.MovieDetail.createRoute(it.id.toString())) {
            // launchSingleTop stops a repeated tap from stacking a second copy of the same detail
            // destination on top of itself.
            launchSingleTop = true
        }
    }

    // Keyed on Unit, this runs once when the screen enters composition. It chooses the first-page
    // request from the list type at that moment, and a later change of type does not rerun it.
    LaunchedEffect(Unit) {
        // 页面进入时请求数据
        if(mainViewModel.dramaListType.value == DramaListType.HISTORY) {
            dramaViewModel.loadHistoryDramaList(1, 30, true)
        } else if(mainViewModel.dramaListType.value == DramaListType.FAVORITE) {
            dramaViewModel.loadCollectDramaList(1, 30, true)
        } else if(mainViewModel.dramaListType.value == DramaListType.SEARCH) {
            // 搜索类型：保留现有的 searchKey，如果存在则加载数据
            val currentSearchKey = dramaViewModel.searchKey.value
            // With no stored search key nothing is requested, and the SEARCH branch below also
            // skips SearchScreen, so at most the placeholder shows.
            if (currentSearchKey != null) {
                dramaViewModel.loadSearchDramaList(currentSearchKey, true, 1, 20)
            }
        } else {
            // Every other type, including RECOMMEND and CATEGORY, lands here and requests page 1
            // of both the general and the recommended list, 30 each.
            dramaViewModel.loadDramaList(1, 30)
            dramaViewModel.loadRecommendDramaList(1, 30)
        }
    }

    // 定义顶部渐变
    val topGradient = Brush.verticalGradient(
        colors = listOf(Color.Transparent, MaterialTheme.colorScheme.secondaryContainer,),
        startY = 0f,
        endY = 800f
    )

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // 背景层
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colorScheme.onPrimary),
            contentAlignment = Alignment.TopStart
        ) {
        }

        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
        }

        // Children of this Box stack, so a Placeholder and the list screen drawn after it in the
        // same branch overlap instead of sitting one above the other.
        Box(modifier = Modifier
            .padding(
                top = statusBarHeight?.dp ?: 0.dp,
                bottom = navigationBarHeight?.dp ?: 0.dp
            ),
            contentAlignment =Alignment.TopStart) {


            // The !! throws on a null list type, so the type must be set before this screen
            // composes.
            when(dramaListType.value!!) {
                DramaListType.SEARCH -> {
                    System.out.println("Fetching search results...")
                    if (searchDramaList.isEmpty()) {
                        Placeholder()
                    }
                    // 确保当前显示的是搜索结果（searchKey 不为空）
                    val currentSearchKey = dramaViewModel.searchKey.value
                    if (currentSearchKey != null) {
                        SearchScreen(searchDramaList, currentSearchKey, navController, mainViewModel, dramaViewModel, {key, first, num, second ->
                        // 使用searchDramaList的当前大小进行分页，而不是重置为1
                        // 这样可以确保加载更多时继续下一页，而不是重置
                        val nextIndex = searchDramaList.size / 20 + 1
                        // The requested size is ignored and paging is fixed at 20. With 40 results
                        // the next page is 40 / 20 + 1 = 3, and with 45 it is still 3, because
                        // integer division drops the partial page.
                        dramaViewModel.loadSearchDramaList(key, first, nextIndex, 20, second)
                    },onPlay, onDramaItemClick)
                    }            }
                DramaListType.CATEGORY -> {
                    // CATEGORY draws nothing here. Its only request is the general-list load made
                    // by the entry effect.
                    System.out.println("Fetching category list...")
                }
                DramaListType.RECOMMEND -> {
                    // This effect sits inside the branch, so it runs each time the RECOMMEND
                    // branch enters composition and reloads page 1 with the last flag set. That is
                    // in addition to the recommended load the entry effect already made.
                    LaunchedEffect(Unit) {
                        dramaViewModel.loadRecommendDramaList(1, 30, true)
                    }
                    System.out.println("Fetching recommendations...")
                    DramaListScreen(recommendDramaList, navController, { key, first, num, second ->
                        val nextIndex = recommendDramaList.size / num + 1
                        dramaViewModel.loadRecommendDramaList(nextIndex, num, second)
                    },  onPlay, onDramaItemClick)
                }
                DramaListType.FAVORITE -> {
                    System.out.println("Fetching favorite list...")
                    // Paging here comes from AppendNextPageAtEnd, which only calls with num 30
                    // once the count is a multiple of 30, so nextIndex is exact: 90 favorites
                    // request page 4.
                    FavoriteDramaListScreen(collectDramaList, navController, { key, first, num, second ->
                        val nextIndex = collectDramaList.size / num + 1
                        dramaViewModel.loadCollectDramaList(nextIndex, num, second)
                    },  onPlay, onDramaItemClick)
                }
                DramaListType.HISTORY -> {
                    System.out.println("Fetching favorite list...")
                    // An empty history shows Placeholder underneath the still-composed
                    // HistoryDramaListScreen, which is drawn over it.
                    if (historyDramaList.isEmpty()) {
                        Placeholder()
                    }
                    HistoryDramaListScreen(historyDramaList, navController,  { key, first, num, second ->
                        val nextIndex = historyDramaList.size / num + 1
                        dramaViewModel.loadHistoryDramaList(nextIndex, num, second)
                    },onPlay, onDramaItemClick)
                }
                else -> {
                }

            }

        }
    }

}

// 搜索页面，页面上方可输入搜索，下方列表，
@Composable
fun SearchScreen(
    dramaList: List<DJXDrama>,
    keywords: String,
    navController: NavHostController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,

    onLoadData: (String, Boolean, Int, Boolean) -> Unit,
    onPlay: (DJXDrama, Float, Float) -> Unit,
    onDramaItemClick: (DJXDrama) -> Unit
) {
    val listState = rememberLazyListState()
    // remember has no key, so searchText starts from keywords only once, and later changes to
    // keywords do not overwrite what the user typed.
    var searchText by remember { mutableStateOf( keywords) }
    val context = LocalContext.current
    // The scroll collector below is launched once per listState, and rememberUpdatedState lets it
    // read the newest keywords without restarting.
    val currentKeywords by rememberUpdatedState(keywords)

    // 监听列表滚动，实现分页加载
    LaunchedEffect(listState) {
        // For example, 20 rows with last visible index 18 gives 18 + 2 >= 20, which is true. An
        // empty list yields index 0, and the total > 0 check keeps that from loading.
        // distinctUntilChanged fires only on a change from false to true, so resting at the bottom
        // does not repeat requests until new rows move the end away again.
        snapshotFlow {
            val layoutInfo = listState.layoutInfo
            val totalItemsNumber = layoutInfo.totalItemsCount
            val lastVisibleItemIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            val buffer = 2 // 提前2个item开始加载

            lastVisibleItemIndex + buffer >= totalItemsNumber && totalItemsNumber > 0
        }
            .distinctUntilChanged()
            .collect { shouldLoadMore ->
                if (shouldLoadMore) {
                    // 滚动到列表底部，加载更多数据（不显示loading，避免影响列表滚动）
                    onLoadData(currentKeywords, false, 30, true)
                }
            }
    }

    // 3. 加载全屏广告
    LaunchedEffect(Unit) {
        // The cast requires the composition's context to be an Activity, and any other Context
        // throws ClassCastException here. Keyed on Unit, the ad load runs once each time this
        // screen enters composition.
        loadInterstitialFullAd(context as Activity,
            mainViewModel, SEARCH_INTERSTITIAL_AD_ID
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        // onSearch saves the typed text as the search key first, so MovieListScreen finds it when
        // it reads the key. It then requests page 1 of results and of recommendations, 20 each,
        // and sends a SEARCH_MOVIE log entry through MainViewModel.
        TrueSearchBar(
            text = searchText,
            navController = navController,
            onValueChange = {
                searchText = it
            },
            onSearch = {
                dramaViewModel.setSearchKey(searchText)
                // 主动触发搜索数据加载
                dramaViewModel.loadSearchDramaList(searchText, true, 1, 20, true)
                dramaViewModel.loadRecommendDramaList(1, 20, true)
                // 上传搜索记录
                val event = UserOptLog(
                    appid = "YOUR_APP_ID",
                    optType = UserOptLogType.SEARCH_MOVIE.value,
                    description = "搜索短剧-${searchText}"
                )
                mainViewModel.fetchSendUserOptLog(event)
            }
        )

        Spacer(modifier = Modifier.height(24.dp))
        // The same dramaList is drawn twice: as rows here, with searchText passed to each item,
        // and as a two-column grid by DramBigList below. Both can request more through the same
        // onLoadData.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // No item keys are given, so per-item state follows list position rather than the
            // drama.
            items(dramaList.size) { index ->
                // 搜索页Item
                searchDramaItem(dramaList[index], onPlay, onDramaItemClick, searchText)
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // big Item
        DramBigList(dramaList, onLoadData, onPlay)

    }
}

// 短剧列表页
// 短剧列表页面，页面上方返回按钮，下方列表
@Composable
fun DramaListScreen(
    dramaList: List<DJXDrama>,
    navController: NavController,
    onLoadData: (String, Boolean, Int, Boolean) -> Unit,
    onPlay: (DJXDrama, Float, Float) -> Unit,
    onDramaItemClick: (DJXDrama) -> Unit
) {
    
    // statusBarsPadding applies the system status bar inset here, in addition to any padding the
    // parent supplies.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp)
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        // The back arrow pops the back stack. indication = null removes the press ripple, and the
        // remembered MutableInteractionSource persists across recompositions.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.leftarrow),
            contentDescription = stringResource(R.string.Back),
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    navController.popBackStack()
                },
            tint = Color.Black

        )


        // The grid is handed onPlay, so tile taps on this page go to playback rather than the
        // detail route.
        Spacer(modifier = Modifier.height(24.dp))

        // big Item
        DramBigList(dramaList, onLoadData, onPlay)

    }
}

// 短剧历史记录页面，页面上方标题，下方列表
@Composable
fun HistoryDramaListScreen(
    dramaList: List<DJXDrama>,
    navController: NavController,
    onLoadData: (String, Boolean, Int, Boolean) -> Unit,
    onPlay: (DJXDrama, Float, Float) -> Unit,
    onDramaItemClick: (DJXDrama) -> Unit
) {
    // The state is created here so that the LazyColumn and AppendNextPageAtEnd observe the same
    // scroll position.
    val listState = rememberLazyListState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.leftarrow),
                contentDescription = stringResource(R.string.Back),
                modifier = Modifier
                    .size(32.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        navController.popBackStack()
                    },
                tint = MaterialTheme.colorScheme.onSecondaryContainer
            )
            // weight(1f) gives the title box all the width left after the 32 dp icon. The title
            // centers in that remainder, so it sits 16 dp right of the row's center.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.WatchHistory),
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    style = MaterialTheme.typography.headlineMedium.copy(
                        fontWeight = FontWeight.Bold
                    )
                )

            }


        }
        Spacer(modifier = Modifier.height(24.dp))

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(dramaList.size) { index ->
                // 记录Item
                historyDramaItem(dramaList[index], onPlay, onDramaItemClick)
            }
        }
        // This call draws nothing; it only launches the paging watcher for the list above.
        AppendNextPageAtEnd(listState, onLoadData)
    }
}

// 收藏页面，页面上方标题，下方列表
@Composable
fun FavoriteDramaListScreen(
    dramaList: List<DJXDrama>,
    navController: NavController,
    onLoadData: (String, Boolean, Int, Boolean) -> Unit,
    onPlay: (DJXDrama, Float, Float) -> Unit,
    onDramaItemClick: (DJXDrama) -> Unit
) {
    val listState = rememberLazyListState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.leftarrow),
                contentDescription = stringResource(R.string.Back),
                modifier = Modifier
                    .size(32.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        navController.popBackStack()
                    },
                tint = MaterialTheme.colorScheme.onSecondaryContainer
            )
            // The layout is the same as the history header, but the -16 dp offset moves the title
            // back by half the 32 dp icon, so it centers on the full row. Arrangement.Center has
            // no effect once the box takes all remaining width.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .offset(x = (-16).dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.my_history),
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    style = MaterialTheme.typography.headlineMedium.copy(
                        fontWeight = FontWeight.Bold
                    )
                )

            }


        }
        Spacer(modifier = Modifier.height(24.dp))

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(dramaList.size) { index ->
                // 记录Item
                favoriteDramaItem(dramaList[index], onPlay, onDramaItemClick)
            }
        }
        AppendNextPageAtEnd(listState, onLoadData)
    }
}


// Appends the next page of 30 once the list's end is near; only a full last page can have a next one.
@Composable
private fun AppendNextPageAtEnd(listState: LazyListState, onLoadData: (String, Boolean, Int, Boolean) -> Unit) {
    // Keyed on listState, the watcher lives as long as that state does. Sixty items pass the
    // modulo test and, through the parents' callbacks, request page 60 / 30 + 1 = 3. Forty-five
    // never pass, so a short last page stops paging. If a load adds nothing, the value stays true
    // and is not re-emitted, so no retry happens until the user scrolls away and back.
    LaunchedEffect(listState) {
        snapshotFlow {
            val layoutInfo = listState.layoutInfo
            val totalItemsNumber = layoutInfo.totalItemsCount
            val lastVisibleItemIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            lastVisibleItemIndex + 2 >= totalItemsNumber && totalItemsNumber > 0 && totalItemsNumber % 30 == 0
        }
            .distinctUntilChanged()
            .collect { shouldLoadMore ->
                if (shouldLoadMore) {
                    // The history and favorite callbacks ignore the key argument and use only the
                    // page size 30 and the final flag.
                    onLoadData("", false, 30, false)
                }
            }
    }
}

// 长短剧列表
@Composable
fun DramBigList(
    dramaList: List<DJXDrama>,
    onLoadData: (String, Boolean, Int, Boolean) -> Unit,
    onDramaItemClick: (DJXDrama, Float, Float) -> Unit
) {
    // 2. 获取列表状态
    val gridState = rememberLazyGridState()
    // rememberUpdatedState lets the long-lived collector check against the newest list size
    // without restarting on every new page.
    val currentDramaList by rememberUpdatedState(dramaList)

    // 3. 核心：监听滚动，触发加载更多
    LaunchedEffect(gridState) {
        // This flow has no non-empty check: an empty grid gives 0 + 2 >= 0, which is true, so the
        // collector retests against currentDramaList.size with total > 0 and skips the load. If
        // the first page is short enough that its end stays in view, the value never leaves true
        // and no load follows until scrolling changes it. With 30 tiles and last visible index 28,
        // 30 >= 30 sends a request for 30.
        snapshotFlow {
            val layoutInfo = gridState.layoutInfo
            val lastVisibleItemIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            lastVisibleItemIndex + 2 >= layoutInfo.totalItemsCount
        }
            .distinctUntilChanged()
            .collect { reachedEnd ->
                val totalItemsNumber = currentDramaList.size

                // 获取当前可见区域中，实际显示的最后一个 item 的索引
                val lastVisibleItemIndex = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0

                // 判断条件：当“最后一个可见 Item 的索引” 距离 “列表总长度”
                // 只有 2 个 Item（缓冲区）时，触发加载更多。
                if (reachedEnd && lastVisibleItemIndex + 2 >= totalItemsNumber && totalItemsNumber > 0) {
                    // 请求下一页
                    onLoadData("", false, 30, true)
                }
            }
    }

    // 2. 网格布局
    LazyVerticalGrid(
        columns = GridCells.Fixed(2), // 固定 2 列
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp),
        state = gridState,
        contentPadding = PaddingValues(0.dp), // 内容外边距
        verticalArrangement = Arrangement.spacedBy(8.dp), // 上下间距
        horizontalArrangement = Arrangement.spacedBy(8.dp) // 左右间距
    ) {
        // The grid holds exactly dramaList.size cells, so its totalItemsCount matches
        // currentDramaList.size once the current list has been laid out.
        items(dramaList.size) { index ->
            dramBigListItem(dramaList[index], onDramaItemClick)
        }
    }
}
