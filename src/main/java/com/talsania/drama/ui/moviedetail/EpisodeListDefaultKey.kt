package com.talsania.drama.ui.moviedetail

import kotlin.jvm.internal.Lambda

/** Default content type of the episode list items: none. */
internal object EpisodeListDefaultContentType : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Returning null gives every item the same content type.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
