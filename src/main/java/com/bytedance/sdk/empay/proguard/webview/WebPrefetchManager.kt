/*
 * Starts prefetch requests for web pages and hands their results to later callers. prefetch
 * submits a PrefetchTask to a cached thread pool, which records state in readyFlags and the
 * response in responseCache under the key type+path+host. fetchPrefetched builds the same key and
 * either starts a PrefetchWaiter or answers null at once. findPrefetchData parses configs from a
 * settings JSON string on every lookup. The maps are concurrent because tasks, waiters and callers
 * run on different threads.
 */
package com.bytedance.sdk.empay.proguard.webview

import android.net.Uri
import android.text.TextUtils
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.bytedance.sdk.empay.proguard.model.PrefetchConfig
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * 网页预请求
 */
internal object WebPrefetchManager {
    /**
     * 缓存请求结果
     */
    var responseCache = ConcurrentHashMap<String, JSONObject?>()
        private set

    /**
     * 请求结果是否返回
     * false: 预请求正在进行中；
     * true:  预请求已完成；
     * 如果key是存在的，说明需要等待结果或者直接返回结果；
     * 否则，直接返回null，查找预请求的时候需要同时判断key对应的结果是否为空
     */
    var readyFlags = ConcurrentHashMap<String, Boolean>()
        private set

    /**
     * Created on first use. A cached pool adds threads on demand, and each waiter occupies one
     * while it polls.
     */
    private val executor by lazy { Executors.newCachedThreadPool() }

    @JvmStatic
    fun prefetch(type: String, url: String) {
        if (url.isEmpty()) {
            return
        }
        try {
            val replaceValues = HashMap<String, String>()
            val uri = Uri.parse(url)
            val path = uri.path
            val queryNames = uri.queryParameterNames
            // Copies every query parameter. For a repeated name, getQueryParameter gives the first
            // value.
            for (key in queryNames) {
                val value = uri.getQueryParameter(key)
                replaceValues[key] = value
            }
            executor.execute(PrefetchTask(type, path, replaceValues, uri.host))
        } catch (e: Exception) {
            // ignore
        }
    }

    @JvmStatic
    fun fetchPrefetched(type: String, path: String, host: String, callback: ResultCallback) {
        val key = "$type$path$host"
        // A missing key means no prefetch was started for this page, so the callback gets null at
        // once on the calling thread. Otherwise it is called later from a pool thread.
        if (readyFlags.containsKey(key)) {
            executor.execute(PrefetchWaiter(key, callback))
        } else {
            callback.onResult(null)
        }
    }

    /**
     * Flattens top-level fields to strings with optString, so nested objects become JSON text. It
     * then sets method, overriding any method field.
     */
    fun toParams(method: String, dataJson: JSONObject): Map<String, String> {
        val params = HashMap<String, String>()
        val keys = dataJson.keys()
        while (keys.hasNext()) {
            val key = keys.next() as String
            val value = dataJson.optString(key)
            params[key] = value
        }
        params["method"] = method
        return params
    }

    @JvmStatic
    fun findPrefetchData(path: String?, host: String?): PrefetchConfig? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        val configStr = CJPaySettingsManager.getInstance().getSettingsValue("webview_prefetch_config")
        if (!TextUtils.isEmpty(configStr)) {
            try {
                val jo = JSONObject(configStr)
                val jsonArray = jo.optJSONArray("prefetch_data")
                if (jsonArray != null) {
                    val configList = ArrayList<PrefetchConfig>()
                    for (i in 0 until jsonArray.length()) {
                        val configJO = jsonArray.optJSONObject(i)
                        configList.add(PrefetchConfig.fromJson(configJO))
                    }
                    // The first config in array order wins, provided its path equals the page path
                    // and its hosts contain the host. Malformed settings land in the catch and
                    // give null.
                    for (config in configList) {
                        if (TextUtils.equals(path, config.path)) {
                            for (h in config.hosts) {
                                if (host == h) {
                                    return config
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // ignore
            }
        }
        return null
    }

}
