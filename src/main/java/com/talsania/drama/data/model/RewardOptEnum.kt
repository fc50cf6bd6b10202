/*
 * Two reward options, BASE and AD, each carrying a value equal to its name.
 */
package com.talsania.drama.data.model

import androidx.annotation.Keep

@Keep
enum class RewardOptEnum(val value:String) {
    BASE("BASE"),
    AD("AD")

}
