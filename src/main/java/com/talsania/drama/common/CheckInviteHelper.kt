/*
 * Looks up the distribution channel through HumeSDK, logs it with the SDK version, and folds empty
 * or SDK-default channels into one fallback value.
 */
package com.talsania.drama.common

import android.content.Context
import android.util.Log

import com.bytedance.hume.readapk.HumeSDK

fun getChannel(context: Context): String {
    val channel = HumeSDK.getChannel(context)
    val version = HumeSDK.getVersion()

    Log.d("humeSDK", "channel: $channel, version: $version")

    // 空渠道或默认渠道统一返回 "default"
    return if (channel.isEmpty() || channel == "bytedance_hume") "default" else channel
}
