/*
 * Renders a drama's detail page in Compose: a back arrow, a white card with the cover, title,
 * episode count, genre tag, description and an episode picker, then a second white card holding a
 * three-column grid of recommended dramas. MovieDetailScreen observes the current drama, the
 * recommendation list and the episode status list from DramaViewModel, starts loading them once on
 * first composition, and passes plain values down to the smaller composables. Taps on an episode
 * and on a recommendation card both end in the handler built by createOnDramaItemClick; an episode
 * tap first writes its number into drama.index. Status-bar and navigation-bar heights from
 * MainViewModel become top and bottom padding. BouncingLineAnimation is a self-contained Canvas
 * indicator of four bouncing bars.
 */
package com.talsania.drama.ui.moviedetail

import android.util.Log
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXEpisodeStatus
import com.talsania.drama.R
import com.talsania.drama.sdk.drama.createOnDramaItemClick
import com.talsania.drama.ui.home.extractMainColor
import com.talsania.drama.ui.theme.Brand5 as brand5
import com.talsania.drama.ui.theme.Grey3 as grey3
import com.talsania.drama.ui.theme.PrimaryActiveLight as primaryActiveLight
import com.talsania.drama.ui.theme.Red3 as red3
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel
import kotlin.random.Random
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Expects dramaViewModel.drama to already hold a value when the detail card is composed, since
 * DramaPanel, DramaDesc and ChooseEpisodePanel all receive drama!!.
 */
@Composable
fun MovieDetailScreen(navController: NavController,
                      mainViewModel: MainViewModel,
                      dramaViewModel: DramaViewModel,
                      modifer: Modifier = Modifier) {

    // Either height may be null; the outer Column's padding then falls back to 0 dp. The Float is
    // used directly as a dp count, so 24f becomes 24.dp.
    val statusBarHeight = mainViewModel.statusBarHeight.value
    val navigationBarHeight = mainViewModel.navigationBarHeight.value

    // observeAsState without an initial value yields null until the LiveData emits, so drama is
    // nullable here and further down.
    val drama by dramaViewModel.drama.observeAsState()

    // backgroundImageUrl is null whenever drama or its coverImage is null, and extractMainColor is
    // then skipped, leaving mainColor null.
    val backgroundImageUrl = drama?.coverImage
    val mainColor = backgroundImageUrl?.let { extractMainColor(it) }

    // The same grid state is handed to GuessYouLikePanel's LazyVerticalGrid and watched by the
    // scroll effect below, so both see one scroll position.
    val listState = rememberLazyGridState()

    // Both lists start empty, so the grid shows no cards and ChooseEpisodePanel skips its episode
    // row until data arrives.
    val recommendDramaList by dramaViewModel.recommendDramaList.observeAsState(emptyList())
    val episodeStatusList by dramaViewModel.episodeStatusList.observeAsState(emptyList())

    // Built on every recomposition; the recommendation cards call it with the drama and their
    // computed center values.
    val onDramaItemClick = createOnDramaItemClick(mainViewModel, dramaViewModel, navController)

    // UI 初次渲染开始后
    LaunchedEffect(Unit) {
        // The Unit key means this block runs only once per entry into composition: it asks for
        // recommendations with the arguments 1, 30 and false. If drama is still null at that
        // moment, this effect never requests episode status, because it does not restart when
        // drama later arrives.
        dramaViewModel.loadRecommendDramaList(1, 30, false)
        drama?.let {
            dramaViewModel.loadEpisodeStatus(
                it.id
            )
        }
    }

    // snapshotFlow re-evaluates isListScrolled() whenever the grid state it reads changes, and
    // distinctUntilChanged lets only flips of that Boolean through, so the collector runs once per
    // change rather than on every scroll frame.
    LaunchedEffect(listState) {
        snapshotFlow { listState.isListScrolled() }
            .distinctUntilChanged()
            .collect {
                // recommendDramaList is a delegated local, so each call reads the current value of
                // the observed state, not the list from when the effect started.
                recommendDramaCollector(dramaViewModel, recommendDramaList, it)
            }
    }

    // startY and endY are pixels, not dp: brand5 fills everything above 1500 px, blends to
    // transparent by 1800 px, and stays transparent below, so the fade's on-screen position
    // depends on screen density.
    val brush = Brush.verticalGradient(
        colors = listOf(brand5, Color.Transparent),
        startY = 1500f, // 渐变开始位置
        endY = 1800f // 渐变结束位置
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(brush),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 12.dp,
                    top = (statusBarHeight ?: 0f).dp,
                    end = 12.dp,
                    bottom = (navigationBarHeight ?: 0f).dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            // The back arrow has no ripple because indication is null; tapping it pops this
            // destination off the navigation stack.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.leftarrow),
                contentDescription = stringResource(R.string.Back),
                modifier = Modifier
                    .size(28.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        navController.popBackStack()
                    },
                tint = Color.White
            )
            Spacer(modifier = Modifier.height(8.dp))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(8.dp))
                    .padding(horizontal = 12.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The three panels share this white rounded card; the spacers set the 30 dp and 36
                // dp gaps between them.
                DramaPanel(drama!!)
                Spacer(modifier = Modifier.height(30.dp))
                DramaDesc(drama!!)
                Spacer(modifier = Modifier.height(36.dp))
                // index arrives as a 1-based episode number. It is written straight into the drama
                // object, not through the LiveData, so this assignment alone does not recompose
                // the screen.
                ChooseEpisodePanel(drama!!, episodeStatusList) { index ->
                    drama!!.index = index
                    // A fresh handler is built and called with 0f, 0f as the two coordinates,
                    // unlike recommendation cards, which pass values derived from their window
                    // position.
                    createOnDramaItemClick(mainViewModel, dramaViewModel, navController)(drama!!, 0f, 0f)
                }
            }
            Spacer(modifier = Modifier.height(12.dp))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(8.dp))
                    .padding(horizontal = 12.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Receives the shared grid state so the scroll effect above tracks this grid.
                GuessYouLikePanel(listState, recommendDramaList, onDramaItemClick)
            }
        }
    }
}

/**
 * Lays out a title and a fixed three-column grid; each cell is a DramaCard wired to the click
 * handler passed in, with 8 dp between rows and columns.
 */
@Composable
fun GuessYouLikePanel(listState: LazyGridState,
                      dramaList: List<DJXDrama> = emptyList(),
                      onDramaItemClick: (DJXDrama, Float, Float) -> Unit
                      ) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                0.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.GuessYouLike),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.bodyLarge
        )

        Spacer(modifier = Modifier.height(12.dp))

        LazyVerticalGrid(
            columns = GridCells.Fixed(3), // 每行显示3个
            state = listState,
            contentPadding = PaddingValues(0.dp), // 移除内边距
            verticalArrangement = Arrangement.spacedBy(8.dp), // 设置行间距
            horizontalArrangement = Arrangement.spacedBy(8.dp), // 设置列间距
            modifier = Modifier
        ) {
            // The count-based overload reads dramaList by position, so the grid shows exactly
            // dramaList.size cards, none for an empty list.
            items(
                count = dramaList.size // 设置项目数量
            ) { index ->
                DramaCard(dramaList[index], onDramaItemClick)
            }
        }
    }
}

/**
 * Draws the episode header row, a 12 dp spacer and, when status data exists, the scrollable
 * episode picker. Selection is reported through onItemSelected as a 1-based episode number.
 */
@Composable
fun ChooseEpisodePanel(drama: DJXDrama,
                       episodeStatusList: List<DJXEpisodeStatus>,
                       onItemSelected: (Int) -> Unit) {

    // The header row has a fixed 353 dp width; SpaceBetween pushes the label to the left edge and
    // the episode count to the right edge.
    Row(
        modifier = Modifier
            .width(353.dp)
            .height(22.dp)
            .padding(
                0.dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Status 0 selects the longer label that adds 已完结 before the count; for total 40 that is
        // "已完结 共40集", while any other status gives "40集".
        val total = if (drama.status == 0) "已完结 共${drama.total}集" else "${drama.total}集"

        Text(
            text = "剧集",
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            style = MaterialTheme.typography.bodyLarge
        )

        Row(
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp
                ),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = total,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }

    Spacer(modifier = Modifier.height(12.dp))

    // With no status data the header and spacer are still drawn, but no episode row is shown,
    // because EpisodeItem indexes into this list.
    if(episodeStatusList.isEmpty()) {
        return
    }

    EpisodeList(drama, episodeStatusList, onItemSelected)

}

/**
 * Shows one square per episode from 1 to drama.total in a horizontal list, highlighting the one
 * equal to drama.index.
 */
@Composable
fun EpisodeList(drama: DJXDrama,
                episodeStatusList: List<DJXEpisodeStatus>,
                onItemSelected: (Int) -> Unit) {
    // Episode numbers are 1-based: total 3 gives [1, 2, 3], and a total of 0 or less gives an
    // empty list.
    val episodeList = (1..drama.total).toList()

    // selectedIndex is a plain local var, not state: the highlight comes from drama.index when
    // this composes, and the write in onClick does not trigger recomposition by itself.
    var selectedIndex = drama.index

    LazyRow(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        items(episodeList) { episode ->
            EpisodeItem(
                index = episode,
                isSelected = episode == selectedIndex,
                episodeStatusList = episodeStatusList,
                onClick = {
                    selectedIndex = episode
                    onItemSelected(episode)
                }
            )
        }
    }
}


/**
 * index is the 1-based episode number, so status lookups use index - 1. The status list must
 * therefore have at least drama.total entries for every square to resolve.
 */
@Composable
fun EpisodeItem(index: Int,
                isSelected: Boolean,
                episodeStatusList: List<DJXEpisodeStatus>,
                onClick: () -> Unit) {
    // Selected squares use primaryActiveLight; the others use grey3 at 30% alpha. Clipping comes
    // before background, so the colour follows the 3 dp rounded corners.
    Box(
        modifier = Modifier
            .width(48.dp)
            .height(48.dp)
            .clip(RoundedCornerShape(3.dp))
            .background(if (isSelected) primaryActiveLight else grey3.copy(alpha = 0.3f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onClick() }
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = index.toString(),
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            style = MaterialTheme.typography.bodyMedium,
        )

        // Logs once for each composition of the item, so scrolling the row writes a line for every
        // square that comes into view.
        Log.d("EpisodeItem", "index: $index")
        // Episode 1 reads episodeStatusList[0]. A locked entry adds a 10 dp white lock icon in the
        // square's top-end corner, inset 2 dp horizontally.
        if(episodeStatusList[index - 1].isLocked()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 2.dp),
                contentAlignment = Alignment.TopEnd
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.lock),
                    contentDescription = stringResource(R.string.Lock),
                    modifier = Modifier
                        .size(10.dp),
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * Emits a heading and the description text straight into the caller's Column; the description is
 * cut to three lines with an ellipsis. desc must be non-null.
 */
@Composable
fun DramaDesc(drama: DJXDrama) {
    Text(
        text = stringResource(R.string.Desc),
        color = MaterialTheme.colorScheme.onSecondaryContainer,
        style = MaterialTheme.typography.bodyLarge
    )

    Spacer(modifier = Modifier.height(8.dp))

    Text(
        text = drama.desc!!,
        color = MaterialTheme.colorScheme.onSecondaryContainer,
        style = MaterialTheme.typography.labelMedium,
        overflow = TextOverflow.Ellipsis,
        maxLines = 3,
    )
}

@Composable
fun CoverImgBackground(backgroundImageUrl: String?, mainColor: Color?) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Crossfade(
            targetState = backgroundImageUrl,
            animationSpec = tween(durationMillis = 1000),
            label = "",
            modifier = Modifier,
        ) { targetImageUrl ->
        }

        // The overlay fades mainColor from fully transparent at y = 0 to opaque at y = 1000 px;
        // when mainColor is null no overlay is drawn.
        if (mainColor != null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(mainColor.copy(alpha = 0f), mainColor.copy(alpha = 1f)),
                            startY = 0f,
                            endY = 1000f
                        )
                    ),
                contentAlignment = Alignment.TopStart
            ) {
            }
        }
    }
}

/**
 * Places the cover image beside DramaInfo in a 128 dp high row, with 10 dp between them.
 */
@Composable
fun DramaPanel(drama :DJXDrama) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(128.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start),
        verticalAlignment = Alignment.Top
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(128.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.Start),
            verticalAlignment = Alignment.Top
        ) {
            val context = LocalContext.current
            val coverImage = drama.coverImage
            // Keyed on the cover URL, so the request is rebuilt only when the URL changes: the
            // placeholder drawable shows while loading and the logo drawable replaces a failed
            // load.
            val imageRequest = remember(coverImage) {
                ImageRequest.Builder(context)
                    .data(drama.coverImage)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.logo)
                    .listener(object : ImageRequest.Listener {
                        override fun onCancel(request: ImageRequest) {
                        }

                        override fun onError(request: ImageRequest, result: ErrorResult) {
                        }

                        override fun onStart(request: ImageRequest) {
                        }

                        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                        }
                    })
                    .build()
            }

            val painter = rememberAsyncImagePainter(model = imageRequest)
            // ContentScale.Crop fills the rounded 88 dp wide frame and trims whatever overflows
            // instead of letterboxing.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .width(88.dp)
                    .height(208.dp)
                    .clip(RoundedCornerShape(4.dp)), // 添加圆角
                contentScale = ContentScale.Crop
            )
            DramaInfo(drama)
        }
    }
}

/**
 * Stacks the title, the episode-count label and a grey genre chip, separated by 24 dp and 16 dp
 * spacers. title and type must be non-null.
 */
@Composable
fun DramaInfo(drama: DJXDrama) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .height(82.dp)
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = 0.dp
            ),
        verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = drama.title!!,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.bodyLarge
        )

        Spacer(modifier = Modifier.height(24.dp))

        Row(
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp
                ),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
            verticalAlignment = Alignment.Top
        ) {
            // Same status rule as the cards: for total 40, status 0 gives "全40集" and any other
            // status gives "40集".
            val total = if (drama.status == 0) "全${drama.total}集" else "${drama.total}集"
            Text(
                text = total,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                style = MaterialTheme.typography.labelMedium
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp
                ),
            horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.Start),
            verticalAlignment = Alignment.Top
        ) {
            // The chip's width follows its text, set by the 8 dp horizontal padding, on a grey3
            // background at 50% alpha.
            Row(
                modifier = Modifier
                    .background(grey3.copy(alpha = 0.5f), RoundedCornerShape(5.dp)) // 深灰色的透明背景色
                    .padding(start = 8.dp, top = 2.dp, end = 8.dp, bottom = 2.dp), // 设置 padding
                horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = drama.type!!,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}


/*
在 Box 内绘制律动的竖线, 并定义该 Box 的位置: 右上角，右移 8.dp, 上移 8.dp
 */
@Composable
fun BouncingLineAnimation() {
    // One infinite transition drives four bar heights, in pixels, over 500 ms linear sweeps that
    // reverse each cycle: bar 1 goes 4 to 12, bar 2 goes 12 to 4, bar 3 goes 8 to 16 and bar 4
    // goes 10 to 4. Bars 1 and 2 therefore move in opposite phase.
    val transition = rememberInfiniteTransition()
    val line1Height = transition.animateFloat(
        initialValue = 4f,
        targetValue = 12f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 500, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    val line2Height = transition.animateFloat(
        initialValue = 12f,
        targetValue = 4f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 500, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    val line3Height = transition.animateFloat(
        initialValue = 8f,
        targetValue = 16f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 500, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    val line4Height = transition.animateFloat(
        initialValue = 10f,
        targetValue = 4f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 500, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    val heights = listOf(line1Height, line2Height, line3Height, line4Height)

    Box(
        modifier = Modifier
            .size(20.dp) // 将大小更改为 20.dp
            .offset(x = (8).dp, y = (-8).dp), // 将位置移动到右上角，右移8dp，上移8dp
        contentAlignment = Alignment.TopEnd
    ) {
        // Height values are read inside the draw lambda, so each animation frame redraws the
        // Canvas without recomposing it.
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Each bar's stroke width is a ninth of the Canvas width and bars sit two widths
            // apart. At 40 px wide, w is about 4.44 px and the bar centres fall at about 4.4,
            // 13.3, 22.2 and 31.1 px.
            val lineWidth = size.width / 9
            val barSpacing = lineWidth * 2

            heights.forEachIndexed { index, height ->
                val barHeight = height.value
                // Each bar rises from the bottom edge by its animated height. The round cap adds
                // half a stroke width above and below the segment.
                drawLine(
                    color = red3,
                    start = Offset(x = barSpacing * index + lineWidth, y = size.height - barHeight),
                    end = Offset(x = barSpacing * index + lineWidth, y = size.height),
                    strokeWidth = lineWidth,
                    cap = StrokeCap.Round
                )
            }
        }
    }
}

/**
 * Shows a cover, title, genre and episode count. It records its own size and window position so a
 * click can pass onClick the drama plus two values derived from its centre.
 */
@Composable
fun DramaCard(drama: DJXDrama, onClick: (DJXDrama, Float, Float) -> Unit) {
    Random.nextInt(1000, 10000)

    // Both are remembered per card and written on every layout pass. They are read only inside the
    // click lambda, so these writes never recompose the card.
    val itemSize = remember { mutableStateOf(IntSize.Zero) }
    val itemOffset = remember { mutableStateOf(Offset.Zero) }

    // On click, each value is the card centre's window coordinate divided by the card's size in
    // that axis. A 300 px wide card at x = 200 gives (200 + 150) / 300 ≈ 1.17, and width / 2 uses
    // integer division.
    Card(
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.Transparent
        ),
        modifier = Modifier
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = 0.dp
            )
            .width(180.dp)
            .onGloballyPositioned { layoutCoordinates ->
                itemSize.value = layoutCoordinates.size
                itemOffset.value = layoutCoordinates.positionInWindow()
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    val relativeX =
                        (itemOffset.value.x + itemSize.value.width / 2) / itemSize.value.width
                    val relativeY =
                        (itemOffset.value.y + itemSize.value.height / 2) / itemSize.value.height
                    onClick(drama, relativeX, relativeY)
                }
            )
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Same label rule as DramaInfo: "全N集" for status 0, otherwise "N集".
            val total = if (drama.status == 0) "全${drama.total}集" else "${drama.total}集"

            val context = LocalContext.current
            val coverImage = drama.coverImage
            // Keyed on the cover URL like DramaPanel, with the same placeholder and error
            // drawables and a listener that uses the default callbacks.
            val imageRequest = remember(coverImage) {
                        ImageRequest.Builder(context)
                            .data(drama.coverImage)
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.logo)
                            .listener()
                            .build()
            }

            val painter = rememberAsyncImagePainter(model = imageRequest)

            // The cover fills the card width at a fixed 150 dp height, cropped to fit.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().height(150.dp),
                contentScale = ContentScale.Crop
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Transparent)
                    .padding(
                        start = 4.dp,
                        top = 4.dp,
                        end = 4.dp,
                        bottom = 4.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Title, genre and count are each limited to one line with an ellipsis;
                // SpaceBetween pins the genre to the left and the count to the right.
                Text(
                    text = drama.title!!,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.bodyMedium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                Spacer(modifier = Modifier.height(4.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = drama.type!!,
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        style = MaterialTheme.typography.labelSmall,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )

                    Text(
                        text = total,
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        style = MaterialTheme.typography.labelSmall,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}
