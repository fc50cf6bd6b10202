/*
 * Starts the payment H5 activity for a URL or a prepared H5Params, and later reads those params
 * back from an intent for a WebViewListener. Settings arrive through the setters or the nested
 * Builder and are only read by open(). open() turns them into one H5Params, builds the intent via
 * CJPayH5Activity.buildIntent, starts it from the stored context and then picks a transition. The
 * params travel in the intent as the "webviewInfo" extra, which handleSchemeResult reads. A
 * context must be set before open(), since the activity is started from it.
 */
package com.bytedance.sdk.empay.proguard.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.bytedance.sdk.empay.proguard.bean.H5Params;
import com.bytedance.sdk.empay.proguard.host.WebViewListener;
import com.bytedance.sdk.empay.proguard.result.TransitionAnimator;
import com.bytedance.sdk.empay.proguard.webview.UrlBuilder;

import java.util.Map;

import org.json.JSONObject;

public class H5Launcher {

    private WebViewListener listener;
    private Context context;
    private String url;
    private Map<String, String> headers;
    private H5Params webViewInfo;
    private JSONObject hostInfo;
    private boolean clearTask;
    /**
     * -1 means no id was set; Builder.build copies only other values, so -1 stays here unless
     * setCallbackId is called directly.
     */
    private int callbackId = -1;

    public H5Launcher() {

    }

    public void setWebViewInfo(H5Params info) {
        this.webViewInfo = info;
    }

    public void setHostInfo(JSONObject hostInfo) {
        this.hostInfo = hostInfo;
    }

    public void setCallbackId(int callbackId) {
        this.callbackId = callbackId;
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setClearTask(boolean clear) {
        this.clearTask = clear;
    }

    /**
     * Starting an activity from a context that is not an Activity, such as an application context,
     * needs FLAG_ACTIVITY_NEW_TASK because there is no current task to put it in. setFlags
     * replaces every flag already on the intent rather than adding to them.
     */
    private void addNewTaskFlag(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    public void open() {
        H5Params info;
        // A non-empty url wins over webViewInfo and builds fresh params from it and the headers.
        // An empty or null url falls back to webViewInfo, and with neither set open() does
        // nothing.
        if (!TextUtils.isEmpty(this.url)) {
            info = new H5Params(Uri.parse(this.url), this.headers);
        } else {
            if (this.webViewInfo == null) {
                return;
            }
            info = this.webViewInfo;
        }
        // Scheme links are rewritten by UrlBuilder using the open type before the intent is built,
        // so the activity receives the rewritten URL.
        if (info.isScheme()) {
            info.url = UrlBuilder.build(info.url, info.openType);
        }
        // Copies the launcher's settings onto the params so they travel with the serialized extra;
        // when webViewInfo was used, these writes change the caller's own object.
        info.clearTask = this.clearTask;
        info.callbackId = this.callbackId;

        Intent intent = CJPayH5Activity.buildIntent(new H5ParamBuilder()
                .setCallbackId(callbackId)
                .setContext(context)
                .setUrl(info.url)
                .setHostInfo(hostInfo)
                .setHostBackUrl(info.hostBackUrl)
                .setRequestType(info.requestType)
                .setFormData(info.formData));
        // The "isScheme" extra is set true on every launch. handleSchemeResult acts only when it
        // is true, then tells scheme from non-scheme params with info.isScheme().
        intent.putExtra("webviewInfo", info);
        intent.putExtra("isScheme", true);
        if (!(this.context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        addNewTaskFlag(this.context, intent);
        this.context.startActivity(intent);

        // Only an Activity context gets a transition. Scheme launches animate only when animFlag
        // is 1, while other launches always use the push transition.
        if (info.isScheme()) {
            if (info.animFlag == 1 && this.context instanceof Activity) {
                // open type 1 uses the push transition, 0 and 2 the fade transition
                switch (info.openType) {
                    case 1:
                        TransitionAnimator.applyActivityPushAnim((Activity) this.context);
                        break;
                    case 0:
                    case 2:
                        TransitionAnimator.applyActivityFadeAnim((Activity) this.context);
                        break;
                    default:
                        break;
                }
            }
        } else if (this.context instanceof Activity) {
            TransitionAnimator.applyActivityPushAnim((Activity) this.context);
        }
    }

    /**
     * Returns false in every case. When the intent carries "isScheme" true, it casts the
     * "webviewInfo" extra back to H5Params and, if a listener is set, calls the scheme or
     * non-scheme callback.
     */
    public boolean handleSchemeResult(Intent intent) {
        if (intent == null) {
            return false;
        }
        boolean isScheme = intent.getBooleanExtra("isScheme", false);
        if (isScheme) {
            H5Params info = (H5Params) intent.getSerializableExtra("webviewInfo");
            if (this.listener != null) {
                if (info.isScheme()) {
                    this.listener.onSchemeOpened(info);
                } else {
                    this.listener.onNonSchemeOpened(info);
                }
            }
        }
        return false;
    }

    public static class Builder {
        private WebViewListener listener;
        private Context context;
        private String url;
        private Map<String, String> headers;
        private H5Params webViewInfo;
        private JSONObject hostInfo;
        private boolean clearTask;
        /**
         * Defaults to -1, so an unset builder leaves the launcher's no-callback default in place.
         */
        private int callbackId = -1;

        public Builder setWebViewInfo(H5Params info) {
            this.webViewInfo = info;
            return this;
        }

        public Builder setListener(WebViewListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHostInfo(JSONObject hostInfo) {
            this.hostInfo = hostInfo;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setClearTask(boolean clear) {
            this.clearTask = clear;
            return this;
        }

        public Builder setCallbackId(int callbackId) {
            this.callbackId = callbackId;
            return this;
        }

        /**
         * Copies only fields that were set, meaning non-null values or a callbackId other than -1,
         * so the launcher keeps its own defaults. clearTask is always copied and is false when
         * never set.
         */
        public H5Launcher build() {
            H5Launcher launcher = new H5Launcher();
            if (this.listener != null) {
                launcher.setListener(listener);
            }
            if (this.context != null) {
                launcher.setContext(context);
            }
            if (this.url != null) {
                launcher.setUrl(url);
            }
            if (this.headers != null) {
                launcher.setHeaders(headers);
            }
            if (this.webViewInfo != null) {
                launcher.setWebViewInfo(webViewInfo);
            }
            if (this.hostInfo != null) {
                launcher.setHostInfo(hostInfo);
            }
            if (this.callbackId != -1) {
                launcher.setCallbackId(callbackId);
            }
            launcher.setClearTask(this.clearTask);
            return launcher;
        }
    }
}
