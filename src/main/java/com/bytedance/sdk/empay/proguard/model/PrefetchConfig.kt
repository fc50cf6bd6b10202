package com.bytedance.sdk.empay.proguard.model

import org.json.JSONObject

/**
 * One entry of the "webview_prefetch_config" setting: for a page path on the given hosts, the
 * request to send ahead of the page. Each replace item fills the request field at path (a
 * top-level name, or "biz_content.name") from the page URL's query parameter.
 */
class PrefetchConfig(
    val path: String,
    val hosts: List<String>,
    val url: String,
    val requestType: String,
    val dataJson: JSONObject?,
    val replaceItems: List<ReplaceItem>,
) {
    class ReplaceItem(val key: String, val path: String)

    companion object {
        /**
         * A null json gives empty strings and empty lists. dataJson is the only field that can be
         * null.
         */
        fun fromJson(json: JSONObject?): PrefetchConfig {
            val hosts = json?.optJSONArray("hosts")
            val items = json?.optJSONArray("replace_items")
            return PrefetchConfig(
                path = json?.optString("path") ?: "",
                hosts = List(hosts?.length() ?: 0) { hosts!!.optString(it) },
                url = json?.optString("url") ?: "",
                requestType = json?.optString("request_type") ?: "",
                dataJson = json?.optJSONObject("data"),
                replaceItems = List(items?.length() ?: 0) {
                    // An entry that is not an object becomes a ReplaceItem with an empty key and
                    // path. It is not dropped, so the list matches the array's length.
                    val item = items!!.optJSONObject(it)
                    ReplaceItem(item?.optString("key") ?: "", item?.optString("path") ?: "")
                },
            )
        }
    }
}
