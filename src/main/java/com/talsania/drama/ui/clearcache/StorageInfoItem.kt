/*
 * A settings list item that shows total, used and app-used storage in a StorageInfoSection.
 */
package com.talsania.drama.ui.clearcache

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talsania.drama.ui.components.SettingsGroup

@Composable
internal fun LazyItemScope.StorageInfoItem(
    totalSpace: MutableState<Double>,
    animatedUsedSpace: State<Float>,
    animatedAppUsedSpace: State<Float>
                                    ) {
    SettingsGroup {
        // The animated Float states are read here and widened to Double, so each animation frame
        // recomposes this item with the in-between values.
        StorageInfoSection(
            totalSpace = totalSpace.value,
            usedSpace = animatedUsedSpace.value.toDouble(),
            appUsedSpace = animatedAppUsedSpace.value.toDouble()
                          )
    }
}
