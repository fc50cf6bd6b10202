/*
 * Shows one 100dp-wide drama card: a cropped cover, then a one-line title, then a watched-episode
 * line. Taps are reported together with a position derived from the card's layout. Layout
 * callbacks write the card's size and window position into two remembered state holders, and the
 * click handler reads them later, so it uses values from the most recent layout pass. The cover
 * loads asynchronously through Coil, with a placeholder and an error image.
 */
package com.talsania.drama.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.bytedance.sdk.djx.model.DJXDrama
import com.talsania.drama.R

/* 横向列表里的短剧卡片：封面 + 剧名 + 观看进度；点击回传卡片中心的相对位置 */
@Composable
fun DramaCardHorizontal(drama: DJXDrama, onClick: (DJXDrama, Float, Float) -> Unit) {
    // Both holders start at zero and are overwritten on every layout pass. They are never used for
    // drawing, only read when the card is clicked.
    val itemSize = remember { mutableStateOf(IntSize.Zero) }
    val itemOffset = remember { mutableStateOf(Offset.Zero) }
    val context = LocalContext.current
    // The request is keyed on the cover address, so it is rebuilt only when that address changes,
    // not on every recomposition.
    val imageRequest = remember(drama.coverImage) {
        ImageRequest.Builder(context)
            .data(drama.coverImage)
            .placeholder(R.drawable.image_placeholder)
            .error(R.drawable.logo)
            .build()
    }
    // On click, each coordinate is (the card's corner + half the card's extent) divided by that
    // extent, and the half is taken with integer division. Example: x at 30px with a width of
    // 300px gives (30 + 150) / 300 = 0.6.
    Column(
        modifier = Modifier
            .width(100.dp)
            .onGloballyPositioned { layoutCoordinates ->
                itemSize.value = layoutCoordinates.size
                // positionInWindow gives the card's top-left corner in window pixels, the same
                // units as size.
                itemOffset.value = layoutCoordinates.positionInWindow()
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    val relativeX = (itemOffset.value.x + itemSize.value.width / 2) / itemSize.value.width
                    val relativeY = (itemOffset.value.y + itemSize.value.height / 2) / itemSize.value.height
                    onClick(drama, relativeX, relativeY)
                }
            ),
        verticalArrangement = Arrangement.Top
    ) {
        Image(
            painter = rememberAsyncImagePainter(model = imageRequest),
            contentDescription = drama.title,
            modifier = Modifier
                .fillMaxWidth()
                .height(140.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.height(4.dp))
        // A null title becomes an empty string, and longer titles are cut to one line with an
        // ellipsis.
        Text(
            text = drama.title ?: "",
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.bodyMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            text = "看到第${drama.index}集/共${drama.total}集",
            modifier = Modifier.padding(top = 2.dp),
            color = MaterialTheme.colorScheme.onTertiaryContainer,
            style = MaterialTheme.typography.labelSmall,
            maxLines = 1
        )
    }
}
