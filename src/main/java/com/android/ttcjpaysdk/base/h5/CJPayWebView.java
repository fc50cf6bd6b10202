/*
 * WebView that reports its creation, URL loads, back navigation, reloads, attachment and
 * destruction to a monitor, each report made just before the matching WebView behaviour runs.
 */
package com.android.ttcjpaysdk.base.h5;

import android.content.Context;
import android.webkit.WebView;

import com.bytedance.sdk.empay.proguard.webview.WebViewMonitorUtils;

import java.util.Map;

public class CJPayWebView extends WebView {
    public
    CJPayWebView(Context context) {
        super(context);

        initMonitor();
    }

    private void initMonitor() {
        WebViewMonitorUtils.reportViewCreate(this);
    }
    

    @Override
    public void loadUrl(String url) {
        WebViewMonitorUtils.reportLoadUrl(this, url);

        super.loadUrl(url);
    }


    /**
     * Both loadUrl overloads report the same way; the extra headers are not passed to the monitor.
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        WebViewMonitorUtils.reportLoadUrl(this, url);

        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void goBack() {
        WebViewMonitorUtils.reportGoBack(this);

        super.goBack();
    }

    @Override
    public void reload() {
        WebViewMonitorUtils.reportReload(this);

        super.reload();
    }

    @Override
    public void destroy() {
        // Reported before super.destroy, while the view is still usable; a destroyed WebView must
        // not be called again.
        WebViewMonitorUtils.reportDestroy(this);

        super.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        WebViewMonitorUtils.reportAttached(this);
        
        super.onAttachedToWindow();
    }

}
