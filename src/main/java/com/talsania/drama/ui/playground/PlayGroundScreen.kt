/*
 * Builds the main playback screen: a full-size player view, a search bar along the top, an info
 * panel for the current drama, and overlays for episode choice, unlocking and reward toasts.
 * PlayGroundScreen reads flags and drama data from the two view models and works out the bottom
 * paddings from the bar heights and the banner setting. It composes the player area only after its
 * first-run effect has started the banner ad, the drama listener and the ad refresh job. Clicks in
 * the child composables only call back into the view models and the NavHostController, so all
 * shared state lives there.
 */
package com.talsania.drama.ui.playground

import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.bytedance.sdk.djx.model.DJXDrama
import com.talsania.drama.R
import com.talsania.drama.common.pxToDp
import com.talsania.drama.data.model.DramaListType
import com.talsania.drama.data.model.QueryInfo
import com.talsania.drama.navigation.Screen
import com.talsania.drama.sdk.drama.createDramaListener
import com.talsania.drama.sdk.drama.createOnDramaItemClick
import com.talsania.drama.ui.components.BottomNavigationBar
import com.talsania.drama.ui.components.ChooseDramaIndexPanel
import com.talsania.drama.ui.components.UnlockPopupWindow
import com.talsania.drama.ui.theme.Grey8
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel
import com.talsania.drama.viewmodel.createPlayGroundBannerAd
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Sizes the player from the status and navigation bar heights held in MainViewModel, adding room
 * for a banner when the ad setting shows one. The player, top bar and info panel stay out of
 * composition until the first-run effect sets loaded.
 */
@Composable
fun PlayGroundScreen(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    modifier: Modifier = Modifier
) {
    val activity = LocalContext.current as FragmentActivity
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route

    // A null status bar height falls back to 0, so the top bar then sits 0dp below the top.
    val statusBarHeight =  if(mainViewModel.statusBarHeight.value != null) mainViewModel.statusBarHeight.value as Float else 0f
    val localStatusBarHeight = statusBarHeight.dp

    val navigationBarHeight =  mainViewModel.navigationBarHeight.value
    var localNavigationBarHeight = 0.dp

    // The banner allowance is added only when a navigation bar height is known; with a null height
    // the bottom space stays 0dp even if the banner is on.
    if(navigationBarHeight != null) {
        localNavigationBarHeight = navigationBarHeight.dp
        if(mainViewModel.adSetting.value?.bannerShow == "Y") {
            localNavigationBarHeight = localNavigationBarHeight.plus(180.pxToDp(activity).dp)
        }
    }

    val showUnlockWindow by mainViewModel.showUnlockWindow.observeAsState(false)
    val showRewardToast by mainViewModel.showRewardToast.observeAsState(false)
    val isFullScreen by mainViewModel.isFullScreen.observeAsState(false)
    val isDramaInfoShow by mainViewModel.isDramaInfoShow.observeAsState(true)
    val showEpisodePanel by mainViewModel.showEpisodePanel.observeAsState(false)
    val drama by dramaViewModel.drama.observeAsState(null)
    val playIndex by dramaViewModel.playIndex.observeAsState(1)
    val dramaConfig by dramaViewModel.dramaConfig.observeAsState(null)
    val currentDrama by dramaViewModel.drama.observeAsState(null)
    // Kept as a State object rather than delegated, so the fragment factory and the dispose helper
    // get the holder itself and not one value read during composition.
    val dramaDetail = mainViewModel.dramaDrawView.observeAsState(null)
    val isRecommendLoaded by dramaViewModel.isRecommendLoaded.observeAsState(false)

    // Stays false on the first frame, so the player view and its overlays are composed only after
    // the effect below has run its setup.
    val loaded = remember { mutableStateOf(false) }
    // Holds the refresh coroutine's Job across recompositions so the dispose helper can reach it.
    val refreshAdJob = remember { mutableStateOf<Job?>(null) }
    // Remembered so the container id is made once for this screen instance and stays the same when
    // the screen recomposes.
    val viewId = remember { mutableStateOf(View.generateViewId()) }
    // Sets the search key, list type and query before navigating, so the list screen already finds
    // the search state when it opens.
    val onSearch: (searchName: String) -> Unit = { searchName ->
        dramaViewModel.setSearchKey(searchName)
        mainViewModel.setDramaListType(DramaListType.SEARCH)
        dramaViewModel.setQueryInfo(QueryInfo(searchName))
        navController.navigate(Screen.MovieList.route, searchNavOptions)
    }

    // Keyed on Unit, so this runs once each time the screen enters composition. The flag in
    // DramaViewModel lets the drama listener be created only once per view model, even if the
    // screen is entered several times.
    LaunchedEffect(Unit) {
        mainViewModel.createPlayGroundBannerAd()
        if(!isRecommendLoaded) {
            createDramaListener(mainViewModel, dramaViewModel, navController)
            dramaViewModel.setIsRecommendLoaded(true)
        }

        loaded.value = true
        // Launched in the effect's own scope, so the refresh coroutine is also cancelled when the
        // screen leaves composition.
        refreshAdJob.value = launch {
            playGroundRefreshAd(mainViewModel)
        }
    }



    // The helper's result serves as the DisposableEffectResult, so its cleanup runs when the
    // screen leaves composition.
    DisposableEffect(Unit) {
        playGroundOnDispose(
            mainViewModel = mainViewModel,
            activity = activity,
            refreshAdJob = refreshAdJob,
            dramaDetail = dramaDetail
        )
    }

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
        var playerBottomPadding = localNavigationBarHeight
        // Matches only when the navigation bar height was 0 and the banner was added. For example,
        // a 0dp bar with the banner on gives exactly the banner height, so 44dp more is added; a
        // 24dp bar with the banner gives a different sum and gets no extra.
        if(localNavigationBarHeight == 180.pxToDp(activity).dp) {
            playerBottomPadding = playerBottomPadding.plus(44.dp)
        }

        if(mainViewModel.isFullScreenDevice.value == true) {
            playerBottomPadding = playerBottomPadding.plus(28.dp)
        }

        // A fixed 64dp that keeps the info panel above the bottom edge no matter how tall the bars
        // are.
        val panelBottomPadding = 42.dp.plus(22.dp)
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            Row (
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
            ) {
                if (loaded.value) {
                    Box(modifier = Modifier.fillMaxSize()) {
                        Column(modifier = Modifier.fillMaxSize().padding(bottom = playerBottomPadding)) {
                            Row (
                                modifier = Modifier
                                    .fillMaxSize()
                                    .weight(1f)
                            ) {
                                AndroidView(factory = playGroundFragmentFactory(
                                    activity = activity,
                                    viewId = viewId,
                                    dramaDetail = dramaDetail
                                ))
                            }
                        }
                        // With no current drama the top bar gets index 0.
                        DramaTopBar(localStatusBarHeight, currentDrama?.index ?: 0, navController, onSearch)
                        // The cast is needed because a delegated local cannot be smart-cast after
                        // the null check.
                        if (currentDrama != null) {
                            DramaInfoPanel(currentDrama as DJXDrama, dramaViewModel, panelBottomPadding, navController, mainViewModel)
                        }
                    }
                }
                // Composed whether or not the player is loaded, with whatever drama detail value
                // is present at this point.
                ChooseDramaIndexPanel(mainViewModel, dramaViewModel, dramaDetail.value, navController)
                if(showUnlockWindow) UnlockPopupWindow(10, 1000, dramaViewModel, mainViewModel)
                // Because this effect sits inside the if, it starts each time showRewardToast
                // turns true and is cancelled when it turns false.
                if(showRewardToast) {
                    LaunchedEffect(Unit) {
                        playGroundRewardEffect(mainViewModel)
                    }
                }
                AnimatedVisibility(
                    visible = showRewardToast,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    playGroundRewardToast(mainViewModel)
                }
            }
        }
    }
}

/**
 * The vertical padding is applied both above and below the 40dp row, so the status bar height also
 * adds the same space underneath.
 */
@Composable
fun DramaTopBar(
    topPadding: Dp,
    index: Int,
    navController: NavHostController,
    onSearch: (searchName: String) -> Unit
) {
    val defaultSearchKey = stringResource(R.string.SearchHitString)

    Box(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = topPadding)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val searchVector = ImageVector.vectorResource(R.drawable.search)
            val searchContentDesc = stringResource(R.string.Search)
            val interactionSource = remember { MutableInteractionSource() }

            // Remembered against the callback and the resource string; tapping always searches
            // with the default search key from resources.
            val onSearchClick = remember(onSearch, defaultSearchKey) {
                { onSearch(defaultSearchKey) }
            }
            Icon(
                imageVector = searchVector,
                contentDescription = searchContentDesc,
                modifier = Modifier
                    .size(28.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onSearchClick
                    ),
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(2.dp))
        }
    }
}

/**
 * Lays out the title, description and button bar in the bottom-left corner, raised by
 * bottomPadding.
 */
@Composable
fun DramaInfoPanel(
    drama: DJXDrama,
    dramaViewModel: DramaViewModel,
    bottomPadding: Dp,
    navController: NavHostController,
    mainViewModel: MainViewModel,
) {
    // A plain Modifier handed to every child, so none of them inherits size or padding from this
    // panel.
    val modifier = Modifier
    val onGoSingleDrama = createOnDramaItemClick(mainViewModel, dramaViewModel, navController)
    val dramaCate = drama.type
    // The count is the total followed by a suffix character; a status of 0 also adds a prefix. For
    // example, total 80 with status 0 gives prefix, 80, suffix.
    var total = drama.total.toString() +  "集"
    if(drama.status == 0) total = "全" + total

    Box (
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = bottomPadding),
        contentAlignment = Alignment.BottomStart
    ) {
        Row {
            Column {
                Row (
                    modifier = Modifier.padding(start = 8.dp, end = 8.dp)
                ) {
                    Column {
                        DramaName(drama.title, dramaViewModel, navController, modifier)
                        Spacer(modifier = Modifier.height(8.dp))
                        DramaDesc(drama.desc, drama.index, modifier)
                    }
                }

                Spacer(modifier = Modifier.height(8.dp))
                DramaButtonPanel(dramaCate, total, drama, mainViewModel, onGoSingleDrama, modifier)
            }
        }
    }
}

@Composable
fun DramaName(
    dramaName : String,
    dramaViewModel: DramaViewModel,
    navController: NavHostController,
    modifier: Modifier = Modifier
) {
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // The recommend list is requested before navigating, so the detail screen opens
                // with that request already under way.
                dramaViewModel.loadRecommendDramaList(1, 21, false)
                // The id comes from the view model's current drama at click time, not from
                // dramaName; a null drama puts the text null into the route.
                navController.navigate(Screen.MovieDetail.createRoute("${dramaViewModel.drama.value?.id}"), movieDetailNavOptions)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // alignBy overrides the row's vertical centring for the text and the icon, lining them up
        // on the given alignment lines.
        Text(text = dramaName, modifier = Modifier.alignBy(textAlignLine), color = Color.White, style = MaterialTheme.typography.bodyLarge)
        Spacer(modifier = Modifier.width(4.dp))
        val rightarrow = ImageVector.vectorResource(R.drawable.rightarrow)
        val gotoText = stringResource(R.string.GoDramaDetail)
        Icon(
            imageVector = rightarrow,
            contentDescription = gotoText,
            modifier = Modifier
                .size(24.dp)
                .alignBy(iconAlignLine),
            tint = Color.White
        )
    }
}

@Composable
fun DramaDesc(
    dramaDesc : String,
    index: Int,
    modifier: Modifier = Modifier
) {
    // Both the row and the text are 248dp wide, and the text is cut to two lines with an ellipsis.
    Row(
        modifier = modifier
            .width(248.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The episode label goes in front of the description; for example, index 3 produces 第3集 :
        // followed by the text.
        var desc = "第" + index + "集 : "
        desc += dramaDesc
        Text(
            text = desc,
            modifier = modifier
                .width(248.dp),
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

@Composable
fun DramaButtonPanel(
    dramaCate: String,
    total: String,
    drama: DJXDrama,
    mainViewModel: MainViewModel,
    onGoSingleDrama: (dramaModel: DJXDrama, dramaX: Float, dramaY: Float) -> Unit,
    modifier: Modifier = Modifier
) {
    // Category and count sit at the start of the bar, and the watch-all button sits at the end.
    Row(
        modifier = modifier
            .background(MaterialTheme.colorScheme.onSecondaryContainer)
            .fillMaxWidth()
            .height(36.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row {
            Row(
                modifier = Modifier
                    .background(color = Grey8.copy(alpha = 0.4f), shape = RoundedCornerShape(16.dp))
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = dramaCate,
                    modifier = modifier,
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = stringResource(R.string.PointSplit),
                    modifier = modifier,
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = total,
                    modifier = modifier,
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        Row {
            // Updated on every global layout of the button, so a click reads the latest size and
            // window position.
            val coords = remember { mutableStateOf(IntSize.Zero) }
            val offset = remember { mutableStateOf(Offset.Zero) }
            val interactionSource = remember { MutableInteractionSource() }
            // Worked example: a button at window x 300 and 200 wide gives dramaX = (300 + 100) /
            // 200 = 2.0. The half-width uses integer division, so a width of 201 also adds 100.
            // Before layout the width is zero, so the division gives Infinity or NaN instead of
            // throwing.
            val onPlaced = remember(coords, offset) {
                { coordinates: LayoutCoordinates ->
                    coords.value = coordinates.size
                    offset.value = coordinates.positionInWindow()
                }
            }
            // Button centre in window coordinates, scaled by the button size
            val onClick = {
                val dramaX = (offset.value.x + coords.value.width / 2) / coords.value.width
                val dramaY = (offset.value.y + coords.value.height / 2) / coords.value.height
                onGoSingleDrama(drama, dramaX, dramaY)
                Unit
            }

            val baseModifier = Modifier
                .background(color = Grey8.copy(alpha = 0.3f), shape = RoundedCornerShape(16.dp))
                .height(48.dp)
                .padding(horizontal = 16.dp, vertical = 4.dp)

            // These modifiers come after the padding, so the reported size and position, and the
            // tap area, cover only the inner region without the 16dp horizontal padding.
            val finalModifier = baseModifier
                .onGloballyPositioned(onPlaced)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick
                )
            Row(
                modifier = finalModifier,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.WatchAllEpisode),
                    modifier = modifier,
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.width(4.dp))
                val rightarrow = ImageVector.vectorResource(R.drawable.rightarrow)
                val gotoText = stringResource(R.string.GoDramaDetail)
                Icon(
                    imageVector = rightarrow,
                    contentDescription = gotoText,
                    modifier = Modifier
                        .size(16.dp),
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * An icon in the bottom-right corner, 8dp above bottomPadding; tapping it sets full screen to
 * false on MainViewModel.
 */
@Composable
fun ResetFullScreenRow (
    bottomPadding: Dp,
    mainViewModel: MainViewModel
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = bottomPadding.plus(8.dp)),
        contentAlignment = Alignment.BottomEnd,
    ) {
        Row {
            val resetscreen = ImageVector.vectorResource(R.drawable.resetscreen)
            val fullScreenText = stringResource(R.string.FullScreen)
            val interactionSource = remember { MutableInteractionSource() }

            Icon(
                imageVector = resetscreen,
                contentDescription = fullScreenText,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { mainViewModel.setFullScreen(false) }
                    ),
                tint = Color.White
            )
        }
    }
}
