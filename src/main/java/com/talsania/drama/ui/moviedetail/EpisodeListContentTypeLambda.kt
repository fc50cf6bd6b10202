/*
 * Returns the content type for index i by applying the given function to items[i].
 */
package com.talsania.drama.ui.moviedetail

import kotlin.jvm.internal.Lambda

internal class EpisodeListContentTypeLambda(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    override operator fun invoke(i: Int): Any? = contentType.invoke(items[i])
}
