// Stand-in for the CJPay SDK's H5 page (com.android.ttcjpaysdk.base.h5.CJPayH5Activity): a WebView page that hosts
// the project's JS bridge (H5JsBridge) and answers its host calls (WebHost). The page's url comes in the "url" extra.
package com.android.ttcjpaysdk.base.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.ttcjpaysdk.base.CJPayActivityManager;
import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.HostInfo;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.bytedance.sdk.empay.proguard.bean.H5Params;
import com.bytedance.sdk.empay.proguard.bean.H5TimingInfo;
import com.bytedance.sdk.empay.proguard.bridge.JsCallback;
import com.bytedance.sdk.empay.proguard.host.WebHost;
import com.bytedance.sdk.empay.proguard.jsbridge.H5JsBridge;
import com.bytedance.sdk.empay.proguard.jsbridge.JsbCallbackHolder;
import com.bytedance.sdk.empay.proguard.jsbridge.MediaHelper;
import com.bytedance.sdk.empay.proguard.webbridge.JsBridgeManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CJPayH5Activity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_HOST_INFO = "host_info";

    public String source = "";
    public JsCallback wxH5PayCallback;
    private JsCallback hostAppCallback;
    private WebView webView;
    private H5JsBridge bridge;
    private HostInfo session;
    private String baseUrl = "";
    private boolean backDirectly;
    private int callbackId;
    private final List<String> whitelist = new ArrayList<>();
    private final List<String> prefetchKeys = new ArrayList<>();
    private final H5TimingInfo timing = new H5TimingInfo();
    private final WebHost host = new Host();

    public static Intent buildIntent(Context context, H5Params params, HostInfo hostInfo) {
        return new Intent(context, CJPayH5Activity.class).putExtra(EXTRA_URL, params.url)
                .putExtra(EXTRA_TITLE, params.title).putExtra(EXTRA_HOST_INFO, hostInfo);
    }

    public static Intent buildIntent(H5ParamBuilder builder) {
        return new Intent(builder.getContext(), CJPayH5Activity.class).putExtra(EXTRA_URL, builder.getUrl())
                .putExtra(EXTRA_TITLE, builder.getTitle()).putExtra(EXTRA_HOST_INFO, HostInfo.fromJson(builder.getHostInfo()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timing.timestampOnCreate = SystemClock.elapsedRealtime();
        timing.timestamp = System.currentTimeMillis();
        CJPayActivityManager.add(this);
        HostInfo hostInfo = (HostInfo) getIntent().getSerializableExtra(EXTRA_HOST_INFO);
        session = hostInfo == null ? new HostInfo() : hostInfo;
        baseUrl = getIntent().getStringExtra(EXTRA_URL);
        webView = new WebView(this);
        setContentView(webView);
        bridge = new H5JsBridge(this, host);
        JsBridgeManager.INSTANCE.registerBridge(bridge, webView);
        JsBridgeManager.INSTANCE.delegateWebView(webView, new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                timing.timestampOnPageStarted = SystemClock.elapsedRealtime();
            }
        });
        host.loadUrl(baseUrl);
    }

    public WebView getWebView() {
        return webView;
    }

    public String getUrl() {
        return webView.getUrl() == null ? baseUrl : webView.getUrl();
    }

    public void setCaptureEnabled(boolean enabled) {
        if (enabled) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public void setBackDirectly(boolean backDirectly) {
        this.backDirectly = backDirectly;
    }

    public void setHostAppCallback(JsCallback callback) {
        hostAppCallback = callback;
    }

    public void addPrefetchKey(String key) {
        prefetchKeys.add(key);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JsCallback callback = requestCode == MediaHelper.REQUEST_CHOOSE_MEDIA ? JsbCallbackHolder.INSTANCE.take("ttcjpay.chooseMedia") : null;
        if (callback != null) {
            MediaHelper.INSTANCE.onChosen(this, callback, resultCode == RESULT_OK && data != null ? data.getData() : null);
        }
    }

    @Override
    public void onBackPressed() {
        if (!backDirectly && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CJPayActivityManager.remove(this);
        JsBridgeManager.INSTANCE.unregisterBridge(bridge, webView);
        bridge.release();
        webView.destroy();
    }

    /** What the bridge asks of this page. */
    private final class Host implements WebHost {
        @Override
        public void onBackPressed() {
            CJPayH5Activity.this.onBackPressed();
        }

        @Override
        public void setCallbackId(int callbackId) {
            CJPayH5Activity.this.callbackId = callbackId;
        }

        @Override
        public String getAppId() {
            return session.appId;
        }

        @Override
        public HostInfo getSession() {
            return session;
        }

        @Override
        public void handleRequest(JsCallback request) {
            hostAppCallback = request;
        }

        /** Pages on a whitelisted host open in this page; others open in a new one. */
        @Override
        public boolean checkPermission(String url) {
            String host = url == null ? null : Uri.parse(url).getHost();
            return host != null && whitelist.contains(host);
        }

        @Override
        public Intent buildIntent(H5Params info, HostInfo hostInfo) {
            return CJPayH5Activity.buildIntent(CJPayH5Activity.this, info, hostInfo);
        }

        @Override
        public void sendEvent(H5Params info) {
            loadUrl(info.url);
        }

        @Override
        public void setWhitelist(List<String> whitelist) {
            CJPayH5Activity.this.whitelist.clear();
            CJPayH5Activity.this.whitelist.addAll(whitelist);
        }

        @Override
        public void onResult(int callbackId, String jsonString, String orderNo) {
            Map<String, String> info = new HashMap<>();
            info.put("callback_id", String.valueOf(callbackId));
            info.put("data", jsonString);
            info.put("order_no", orderNo);
            CJPayCallBackCenter.getInstance().setCallBackInfo(info);
        }

        @Override
        public void finishPage() {
            finish();
        }

        @Override
        public void reload() {
            webView.reload();
        }

        /** What the bridge's ttcjpay.disableHistory asks: the page keeps no way back. */
        @Override
        public void hideLoading() {
            webView.clearHistory();
        }

        @Override
        public void setOrientation(int orientation) {
            setRequestedOrientation(orientation);
        }

        @Override
        public void refresh() {
            webView.reload();
        }

        @Override
        public void openUrl(String url) {
            H5Params params = new H5Params(Uri.parse(url));
            startActivity(buildIntent(params, CJPayH5Activity.this.session));
        }

        @Override
        public void loadUrl(String url) {
            timing.timestampLoadUrl = SystemClock.elapsedRealtime();
            if (url != null) {
                webView.loadUrl(url);
            }
        }

        @Override
        public String getTitle() {
            return webView.getTitle() == null ? "" : webView.getTitle();
        }

        @Override
        public H5TimingInfo getState() {
            return timing;
        }

        @Override
        public String getBaseUrl() {
            return baseUrl;
        }

        @Override
        public void trackEvent(String event, String action, int result, String msg, String duration, String info) {
            JSONObject params = new JSONObject();
            try {
                params.put("status", String.valueOf(result)).put("duration", duration).put("url", getBaseUrl())
                        .put("action", action).put("msg", msg).put("info", info);
            } catch (Exception ignored) {
                // the keys are fixed strings
            }
            CJPayCallBackCenter.getInstance().onEvent(event, params);
        }

        /** ttcjpay.setTitle: the page takes the title (a subtitle on a second line); answers code and message. */
        @Override
        public Map<String, String> buildParams(String title, String subTitle) {
            setTitle(TextUtils.isEmpty(subTitle) ? title : title + "\n" + subTitle);
            Map<String, String> answer = new HashMap<>();
            answer.put("code", "0");
            answer.put("message", "success");
            return answer;
        }
    }
}
