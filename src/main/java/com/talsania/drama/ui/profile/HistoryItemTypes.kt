/*
 * Gives every history row a null content type; an index past the list still throws.
 */
package com.talsania.drama.ui.profile

import com.bytedance.sdk.djx.model.DJXDrama

internal class HistoryItemTypes(
    private val items: List<DJXDrama>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
