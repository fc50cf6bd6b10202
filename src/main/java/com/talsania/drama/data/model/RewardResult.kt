package com.talsania.drama.data.model

/*累计的信息，看广告是否完成等要求*/
data class RewardResult(var success: Boolean, var failReason: RewardFailReason)
