/*
 * Builds an animated bottom panel for choosing an episode of the current drama.
 * ChooseDramaIndexPanel reads the drama and the per-episode statuses from DramaViewModel, and the
 * panel visibility, inset sizes and banner setting from MainViewModel. From the inset sizes and
 * banner setting it works out how far above the screen bottom the panel sits. IndexSections splits
 * the episode count into 36-episode ranges and writes the tapped range into two MutableState
 * values owned by the panel. EpisodeGrid reads those values and draws that range six items per
 * row. Tapping an episode passes its number to the widget and hides the panel; DramaInfo shows the
 * cover, the title (which links to the detail screen) and the episode count.
 */
package com.talsania.drama.ui.components

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXEpisodeStatus
import com.talsania.drama.R
import com.talsania.drama.common.pxToDp
import com.talsania.drama.navigation.Screen
import com.talsania.drama.sdk.drama.createOnDramaItemClick
import com.talsania.drama.ui.theme.Bg4Dark as bg4Dark
import com.talsania.drama.ui.theme.Brand3 as brand3
import com.talsania.drama.ui.theme.Brand5 as brand5
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel

/**
 * The range state is remembered here and passed down, so the section tabs and the episode grid
 * read and write the same values. remember keeps only the first dramaIndex it sees, and the
 * visible range always starts at 1..36, whichever episode is playing.
 */
@Composable
fun ChooseDramaIndexPanel(mainViewModel: MainViewModel, dramaViewModel: DramaViewModel, widget: IDJXWidget? , navController: NavController) {
    val LocalContext = LocalContext.current
    // The composition must be hosted directly by an Activity, because this cast throws otherwise;
    // the activity is only used for the pxToDp conversions below.
    val activity = LocalContext as Activity

    // Fixed height of the whole panel; its contents are not scrollable vertically, so they must
    // fit inside it.
    val CONTAINER_HEIGHT = 488.dp
    // drama may be null. In that case total is null too, and the info row, section tabs and grid
    // are all skipped.
    val drama = dramaViewModel.drama.value
    // 总共剧集
    val total = drama?.total
    val dramaIndex = drama?.index ?: 1

    // Padding stays 0 until navigationBarHeight has a value. For example, a 48 bar height gives
    // 48.dp plus the dp form of 180.pxToDp(activity).
    var bottomPaddingValues = 0.dp
    mainViewModel.navigationBarHeight.value?.let {
        bottomPaddingValues = it.dp + 180.pxToDp(activity).dp
    }
    val adSetting = mainViewModel.adSetting.value

    // With the banner turned off, the same 180-unit amount is taken back out. If the bar height
    // was null, this drives the padding negative, and the coerceAtLeast in the Box clamps it back
    // to zero.
    if (adSetting?.bannerShow == "N") {
        bottomPaddingValues -= 180.pxToDp(activity).dp
    }

    // Full-screen devices get an extra 30dp of lift on top of the other adjustments.
    if (mainViewModel.isFullScreenDevice.value == true) {
        bottomPaddingValues += 30.dp
    }

    // Added as dp to the bottom padding, so the panel sits 8dp lower than the computed offset, but
    // never below zero padding.
    val show = -8
    // 选集框是否展示
    val showEpisodePanel = mainViewModel.showEpisodePanel.observeAsState(false)
    // Starts as an empty list, so no lock icons appear until the statuses arrive, because
    // EpisodeItem checks the list size first.
    val episodeStatusList = dramaViewModel.episodeStatusList.observeAsState(emptyList())
    // 选集点击事件
    createOnDramaItemClick(mainViewModel, dramaViewModel, navController)

    // 当前选中剧集
    var currentIndex = remember { mutableStateOf(dramaIndex) }
    // 当前剧集展示部分的开始
    var currentStartIndex = remember { mutableStateOf(1) }
    // 当前剧集展示部分的结束
    var currentEndIndex = remember { mutableStateOf(36) }

    // Fills the screen and anchors its content to the bottom start, so the bottom padding alone
    // decides the panel's vertical position.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(0.dp, 0.dp, 0.dp, (bottomPaddingValues + show.dp).coerceAtLeast(0.dp)),
        contentAlignment = Alignment.BottomStart,
    ) {

        // Enter and exit both take 300ms: a slide by the panel's full height combined with a fade.
        AnimatedVisibility(
            visible = showEpisodePanel.value,
            enter =
                slideInVertically(
                    animationSpec = tween(300), // 从底部滑入
                    initialOffsetY = { fullHeight -> fullHeight } // 以下滑的幅度
                ) + fadeIn(animationSpec = tween(300)),
            exit =
                slideOutVertically(
                    animationSpec = tween(300), // 向底部滑出
                    targetOffsetY = { fullHeight -> fullHeight } // 下滑动画
                ) + fadeOut(animationSpec = tween(300))
        ) {

            // Only the top corners are rounded, so the panel reads as a sheet rising from the
            // bottom edge.
            Column (
                modifier = Modifier
                    .fillMaxWidth()
                    .height(CONTAINER_HEIGHT)
                    .padding(0.dp)
                    .clip(
                        RoundedCornerShape(
                            topStart = 10.dp, //左上角
                            topEnd = 10.dp, //右上角
                            bottomEnd = 0.dp, //右下角
                            bottomStart = 0.dp //左下角
                        )
                    )
                    .background(MaterialTheme.colorScheme.background)
                    // 拦截面板上的点击，避免传递到下层
                    .pointerInput(key1 = Unit) { detectTapGestures { } },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier
                        .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 0.dp)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Spacer(modifier = Modifier.height(12.dp))

                    // The info row is shown only when a drama is loaded.
                    drama?.let {
                        // 短剧信息
                        DramaInfo(it , mainViewModel, navController)
                    }

                    Spacer(modifier = Modifier.height(16.dp))

                    // 索引
                    total?.let {
                        // The section size of 36 matches the initial currentEndIndex of 36, so the
                        // first range starts out underlined.
                        IndexSections(
                            total,
                            36,
                            currentIndex,
                            currentStartIndex,
                            currentEndIndex
                        )
                    }

                    Spacer(modifier = Modifier.height(0.dp))

                    // 具体剧集网格
                    total?.let {
                        // The end is clamped to the total. With 50 episodes, the first range shows
                        // 1..36, and tapping the 37 - 50 tab shows 37..50. The !! cannot throw
                        // here, because total is non-null only when drama is non-null. The
                        // highlight follows drama.index rather than currentIndex. With a null
                        // widget, a tap only hides the panel.
                        EpisodeGrid(
                            currentStartIndex.value,
                            minOf(currentEndIndex.value, it),
                            drama!!.index,
                            6,
                            episodeStatusList = episodeStatusList.value,
                            onItemSelected = { number ->
                                widget?.setCurrentDramaIndex(number)
                                mainViewModel.setShowEpisodePanel(false)
                            }
                        )
                    }
                }
            }
        }
    }
}


// 将总集数按照sectionSize大小分割为多个段
fun divideIntoSections(total: Int, sectionSize: Int): List<Pair<Int, Int>> {
    // Ranges are inclusive and 1-based. With total 80 and size 36 the result is (1,36), (37,72),
    // (73,80); a total of 0 or less gives an empty list. sectionSize must be positive, otherwise
    // currentStart never advances.
    val sections = mutableListOf<Pair<Int, Int>>()
    var currentStart = 1

    while (currentStart <= total) {
        val currentEnd = currentStart + sectionSize - 1
        // Only the last range can be shorter; its end is cut back to total.
        val actualEnd = if (currentEnd > total) total else currentEnd

        sections.add(Pair(currentStart, actualEnd))

        // The next range starts right after the previous one, so ranges never overlap and never
        // leave gaps.
        currentStart += sectionSize
    }

    return sections
}

/**
 * Lays every range tab out in one non-scrolling Row. Each tab is 56dp wide and followed by 16dp,
 * so each range takes 72dp of width.
 */
@Composable
fun IndexSections(
    total: Int,
    sectionSize: Int,
    currentIndex: MutableState<Int>,
    currentStartIndex: MutableState<Int>,
    currentEndIndex: MutableState<Int>
) {
    // 分割总集数
    val sections = divideIntoSections(total, sectionSize)

    // 用Row布局来显示每一段集数范围
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The spacer is added after every tab, including the last one.
        sections.forEach { (start, end) ->
            // 每个区间
            IndexSection(start, end, currentStartIndex, currentEndIndex)
            Spacer(modifier = Modifier.width(16.dp))  // 每个部分之间加一点间距
        }
    }
}

/**
 * A tab counts as selected when the current window lies inside its range. Because the window is
 * always set from these same ranges, only the tapped tab matches: with a window of 37..72, the 37
 * - 72 tab is selected and the 1 - 36 tab is not.
 */
@Composable
fun IndexSection(start: Int, end: Int, currentStartIndex: MutableState<Int>, currentEndIndex: MutableState<Int>) {
    // 判断当前选中的范围是否落在该区间内
    val isSelected = start <= currentStartIndex.value && currentEndIndex.value <= end

    // 每个item
    Column(modifier = Modifier
        .height(32.dp)
        .width(56.dp)
        .clickable(
            interactionSource = remember {
                // Combined with indication = null, tapping shows no ripple. The tap only rewrites
                // the shared start and end, which recomposes the grid with the new range.
                MutableInteractionSource()
            },
            indication = null,
            onClick = {
                currentStartIndex.value = start
                currentEndIndex.value = end
            }
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 展示范围
        Text(
            text = "$start" + " - " + "$end",
            color = MaterialTheme.colorScheme.inverseOnSurface,
            style = MaterialTheme.typography.labelMedium,
        )


        // The 2dp gap and the underline are drawn only for the selected tab, inside the fixed 32dp
        // height.
        if (isSelected) {
            Spacer(modifier = Modifier.height(2.dp))

            // 绘制下划线，使用RoundedEndsLine
            RoundedEndsLine(
                width = 16f,
                height = 8f,
                color = Color.Red
            )

        }
    }
}



/**
 * Builds the count label from status. Status 0 adds the 全 prefix before the total and 集; any other
 * status shows just the total followed by 集.
 */
@Composable
fun DramaInfo(drama: DJXDrama, mainViewModel: MainViewModel, navController: NavController) {
    // 剧集情况
    var dramaDesc: String = ""
    if (drama.status == 0) {
        dramaDesc = "全" + drama.total + "集"
    } else {
        dramaDesc = "" + drama.total + "集"
    }
    // 短剧信息+介绍
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(78.dp)
            .padding(horizontal = 4.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 右侧文本
        Column(
            modifier = Modifier
                .then(Modifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 第一行，包含短剧名称和下箭头按钮
            Row(
                modifier = Modifier.then(Modifier),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically

            ) {
                // weight(1f) gives the cover and title all the space left over, so the arrow icon
                // keeps its 32dp at the end of the row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Fixed 58 by 78dp cover card; Crop fills it without distortion.
                    Card(
                        modifier = Modifier
                            .width(58.dp)
                            .height(78.dp),
                        shape = RoundedCornerShape(8.dp),
                    ) {
                        // Coil loads coverImage asynchronously; the painter is remembered, so
                        // recomposition does not restart the load.
                        val imagePainter = rememberAsyncImagePainter(drama.coverImage)

                        Image(
                            painter = imagePainter,
                            contentDescription = "coverImage",
                            modifier = Modifier
                                .fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))

                    // 剧名和集数
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .then(Modifier),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start

                    ) {
                        // 剧名
                        DramaName(
                            drama.title,
                            drama.id,
                            navController = navController
                        )

                        Spacer(modifier = Modifier.height(8.dp))
                        // 集数
                        DramaTotalPanel(
                            dramaCate = drama.type,
                            total = dramaDesc)

                    }
                }
                // 下箭头按钮
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.down_arrow),
                    contentDescription = stringResource(id = R.string.Share),
                    modifier = Modifier
                        .size(32.dp)
                        .clickable(
                            interactionSource = remember {
                                // The arrow closes the panel by calling
                                // setShowEpisodePanel(false), the same call made after an episode
                                // is picked in the grid.
                                MutableInteractionSource()
                            },
                            indication = null,
                            onClick = {
                                mainViewModel.setShowEpisodePanel(false)
                            }
                        ),
                    tint = MaterialTheme.colorScheme.inverseOnSurface
                )
            }


            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * Both the Row and the Icon navigate to the MovieDetail route built from the drama id. The Icon's
 * own clickable takes taps on the icon, so each tap navigates once.
 */
@Composable
fun DramaName(
    dramaName: String,
    dramaId: Long,
    navController: NavController,
    modifier: Modifier = Modifier) {

    // 短剧名称
    Row(
        modifier
            .fillMaxWidth()
            .then(Modifier)
            .clickable(
                interactionSource = remember {
                    MutableInteractionSource()
                },
                indication = null,
                onClick = {
                    // 短剧简介页
                    navController.navigate(Screen.MovieDetail.createRoute(dramaId.toString())) {
                        // launchSingleTop avoids pushing a second copy of the detail screen when
                        // that destination is already on top.
                        launchSingleTop = true
                    }
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {
        // Both children align by half their measured height, so the text and the arrow line up on
        // their centers. The title is capped at 148dp and one line, with an ellipsis.
        Text(
            text = dramaName,
            modifier = Modifier
                .alignBy { it.measuredHeight / 2 }
                .widthIn(max = 148.dp),
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyLarge,
        )
        // Zero width, so the arrow sits directly against the title.
        Spacer(modifier = Modifier.width(0.dp))
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.rightarrow),
            contentDescription = stringResource(id = R.string.GoDramaDetail),
            modifier = Modifier
                .size(24.dp)
                .alignBy { it.measuredHeight / 2 }
                .clickable(
                    interactionSource = remember {
                        MutableInteractionSource()
                    },
                    indication = null,
                    onClick = {
                        navController.navigate(Screen.MovieDetail.createRoute(dramaId.toString())) {
                            launchSingleTop = true
                        }
                    }
                ),
            tint = MaterialTheme.colorScheme.onSecondaryContainer

        )
    }
}



/**
 * Builds the label as 第, the index and 集, then " | " and the description, capped at two lines and
 * 248dp wide.
 */
@Composable
fun DramaDesc(dramaDesc: String, index: Int,
              modifier: Modifier = Modifier) {

    // 短剧介绍
    Row(
        modifier.then(Modifier.width(248.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top

    ) {
        Text(
            text = "第" + index + "集" + " | " + dramaDesc ,
            modifier = modifier.then(Modifier.width(248.dp)),
            color = MaterialTheme.colorScheme.inverseOnSurface,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.labelMedium,
        )

    }
}

/**
 * Shows the category, a separator string resource and the prepared count label in one row.
 */
@Composable
fun DramaTotalPanel(
    dramaCate: String,
    total: String
) {
    Row(
        Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {
        // Concatenating with "" turns dramaCate into its string form.
        Text(
            text = "" + dramaCate,
            color = MaterialTheme.colorScheme.inverseOnSurface,
            style = MaterialTheme.typography.bodyLarge,
        )

        Text(
            text = stringResource(id = R.string.PointSplit),
            color = MaterialTheme.colorScheme.inverseOnSurface,
            style = MaterialTheme.typography.bodyLarge,
        )
        Text(
            text = total,
            color = MaterialTheme.colorScheme.inverseOnSurface,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * Draws one 48dp square episode cell. The background is brand3 when the episode is playing and a
 * translucent dark color otherwise. The lock check uses index - 1 because episode numbers are
 * 1-based; the size test skips the check when statuses are missing. For example, with 30 statuses,
 * episode 31 shows no lock.
 */
@Composable
fun EpisodeItem(index: Int, isSelected: Boolean, episodeStatusList: List<DJXEpisodeStatus>, onClick: () -> Unit) {
    // 每个item
    Box(
        modifier = Modifier
            .size(48.dp) // 方框的大小
            .clip(shape = RoundedCornerShape(3.dp)) // 圆角半径
            .background(if (isSelected) brand3 else bg4Dark.copy(alpha = 0.2f) ) // 背景颜色
            .clickable(
                interactionSource = remember {
                    MutableInteractionSource()
                },
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center // 居中对齐内容
    ) {
        // 显示剧集编号
        Text(
            text = "$index",
            color = MaterialTheme.colorScheme.onPrimaryContainer, // 文本颜色
            style = MaterialTheme.typography.labelLarge, // 设置文本样式
        )

        // 正在播放的集数，显示动画
        if (isSelected) {
            // Only the playing episode gets the bouncing bars, in the top end corner with 4dp side
            // padding.
            Box(
                modifier = Modifier
                    .fillMaxSize() // 占满整个父元素
                    .padding(horizontal = 4.dp)
                    ,
                contentAlignment = Alignment.TopEnd // 显示动画的Box
            ) {
                // 动画展示
                BouncingLineAnimation()
            }
        }

        // 未观看到剧集展示 -> 加锁
        if (episodeStatusList.size >= index && episodeStatusList[index -1].isLocked) {
            // A locked episode gets a 14dp lock icon in the top end corner. It can appear together
            // with the bars when the playing episode is locked.
            Box(
                modifier = Modifier
                    .fillMaxSize() // 占满整个父元素
                    .padding(horizontal = 2.dp)
                    ,
                contentAlignment = Alignment.TopEnd // 显示锁的Box
            ) {
                // 锁图标
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.lock),
                    contentDescription = stringResource(id = R.string.Lock),
                    tint = brand5,
                    modifier = Modifier.size(14.dp)
                )
            }
        }
    }
}

// 选集按钮动画
@Composable
fun BouncingLineAnimation() {
// 创建动画效果
    val infiniteTransition = rememberInfiniteTransition()

    // 动态高度
    val barHeights = listOf(
        infiniteTransition.animateFloat(
            initialValue = 4f,
            targetValue = 12f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 500,
                    easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            )
        ),
        infiniteTransition.animateFloat(
            initialValue = 12f,
            targetValue = 4f,
            animationSpec = infiniteRepeatable(
                animation = tween(500,
                    easing = LinearEasing),
                RepeatMode.Reverse
            )
        ),
        infiniteTransition.animateFloat(
            initialValue = 8f,
            targetValue = 16f,
            animationSpec = infiniteRepeatable(
                animation = tween(500,
                    easing = LinearEasing),
                RepeatMode.Reverse
            )
        ),
        infiniteTransition.animateFloat(
            initialValue = 10f,
            targetValue = 4f,
            animationSpec = infiniteRepeatable(
                animation = tween(500,
                    easing = LinearEasing),
                RepeatMode.Reverse
            )
        )
    )

    // 画布内容
    Box(
        modifier = Modifier
            .size(20.dp)
            .offset(8.dp, (-8).dp),
        contentAlignment = Alignment.TopEnd
    ) {
        // Four bars share one infinite transition, each running 500ms linearly and reversing.
        // Their heights, 4 to 16, are in canvas pixels, not dp. The 20dp box is shifted 8dp right
        // and 8dp up, so it pokes past the cell's corner.
        Canvas(modifier = Modifier.fillMaxSize()) {
            // 线宽为画布宽度的九分之一
            val lineWidth = size.width / 9
            // 画布高度
            val totalHeight = size.height

            // 绘制跳动的竖线
            barHeights.forEachIndexed { index, heightState ->
                val currentHeight = heightState.value
                // The canvas is treated as nine line widths, with bars centered at w, 3w, 5w and
                // 7w. For example, a 40px wide canvas gives w of about 4.44 and centers near 4.4,
                // 13.3, 22.2 and 31.1.
                val xPosition = index * (lineWidth * 2) + lineWidth // 每条线的 X 位置
                // Each bar grows upward from the bottom edge: it starts at totalHeight minus its
                // current height and ends at totalHeight.
                drawLine(
                    color = brand5,
                    start = Offset(x = xPosition, y = totalHeight - currentHeight), // 线的起点
                    end = Offset(x = xPosition, y = totalHeight), // 线的终点
                    strokeWidth = lineWidth, // 线宽
                    cap = StrokeCap.Round // 圆头线条
                )
            }
        }
    }
}

/**
 * Turns the inclusive start..end range into rows of rowCount items; if end is less than start,
 * nothing is drawn. For example, 37..50 in rows of 6 gives 37-42, 43-48 and 49-50.
 */
@Composable
fun EpisodeGrid(
    start: Int,
    end: Int,
    selectedIndex: Int,
    rowCount: Int,
    episodeStatusList: List<DJXEpisodeStatus>,
    onItemSelected: (Int) -> Unit
) {
    // 将生成数字范围转换为列表
    val episodes = (start..end).toList() // 生成指定范围内的剧集列表

    // 将episodes分割成rowCount个一组,对剧集列表进行分块
    val chunkedEpisodes = episodes.chunked(rowCount)

    // 网格布局
    Column(
        modifier = Modifier
            .padding(0.dp),  // 设置内边距,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Rows are spaced 8dp apart and start-aligned, so a short last row stays at the left.
        chunkedEpisodes.forEach { row ->
            // 每行使用 Row 来并排显示多个 EpisodeItem
            Row(
                modifier = Modifier.then(Modifier),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Only the item equal to selectedIndex is highlighted; when the playing episode is
                // outside this range, no item is highlighted.
                row.forEach { episodeIndex ->
                    EpisodeItem(index = episodeIndex,
                        isSelected = episodeIndex == selectedIndex,
                        episodeStatusList
                    ) {
                        // Each item's click passes its own episode number to onItemSelected.
                        onItemSelected(episodeIndex)
                    }
                }
            }
        }
    }
}
