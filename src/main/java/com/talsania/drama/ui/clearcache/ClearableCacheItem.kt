/*
 * A settings list item that shows the app's current cache size and clears the cache when clicked.
 */
package com.talsania.drama.ui.clearcache

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.talsania.drama.ui.components.SettingsGroup

/*清理缓存*/
@Composable
internal fun LazyItemScope.ClearableCacheItem(
    cacheSize: MutableState<Double>,
    context: Context,
    usedSpace: MutableState<Double>
                                       ) {
    SettingsGroup {
        // Clearing runs first, so both sizes are re-read after the clear and the states show the
        // new values, which redraws this section and anything reading usedSpace.
        ClearableCacheSection(
            clearMemory = cacheSize.value,
            onClick = { clearAppCache(context);cacheSize.value=getCacheSize(context);usedSpace.value= getUsedSpace(context) }
                             )
    }
}
