/*
 * Row composables for drama lists. The search, history and favourite items each turn a DJXDrama
 * into a title, a description and a button label, then pass them to the private DramaListRow; the
 * two-column item hands off to DramaCard instead. DramaListRow draws the cover, the title, a type
 * and episode-count line and the description. A tap anywhere on the row goes to onDramaItemClick.
 * A tap on the button goes to onPlay with two floats derived from the button's last recorded
 * window position and size, which the row keeps in remembered state written during layout.
 */
package com.talsania.drama.ui.movielist

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.bytedance.sdk.djx.model.DJXDrama
import com.talsania.drama.R
import com.talsania.drama.ui.moviedetail.DramaCard
import com.talsania.drama.ui.theme.Brand5

// 搜索结果 Item, 标题中的关键字高亮
@Composable
fun searchDramaItem(
    drama: DJXDrama,
    onPlay: (DJXDrama, Float, Float) -> Unit,
    onDramaItemClick: (DJXDrama) -> Unit,
    searchText: String
) {
    // Only the first exact, case-sensitive match is coloured. Title "Love Returns" with search
    // "Ret" gives start 5, so "Love " stays plain, "Ret" is in Brand5 and "urns" stays plain. No
    // match, or an empty search text, leaves the whole title plain.
    val title = buildAnnotatedString {
        val start = if (searchText.isEmpty()) -1 else drama.title.indexOf(searchText)
        if (start < 0) {
            append(drama.title)
        } else {
            append(drama.title.substring(0, start))
            // Appends searchText itself rather than the title slice; both hold the same characters
            // because indexOf matched exactly.
            withStyle(SpanStyle(color = Brand5)) { append(searchText) }
            append(drama.title.substring(start + searchText.length))
        }
    }
    // Search results show the drama description under the play-now label.
    DramaListRow(drama, title, drama.desc, stringResource(R.string.PlayNow), onPlay, onDramaItemClick)
}

// 观看历史 Item, 显示看到第几集
@Composable
fun historyDramaItem(
    drama: DJXDrama,
    onPlay: (DJXDrama, Float, Float) -> Unit,
    onDramaItemClick: (DJXDrama) -> Unit
) {
    // Episode text is prefix + drama.index + suffix joined with no spaces, so index 3 puts "3"
    // between the two resource strings.
    val watched = stringResource(R.string.WatchEpisodePrefix) + drama.index + stringResource(R.string.WatchEpisodeSurfix)
    DramaListRow(drama, AnnotatedString(drama.title), watched, stringResource(R.string.ContinueWatch), onPlay, onDramaItemClick)
}

// 收藏 Item
@Composable
fun favoriteDramaItem(
    drama: DJXDrama,
    onPlay: (DJXDrama, Float, Float) -> Unit,
    onDramaItemClick: (DJXDrama) -> Unit
) {
    DramaListRow(drama, AnnotatedString(drama.title), drama.desc, stringResource(R.string.ContinueWatch), onPlay, onDramaItemClick)
}

// 两列大图 Item
@Composable
fun dramBigListItem(drama: DJXDrama, onDramaItemClick: (DJXDrama, Float, Float) -> Unit) {
    // The two-column card receives the three-argument callback directly, while the list rows split
    // row taps and button taps into separate callbacks.
    DramaCard(drama, onDramaItemClick)
}

@Composable
private fun DramaListRow(
    drama: DJXDrama,
    title: AnnotatedString,
    desc: String,
    buttonText: String,
    onPlay: (DJXDrama, Float, Float) -> Unit,
    onDramaItemClick: (DJXDrama) -> Unit
) {
    // Button size and window position are written on every layout pass of the button and read only
    // when it is tapped; they are remembered so they survive recomposition.
    val itemSize = remember { mutableStateOf(IntSize.Zero) }
    val itemOffset = remember { mutableStateOf(Offset.Zero) }
    // Status 0 gets the 全 prefix: total 80 gives 全80集, and any other status gives 80集.
    val total = if (drama.status == 0) "全${drama.total}集" else "${drama.total}集"

    // A row tap opens the drama through onDramaItemClick; indication = null draws no ripple.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onDramaItemClick(drama) },
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = rememberAsyncImagePainter(drama.coverImage),
            contentDescription = null,
            modifier = Modifier
                .width(88.dp)
                .height(120.dp)
                .clip(RoundedCornerShape(4.dp)),
            contentScale = ContentScale.Crop
        )
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.bodyLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = "${drama.type}${stringResource(R.string.PointSplit)}$total",
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                style = MaterialTheme.typography.labelMedium
            )
            Text(
                text = desc,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                style = MaterialTheme.typography.labelMedium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
        // Modifier order matters here: onGloballyPositioned and clickable sit before the padding,
        // so the recorded size and the tap area both include the 12 by 6 dp padding and the Brand5
        // pill behind it.
        Text(
            text = buttonText,
            color = Color.White,
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier
                .background(Brand5, RoundedCornerShape(16.dp))
                .onGloballyPositioned {
                    itemSize.value = it.size
                    itemOffset.value = it.positionInWindow()
                }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // Each coordinate is the window position plus half the size (integer-divided),
                    // divided by that size. For example, x 300 and width 81 give (300 + 40) / 81 ≈
                    // 4.20.
                    val x = (itemOffset.value.x + itemSize.value.width / 2) / itemSize.value.width
                    val y = (itemOffset.value.y + itemSize.value.height / 2) / itemSize.value.height
                    onPlay(drama, x, y)
                }
                .padding(horizontal = 12.dp, vertical = 6.dp)
        )
    }
}
