/*
 * Performs one prefetch on a pool thread. It finds the config for the page path and host, fills
 * the request body from the page's query parameters and posts it. Progress goes into
 * WebPrefetchManager's maps under a shared key: the flag is false while the request runs and true
 * once it ends, and the response is cached only on success.
 */
package com.bytedance.sdk.empay.proguard.webview

import android.text.TextUtils
import com.android.ttcjpaysdk.base.network.HttpRequest
import com.android.ttcjpaysdk.base.network.NetCallback
import com.bytedance.sdk.empay.proguard.result.BridgeJsonBuilder
import org.json.JSONObject
import java.util.HashMap

class PrefetchTask(private val type: String,
                   private val path: String?,
                   private val queryMap: HashMap<String, String>,
                   private val host: String?
) : Runnable {

    override fun run() {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(host)) {
            return
        }

        // Must match the key fetchPrefetched builds. Type pay, path /a and host h.com give
        // pay/ah.com.
        val key = "$type$path$host"
        val prefetchData = WebPrefetchManager.findPrefetchData(path, host)

        if (prefetchData == null || prefetchData.dataJson == null) {
            return
        }

        WebPrefetchManager.readyFlags[key] = false
        val callback = object : NetCallback {
            override fun onResponse(jsonObject: JSONObject?) {
                // The key is checked again, so a result is stored only while the key is still
                // tracked.
                if (WebPrefetchManager.readyFlags.containsKey(key)) {
                    WebPrefetchManager.readyFlags[key] = true
                    WebPrefetchManager.responseCache[key] = jsonObject
                }
            }

            override fun onFailure(jsonObject: JSONObject?) {
                if (WebPrefetchManager.readyFlags.containsKey(key)) {
                    // Failure marks the key done without caching, so a waiter reads whatever the
                    // cache already holds for it.
                    WebPrefetchManager.readyFlags[key] = true
                }
            }
        }
        // 替换参数
            val replaceItems = prefetchData.replaceItems
            for (needReplaceData in replaceItems) {
                // One segment replaces the top-level field named by the item's key. Two segments
                // starting with biz_content replace that nested field, so biz_content.order_id
                // takes queryMap[order_id]. Other shapes are skipped. findPrefetchData parses a
                // fresh config on each call, so these edits affect only this request.
                val paths = needReplaceData.path.split(".")
                if (paths.size == 1) {
                    prefetchData.dataJson?.put(needReplaceData.key, queryMap[needReplaceData.key])
                } else if (paths.size == 2) {
                    if ("biz_content" == paths[0]) {
                        prefetchData.dataJson?.optJSONObject("biz_content")?.put(paths[1], queryMap[paths[1]])
                    }
                }
            }
            if ("JSON" == prefetchData.requestType) {
                HttpRequest.postJson(prefetchData.url, null, HashMap(), prefetchData.dataJson.toString(), callback)
            } else {
                HttpRequest.postForm(prefetchData.url, WebPrefetchManager.toParams(prefetchData.dataJson.optString("method"), prefetchData.dataJson), BridgeJsonBuilder.buildParams(prefetchData.url, prefetchData.dataJson.optString("method"), null), callback)
            }


    }
}
