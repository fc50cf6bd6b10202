/*
 * Five constants labelling which kind of drama list is shown.
 */
package com.talsania.drama.data.model

enum class DramaListType {
    SEARCH,
    CATEGORY,
    RECOMMEND,
    FAVORITE,
    HISTORY
}
