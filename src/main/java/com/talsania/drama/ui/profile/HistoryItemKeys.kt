/*
 * Turns an (index, drama) key function into an index-only one by looking the drama up in the list.
 */
package com.talsania.drama.ui.profile

import com.bytedance.sdk.djx.model.DJXDrama

internal class HistoryItemKeys(
    private val key: (Int, DJXDrama) -> Any,
    private val items: List<DJXDrama>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
