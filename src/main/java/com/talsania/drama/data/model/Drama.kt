/*
 * Extends the SDK drama model with a mutable view counter starting at zero.
 */
package com.talsania.drama.data.model

import com.bytedance.sdk.djx.model.DJXDrama

class Drama: DJXDrama() {
    var viewTimes: Int = 0
}
