/*
 * Shows a remote image through Glide as a full-size, cropped backdrop that is blurred and half
 * transparent. The blur is a Glide transformation with radius 25 on an image downscaled by 3, so
 * it is done on the loaded bitmap, while the 0.5 alpha is applied when drawing.
 */
package com.talsania.drama.ui.home

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.BlurTransformation

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun HomeBlurredImage(url : String) {
    GlideImage(
        model = url,
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer {
                // At 0.5 opacity, whatever lies beneath shows through the blurred image.
                alpha = 0.5f
            }
        , contentScale = ContentScale.Crop
        , requestBuilderTransform = {
            it.apply(RequestOptions().transform(BlurTransformation(25, 3)))
        }
    )
}
