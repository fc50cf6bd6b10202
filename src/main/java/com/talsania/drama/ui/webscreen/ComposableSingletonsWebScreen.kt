/*
 * Keeps one reusable composable lambda that draws a 24 dp icon from the leftarrow vector drawable.
 * The icon is tinted with the theme's onSecondaryContainer color and uses the message string
 * resource as its accessibility description.
 */
package com.talsania.drama.ui.webscreen

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.talsania.drama.R

/**
 * Because the lambda is a property of an object, it is built once and every caller gets the same
 * instance.
 */
internal object `ComposableSingletons$WebScreenKt` {

    // Back arrow icon used by the web screen
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.leftarrow),
            contentDescription = stringResource(R.string.message),
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colorScheme.onSecondaryContainer
        )
    }
}
