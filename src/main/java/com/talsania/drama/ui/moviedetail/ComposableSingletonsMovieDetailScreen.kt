package com.talsania.drama.ui.moviedetail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.request.RequestOptions
import com.talsania.drama.R
import jp.wasabeef.glide.transformations.BlurTransformation

/** Blurred, half-transparent poster shown behind the detail page. */
@OptIn(ExperimentalGlideComposeApi::class)
internal var detailPosterBackground: @Composable ((String) -> Unit) =
    @Composable { posterUrl ->
        GlideImage(
            model = posterUrl,
            contentDescription = null,
            modifier = Modifier.
            fillMaxWidth()
                .height(400.dp)
           //这里设置透明度 0-1
                .graphicsLayer { alpha = 0.5f },
            contentScale = ContentScale.Crop,
            requestBuilderTransform = { requestBuilder ->
                requestBuilder
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.detail_bg)
                            .error(R.drawable.detail_bg)
                            .transform(BlurTransformation(25, 3))
                    )
            }
        )
    }
