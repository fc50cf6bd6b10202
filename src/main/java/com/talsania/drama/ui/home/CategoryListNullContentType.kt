/*
 * A content-type function that ignores its item and always returns null.
 */
package com.talsania.drama.ui.home

class CategoryListNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
