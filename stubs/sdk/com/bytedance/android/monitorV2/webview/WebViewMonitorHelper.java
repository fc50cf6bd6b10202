// Stand-in for the ByteDance WebView monitor (com.bytedance.android.monitorV2.webview.WebViewMonitorHelper):
// plain; it keeps the registered configs and reports nothing.
package com.bytedance.android.monitorV2.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class WebViewMonitorHelper {
    private static final WebViewMonitorHelper INSTANCE = new WebViewMonitorHelper();
    private final List<Config> configs = new ArrayList<>();

    public static class Config {
        private String[] webViewClasses = new String[0];
        private String bid;

        public Config setWebViewClasses(String[] webViewClasses) {
            this.webViewClasses = webViewClasses;
            return this;
        }

        public Config setBid(String bid) {
            this.bid = bid;
            return this;
        }
    }

    public static WebViewMonitorHelper getInstance() {
        return INSTANCE;
    }

    public Config buildConfig() {
        return new Config();
    }

    public synchronized void addConfig(Config config) {
        configs.add(config);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onProgressChanged(WebView view, int progress) {
    }

    public void onLoadUrl(WebView view, String url) {
    }

    public void handleRequestError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void handleRequestError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    public void handleRequestHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
    }

    public void handleViewCreate(WebView webView) {
    }

    public void onAttachedToWindow(WebView webView) {
    }

    public void goBack(WebView webView) {
    }

    public void reload(WebView webView) {
    }

    public void destroy(WebView webView) {
    }
}
