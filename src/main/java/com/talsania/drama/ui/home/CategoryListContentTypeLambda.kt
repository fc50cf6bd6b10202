/*
 * Adapts a per-item content-type function to the index-based form by looking up items at the given
 * index.
 */
package com.talsania.drama.ui.home

class CategoryListContentTypeLambda(private val contentType: (String) -> Any?, private val items: List<String>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
