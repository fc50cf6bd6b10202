/*
 * Returns the lazy-list key for index i by applying the key function to the item at that position.
 */
package com.talsania.drama.ui.moviedetail

import kotlin.jvm.internal.Lambda

internal class EpisodeListKeyLambda(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    override operator fun invoke(i: Int): Any? {
        val item = items[i]
        return key.invoke(item)
    }
}
