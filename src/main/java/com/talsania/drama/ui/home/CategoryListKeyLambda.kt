/*
 * Turns a per-item key function into an index-based one by indexing into items.
 */
package com.talsania.drama.ui.home

class CategoryListKeyLambda(private val key: (String) -> Any?, private val items: List<String>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
