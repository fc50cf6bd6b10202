package com.talsania.drama.data.model

/**
 * Kind of ad position a reward comes from; NO_AD marks a reward claimed without an ad.
 */
enum class AdPosType {
    /**
     * Placed first, so its ordinal is 0; reordering the entries changes every ordinal.
     */
    NO_AD,
    REWARD_VIDEO,
    BANNER
}
