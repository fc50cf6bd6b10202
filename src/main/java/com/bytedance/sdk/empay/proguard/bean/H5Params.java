/*
 * Each field starts at its default, and the Uri constructor replaces it only when the matching
 * query parameter is present and non-empty. Integer fields keep their default when the value isn't
 * a number. For an opaque (non-hierarchical) uri no parameters are read, so those fields keep
 * their defaults and title is null. The headers constructor parses the uri first, then adds the
 * given headers.
 */
package com.bytedance.sdk.empay.proguard.bean;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * How an H5 page is opened: its url and the look of its page, read from the url's query when it has one. A scheme
 * link (not http or https) names the page in its "url" parameter.
 */
public class H5Params implements Serializable {
    public String url = "";
    public String title;
    public String hideStatusBar = "0";
    public String hideTitleBar = "0";
    public String backgroundColor = "";
    public String statusBarTextStyle = "";
    public String backButtonColor = "";
    public String backButtonIcon = "";
    public String titleTextColor = "";
    public String titleBarBgColor = "";
    public int canvasMode;
    public int showLoading = 1;
    /**
     * fontScaleMode, modalStyle, allowAccessCookies, clearTask, callbackId, hostBackUrl,
     * requestType, formData and headers aren't read from the uri by the constructors.
     */
    public int fontScaleMode = 1;
    public int modalStyle;
    public int fullpage;
    public boolean allowAccessCookies;
    public boolean clearTask;
    public int callbackId = -1;
    public int openType;
    public int animFlag;
    public String hostBackUrl = "";
    public String requestType = "";
    public String formData = "";
    public HashMap<String, String> headers = new HashMap<>();
    private boolean scheme;

    public H5Params() {
    }

    public H5Params(Uri uri, Map<String, String> headers) {
        this(uri);
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    public H5Params(Uri uri) {
        scheme = uri.getScheme() != null && !uri.getScheme().startsWith("http");
        // A scheme link without a url parameter leaves url as "".
        url = scheme ? query(uri, "url", "") : uri.toString();
        openType = number(uri, "open_type", openType);
        animFlag = number(uri, "enable_animation", animFlag);
        // Unlike the fields read through query(), title has no fallback: it is null when absent
        // and stays "" when the parameter is empty.
        title = uri.isHierarchical() ? uri.getQueryParameter("title") : null;
        hideStatusBar = query(uri, "hide_status_bar", hideStatusBar);
        hideTitleBar = query(uri, "hide_title_bar", hideTitleBar);
        backgroundColor = query(uri, "background_color", backgroundColor);
        statusBarTextStyle = query(uri, "status_bar_text_style", statusBarTextStyle);
        backButtonColor = query(uri, "back_button_color", backButtonColor);
        backButtonIcon = query(uri, "back_button_icon", backButtonIcon);
        titleTextColor = query(uri, "title_text_color", titleTextColor);
        titleBarBgColor = query(uri, "title_bar_bg_color", titleBarBgColor);
        canvasMode = number(uri, "canvas_mode", canvasMode);
        showLoading = number(uri, "show_loading", showLoading);
        fullpage = number(uri, "fullpage", fullpage);
    }

    /** Opened from a scheme link rather than a web url. */
    public boolean isScheme() {
        return scheme;
    }

    private static String query(Uri uri, String key, String fallback) {
        String value = uri.isHierarchical() ? uri.getQueryParameter(key) : null;
        // An empty value counts as missing.
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    private static int number(Uri uri, String key, int fallback) {
        try {
            // The fallback is turned into text and parsed back when the key is missing, while a
            // non-number such as show_loading=abc returns the fallback, here 1.
            return Integer.parseInt(query(uri, key, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
