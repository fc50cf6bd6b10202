/*
 * Appends a fullpage query parameter with the given value to a hierarchical URL that lacks one. An
 * empty or null URL gives an empty string, and opaque URLs or URLs that already have fullpage are
 * returned unchanged.
 */
package com.bytedance.sdk.empay.proguard.webview;

import android.net.Uri;
import android.text.TextUtils;

/** Adds the page style to an H5 url. */
public class UrlBuilder {
    public static String build(String url, int fullpage) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical() || uri.getQueryParameter("fullpage") != null) {
            return url;
        }
        return uri.buildUpon().appendQueryParameter("fullpage", String.valueOf(fullpage)).build().toString();
    }
}
