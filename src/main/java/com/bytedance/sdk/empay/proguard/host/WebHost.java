/*
 * Declares what a page host offers to the web bridge code: its session, app id and base URL,
 * handling of bridge requests and permission checks, and intent building. It also covers page
 * control such as back, finish, reload, loading URLs, orientation and the loading indicator, plus
 * event tracking and timing state.
 */
package com.bytedance.sdk.empay.proguard.host;

import android.content.Intent;

import com.android.ttcjpaysdk.base.HostInfo;
import com.bytedance.sdk.empay.proguard.bean.H5Params;
import com.bytedance.sdk.empay.proguard.bean.H5TimingInfo;
import com.bytedance.sdk.empay.proguard.bridge.JsCallback;

import java.util.List;
import java.util.Map;

/**
 * 封装webview的相关交互
 */
public interface WebHost {

    void setCallbackId(int callbackId);

    String getAppId();

    HostInfo getSession();
    /**
     * 处理请求
     */
    void handleRequest(JsCallback request);

    boolean checkPermission(String permission);

    Intent buildIntent(H5Params info, HostInfo session);

    void sendEvent(H5Params info);

    void setWhitelist(List<String> whitelist);

    void onBackPressed();

    void onResult(int callbackId, String jsonString, String orderNo);

    void finishPage();

    void reload();

    void hideLoading();

    /**
     * 设置屏幕方向
     */
    void setOrientation(int orientation);

    void refresh();

    void openUrl(String url);

    void loadUrl(String url);

    String getTitle();

    H5TimingInfo getState();

    String getBaseUrl();

    void trackEvent(String event, String action, int result, String msg, String duration, String info);

    Map<String, String> buildParams(String status, String duration);

}
