/*
 * Holds two optional query strings, search and cate, both null unless set.
 */
package com.talsania.drama.data.model

import androidx.annotation.Keep

@Keep
data class QueryInfo(
    val search:String? =null,
    val cate:String? = null,
)
