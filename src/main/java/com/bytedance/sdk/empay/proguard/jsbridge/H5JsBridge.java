/*
 * Serves as the native end of a web-page bridge: each method tagged with a bridge name receives
 * the page's decoded parameters and then does one of a few things. It reads device or session
 * data, opens native or web screens, starts a payment, login, biometric, OCR or identity service,
 * or turns a page result into result codes on CallbackCenter and events on EventBus. Replies go
 * back through the JsCallback passed in, often later from a service callback; a few methods park
 * that callback on the activity or in a holder so another screen can answer. The activity and
 * WebHost given to the constructor are the shared state nearly every method reads, and release()
 * clears them. Nearly every method ends by passing its bridge name and raw arguments to
 * JsbReporter.reportInvoke, so page calls are logged even when they do nothing else.
 */
package com.bytedance.sdk.empay.proguard.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import com.android.ttcjpaysdk.base.CallbackCenter;
import com.android.ttcjpaysdk.base.HostInfo;
import com.android.ttcjpaysdk.base.framework.ActivityHelper;
import com.android.ttcjpaysdk.base.framework.event.ActivateEvent;
import com.android.ttcjpaysdk.base.framework.event.CancelEvent;
import com.android.ttcjpaysdk.base.framework.event.CloseEvent;
import com.android.ttcjpaysdk.base.framework.event.CodeEvent;
import com.android.ttcjpaysdk.base.framework.event.CodeResultEvent;
import com.android.ttcjpaysdk.base.framework.event.ConfirmEvent;
import com.android.ttcjpaysdk.base.framework.event.ErrorEvent;
import com.android.ttcjpaysdk.base.framework.event.NextEvent;
import com.android.ttcjpaysdk.base.framework.event.ParamsEvent;
import com.android.ttcjpaysdk.base.framework.event.ParamsMapEvent;
import com.android.ttcjpaysdk.base.framework.event.PauseEvent;
import com.android.ttcjpaysdk.base.framework.event.RefreshEvent;
import com.android.ttcjpaysdk.base.framework.event.ResumeEvent;
import com.android.ttcjpaysdk.base.framework.event.ShowEvent;
import com.android.ttcjpaysdk.base.framework.event.StartEvent;
import com.android.ttcjpaysdk.base.framework.event.ToastEvent;
import com.android.ttcjpaysdk.base.framework.event.TokenOnlyEvent;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.h5.H5PageRouter;
import com.android.ttcjpaysdk.base.h5.H5UrlValidator;
import com.android.ttcjpaysdk.base.network.DownloadCallback;
import com.android.ttcjpaysdk.base.network.HttpRequest;
import com.android.ttcjpaysdk.base.network.NetCallback;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayAliPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayAlipayAuthService;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintStateCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintSwitchCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFrontMyBankCardService;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayLoginService;
import com.android.ttcjpaysdk.base.service.ICJPayOCRService;
import com.android.ttcjpaysdk.base.service.ICJPayRealNameAuthService;
import com.android.ttcjpaysdk.base.service.ICJPayRechargeService;
import com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack;
import com.android.ttcjpaysdk.base.service.ICJPayThirdPartyPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayWithdrawService;
import com.android.ttcjpaysdk.base.service.bean.CJPayProcessInfoBean;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.settings.SettingsManager;
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay;
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService;
import com.android.ttcjpaysdk.ttcjpayapi.OnTTCJPayAuthTokenResult;
import com.android.ttcjpaysdk.ttcjpayapi.OnTTCJPayMaskedPhoneResult;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback;
import com.bytedance.sdk.empay.proguard.annotation.BridgeContext;
import com.bytedance.sdk.empay.proguard.annotation.BridgeMethod;
import com.bytedance.sdk.empay.proguard.annotation.BridgeParam;
import com.bytedance.sdk.empay.proguard.bridge.JsCallback;
import com.bytedance.sdk.empay.proguard.bridge.response.JsResponseBuilder;
import com.bytedance.sdk.empay.proguard.crypto.CryptoUtils;
import com.bytedance.sdk.empay.proguard.event.EventBus;
import com.bytedance.sdk.empay.proguard.experiment.ExperimentSettings;
import com.bytedance.sdk.empay.proguard.experiment.CJPayExperimentValue;
import com.bytedance.sdk.empay.proguard.bean.H5Params;
import com.bytedance.sdk.empay.proguard.bean.H5TimingInfo;
import com.bytedance.sdk.empay.proguard.host.WebHost;
import com.bytedance.sdk.empay.proguard.log.CJPayLogger;
import com.bytedance.sdk.empay.proguard.cashdesk.CashDeskMarker;
import com.bytedance.sdk.empay.proguard.message.NotificationEvent;
import com.android.ttcjpaysdk.base.framework.event.TokenEvent;
import com.bytedance.sdk.empay.proguard.report.EventReporter;
import com.bytedance.sdk.empay.proguard.result.BridgeJsonBuilder;
import com.bytedance.sdk.empay.proguard.result.DisplayUtils;
import com.bytedance.sdk.empay.proguard.result.ThreadHelper;
import com.bytedance.sdk.empay.proguard.result.TransitionAnimator;
import com.bytedance.sdk.empay.proguard.util.StringUtils;
import com.bytedance.sdk.empay.proguard.webview.JsbReporter;
import com.bytedance.sdk.empay.proguard.webview.RealNamePasswordHolder;
import com.bytedance.sdk.empay.proguard.webview.ResultCallback;
import com.bytedance.sdk.empay.proguard.webview.UrlBuilder;
import com.bytedance.sdk.empay.proguard.webview.WebPrefetchManager;
import com.alralin.empay.R;
import com.ss.android.caijing.cjpay.env.permission.PermissionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-call state: apart from the two references below, results leave only through the
 * JsCallback, CallbackCenter, EventBus or the static HostInfo fields.
 */
public class H5JsBridge {
    /**
     * Screen that hosts the web page. It is the Context for starting activities, reading resources
     * and running transitions, and several methods cast it to CJPayH5Activity, so those methods
     * need that subclass here or the cast throws.
     */
    public Activity activity;

    /**
     * Container of the page. It supplies the session HostInfo, URL permission checks, and the app
     * id, base URL and title used in every report, and it receives navigation requests. Most
     * methods dereference it without a null check, so bridge calls are expected only between
     * construction and release().
     */
    public WebHost host;

    public H5JsBridge(Activity activity, WebHost host) {
        this.activity = activity;
        this.host = host;
    }

    /**
     * Drops both references so the bridge no longer holds the activity. A bridge call that arrives
     * afterwards would meet a null host in most methods.
     */
    public void release() {
        this.activity = null;
        this.host = null;
    }

    /**
     * Answers with one flat JSON object of device, app and host fields. resolution is the width
     * and height joined by '*', for example 1080*2340. A JSONException while building it sends the
     * generic error reply instead. The invocation is reported in either case, with an empty
     * parameter map.
     */
    @BridgeMethod(name = "ttcjpay.deviceInfo")
    public void deviceInfo(@BridgeContext JsCallback jsCallback) {
        JSONObject data = new JSONObject();
        try {
            String aid = HostInfo.aid;
            String did = HostInfo.did;
            // Null aid or did become empty strings, so the reply always has the device_id, did and
            // aid keys.
            if (aid == null) {
                aid = "";
            }
            if (did == null) {
                did = "";
            }
            data.put("device_id", did);
            data.put("did", did);
            data.put("device_platform", "android");
            data.put("device_type", Build.MODEL);
            data.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
            data.put("os_version", Build.VERSION.RELEASE);
            data.put("ac", DisplayUtils.getNetworkAccess(HostInfo.applicationContext));
            data.put("brand", Build.MANUFACTURER);
            data.put("resolution", DisplayUtils.getScreenWidth(activity) + "*" + DisplayUtils.getScreenHeight(activity));
            data.put("platform", "3");
            data.put("app_name", DisplayUtils.getAppName(activity));
            data.put("aid", aid);
            data.put("version_name", DisplayUtils.getVersionName(activity));
            data.put("version_code", String.valueOf(DisplayUtils.getVersionCode(activity)));
            data.put("host", BridgeJsonBuilder.getHost());

            // Session risk info is copied after the fixed keys, so on a key clash the session
            // value wins: a risk map holding did=x makes the reply carry did=x. Without a session
            // or risk info, only the fixed keys are sent.
            if (host.getSession() != null && host.getSession().getRiskInfo() != null) {
                Map<String, String> map = host.getSession().getRiskInfo();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
            jsCallback.respond(JsResponseBuilder.build(data));
        } catch (JSONException e) {
            e.printStackTrace();
            jsCallback.respond(JsResponseBuilder.buildError());
        }

        HashMap<String, String> params = new HashMap<>();
        JsbReporter.reportInvoke("ttcjpay.deviceInfo", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Parses the id parameter as a JSON array of strings and hands the list to host.setWhitelist.
     * Parse errors are swallowed, so the list keeps whatever was added before the failure:
     * '["a","b"]' gives [a, b], 'abc' gives an empty list, and '["a",2]' gives [a] because casting
     * 2 to String throws. The whitelist is set in every case.
     */
    @BridgeMethod(name = "ttcjpay.closeWebview")
    public void closeWebView(@BridgeParam(name = "id") String whiteList) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(whiteList);
            for (int i = 0; i < array.length(); i++) {
                list.add((String) array.get(i));
            }
        } catch (Exception e) {

        }
        host.setWhitelist(list);

        Map<String, String> params = new HashMap<>();
        params.put("id", whiteList);
        JsbReporter.reportInvoke("ttcjpay.closeWebview", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Only 1 turns screen capture off; any other value turns it back on. The setting is also
     * mirrored onto the activity, which must be a CJPayH5Activity.
     */
    @BridgeMethod(name = "ttcjpay.disallowCapture")
    public void disallowCapture(@BridgeParam(name = "disallow") int param) {
        if (param == 1) {
            ActivityHelper.disableScreenCapture(activity);
            ((CJPayH5Activity) activity).setCaptureEnabled(false);
        } else {
            ActivityHelper.enableScreenCapture(activity);
            ((CJPayH5Activity) activity).setCaptureEnabled(true);
        }

        Map<String, String> params = new HashMap<>();
        params.put("disallow", String.valueOf(param));
        JsbReporter.reportInvoke("ttcjpay.disallowCapture", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Opens a modal web page in one of two ways, chosen by host.checkPermission(url). A permitted
     * URL is turned into H5Params read from its own query, the arguments are applied on top, and
     * the result is sent to the host as an event; any exception there is dropped silently.
     * Otherwise a fresh H5Params with cookies off is built, the URL is rewritten by UrlBuilder for
     * the fullpage mode, and a new activity is started directly.
     */
    @BridgeMethod(name = "ttcjpay.CJModalView")
    public void openModalView(@BridgeParam(name = "url") String url,
                              @BridgeParam(name = "enable_animation") int enable_animation,
                              @BridgeParam(name = "fullpage") int fullpage,
                              @BridgeParam(name = "background_color") String background_color,
                              @BridgeParam(name = "show_loading") int show_loading) {

        if (host.checkPermission(url)) {
            try {
                H5Params h5Params = new H5Params(Uri.parse(url));
                h5Params.modalStyle = enable_animation;
                h5Params.fullpage = fullpage;
                // An empty background_color keeps the colour that H5Params parsed from the URL
                // instead of clearing it.
                h5Params.backgroundColor = !TextUtils.isEmpty(background_color) ? background_color : h5Params.backgroundColor;
                h5Params.showLoading = show_loading;
                host.sendEvent(h5Params);
            } catch (Exception e) {
            }
        } else {
            // In the non-permitted branch a null url or colour becomes an empty string before use,
            // and these normalised values are what the report at the end records.
            url = StringUtils.isEmpty(url) ? "" : url;
            boolean animation = enable_animation == 1;
            background_color = StringUtils.isEmpty(background_color) ? "" : background_color;
            H5Params h5Params = new H5Params();

            h5Params.modalStyle = enable_animation;
            h5Params.url = url;
            h5Params.fullpage = fullpage;
            h5Params.backgroundColor = background_color;
            h5Params.showLoading = show_loading;
            h5Params.allowAccessCookies = false;
            h5Params.title = null;
            h5Params.hideTitleBar = "0";
            h5Params.hideStatusBar = "0";
            h5Params.backgroundColor = "";
            h5Params.backButtonColor = "";

            // The activity start is skipped when DisplayUtils reports the context as invalid; the
            // report below still runs.
            if (DisplayUtils.isContextValid(activity)) {
                h5Params.url = UrlBuilder.build(url, h5Params.fullpage);
                Intent intent = host.buildIntent(h5Params, host.getSession());
                activity.startActivity(intent);
                // The transition follows fullpage: 0 and 2 fade, 1 pushes, and any other value
                // adds no transition. An enable_animation other than 1 skips the transition
                // entirely.
                if (animation && activity instanceof Activity) {
                    if (h5Params.fullpage == 0) {
                        TransitionAnimator.applyActivityFadeAnim(activity);
                    } else if (h5Params.fullpage == 1) {
                        TransitionAnimator.applyActivityPushAnim(activity);
                    } else if (h5Params.fullpage == 2) {
                        TransitionAnimator.applyActivityFadeAnim(activity);
                    }
                }
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("enable_animation", String.valueOf(enable_animation));
        params.put("fullpage", String.valueOf(fullpage));
        params.put("background_color", background_color);
        params.put("show_loading", String.valueOf(show_loading));
        JsbReporter.reportInvoke("ttcjpay.CJModalView", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * 跳转H5
     */
    @BridgeMethod(name = "ttcjpay.goH5")
    public void openH5(@BridgeParam(name = "title") String title,
                       @BridgeParam(name = "url") String url,
                       @BridgeParam(name = "hide_status_bar") String hide_status_bar,
                       @BridgeParam(name = "background_color") String background_color,
                       @BridgeParam(name = "status_bar_text_style") String status_bar_style,
                       @BridgeParam(name = "back_button_color") String back_button_color,
                       @BridgeParam(name = "back_button_icon") String back_button_icon,
                       @BridgeParam(name = "title_text_color") String title_text_color,
                       @BridgeParam(name = "title_bar_bg_color") String title_bar_bg_color,
                       @BridgeParam(name = "hide_title_bar") String hide_title_bar,
                       @BridgeParam(name = "canvas_mode") String canvas_mode,
                       @BridgeParam(name = "show_loading") int show_loading,
                       @BridgeParam(name = "enable_font_scale") String fontScale) {

        // Opens a full-screen web page, again split on host.checkPermission(url). canvas_mode is
        // parsed first, and a non-numeric value leaves 0. In the permitted branch each non-empty
        // argument overrides what H5Params read from the URL, and the result goes to
        // host.sendEvent. Otherwise a new activity is started with cookies off and a push
        // transition. In both branches enable_font_scale falls back to 1 when empty.
        int canvas_mode_index = 0;

        try {
            canvas_mode_index = Integer.parseInt(canvas_mode);
        } catch (Exception e) {

        }
        if (host.checkPermission(url)) {
            H5Params h5Params = new H5Params(Uri.parse(url));
            h5Params.title = !TextUtils.isEmpty(title) ? title : h5Params.title;
            h5Params.hideStatusBar = !TextUtils.isEmpty(hide_status_bar) ? hide_status_bar : h5Params.hideStatusBar;
            h5Params.backgroundColor = !TextUtils.isEmpty(background_color) ? background_color : h5Params.backgroundColor;
            h5Params.statusBarTextStyle = !TextUtils.isEmpty(status_bar_style) ? status_bar_style : h5Params.statusBarTextStyle;
            h5Params.backButtonColor = !TextUtils.isEmpty(back_button_color) ? back_button_color : h5Params.backButtonColor;
            h5Params.backButtonIcon = !TextUtils.isEmpty(back_button_icon) ? back_button_icon : h5Params.backButtonIcon;
            h5Params.titleTextColor = !TextUtils.isEmpty(title_text_color) ? title_text_color : h5Params.titleTextColor;
            h5Params.titleBarBgColor = !TextUtils.isEmpty(title_bar_bg_color) ? title_bar_bg_color : h5Params.titleBarBgColor;
            h5Params.hideTitleBar = !TextUtils.isEmpty(hide_title_bar) ? hide_title_bar : h5Params.hideTitleBar;
            // A canvas mode of 0 means keep the URL's own mode: canvas_mode "3" sets 3, while
            // "abc" or "0" keeps the value parsed from the URL.
            h5Params.canvasMode = canvas_mode_index == 0 ? h5Params.canvasMode : canvas_mode_index;
            h5Params.showLoading = show_loading;
            h5Params.fontScaleMode = !TextUtils.isEmpty(fontScale) ? Integer.parseInt(fontScale) : 1;
            host.sendEvent(h5Params);
        } else {
            // The defaults here are hide_status_bar "0" and empty colours. Because the arguments
            // are reassigned, the report below records these defaults rather than the raw input.
            hide_status_bar = StringUtils.isEmpty(hide_status_bar) ? "0" : hide_status_bar;
            String finalBackgroundColor = StringUtils.isEmpty(background_color) ? "" : background_color;
            back_button_color = StringUtils.isEmpty(back_button_color) ? "" : back_button_color;

            H5Params h5Params = new H5Params();
            h5Params.url = url;
            h5Params.title = title;
            h5Params.hideStatusBar = hide_status_bar;
            h5Params.backgroundColor = finalBackgroundColor;
            h5Params.statusBarTextStyle = status_bar_style;
            h5Params.backButtonColor = back_button_color;
            h5Params.backButtonIcon = back_button_icon;
            h5Params.titleTextColor = title_text_color;
            h5Params.titleBarBgColor = title_bar_bg_color;
            h5Params.hideTitleBar = hide_title_bar;
            h5Params.allowAccessCookies = false;
            h5Params.canvasMode = canvas_mode_index;
            h5Params.fontScaleMode = !TextUtils.isEmpty(fontScale) ? Integer.parseInt(fontScale) : 1;
            // The session HostInfo travels inside the intent, so the new page runs under the same
            // session as this one.
            Intent intent = host.buildIntent(h5Params, host.getSession());
            activity.startActivity(intent);
            TransitionAnimator.applyActivityPushAnim(activity);
        }

        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("url", url);
        params.put("hide_status_bar", hide_status_bar);
        params.put("status_bar_text_style", status_bar_style);
        params.put("back_button_color", back_button_color);
        params.put("back_button_icon", back_button_icon);
        params.put("title_text_color", title_text_color);
        params.put("title_bar_bg_color", title_bar_bg_color);
        params.put("hide_title_bar", hide_title_bar);
        JsbReporter.reportInvoke("ttcjpay.goH5", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    @BridgeMethod(name = "ttcjpay.setWebviewInfo")
    public void setWebViewInfo(@BridgeParam(name = "id") String id) {
        host.loadUrl(id);

        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        JsbReporter.reportInvoke("ttcjpay.setWebviewInfo", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    @BridgeMethod(name = "ttcjpay.disableDragBack")
    public void switchDragBack(@BridgeParam(name = "disable") int id) {
        host.setCallbackId(id);

        Map<String, String> params = new HashMap<>();
        params.put("disable", String.valueOf(id));
        JsbReporter.reportInvoke("ttcjpay.disableDragBack", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Opens a web-based account screen for a fixed component id, but only when id, merchant_id and
     * app_id are all non-empty. The session HostInfo is copied so the merchant and app overrides
     * stay local to this call. "ResetPass" opens only when uid is non-empty, "CardList" always
     * opens, and any other id does nothing. mid is only reported.
     */
    @BridgeMethod(name = "ttcjpay.CJUIComponent")
    public void gotoCJUIComponent(@BridgeParam(name = "id") String id,
                                  @BridgeParam(name = "merchant_id") String merchantId,
                                  @BridgeParam(name = "app_id") String appId,
                                  @BridgeParam(name = "uid") String uid,
                                  @BridgeParam(name = "mid") String mid) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(merchantId) && !TextUtils.isEmpty(appId)) {
            HostInfo hostInfo = HostInfo.copy(host.getSession());

            hostInfo.merchantId = merchantId;
            hostInfo.appId = appId;
            switch (id) {
                case "ResetPass":
                    try {
                        if (!TextUtils.isEmpty(uid)) {
                            openForgetPass(activity, hostInfo);
                        }
                    } catch (Exception e) {
                        openForgetPass(activity, hostInfo);
                    }
                    break;
                case "CardList":
                    try {
                        openCardList(activity, hostInfo);
                    } catch (Exception e) {
                        openCardList(activity, hostInfo);
                    }
                    break;
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("merchant_id", merchantId);
        params.put("app_id", appId);
        params.put("uid", uid);
        params.put("mid", mid);
        JsbReporter.reportInvoke("ttcjpay.CJUIComponent", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Builds the password-reset URL on the configured H5 host. For example, merchantId m1 and
     * appId a1 give <h5host>/usercenter/bindphone/forgetPass?merchant_id=m1&app_id=a1&service=21.
     * A null hostInfo puts empty values in both slots. Nothing opens when no H5 service is
     * registered.
     */
    private static void openForgetPass(Activity activity, HostInfo hostInfo) {
        String merchantId = hostInfo != null ? hostInfo.merchantId : "";
        String appId = hostInfo != null ? hostInfo.appId : "";
        String forgetPassUri = BridgeJsonBuilder.getH5Host() + "/usercenter/bindphone/forgetPass?merchant_id=" + merchantId + "&app_id=" + appId + "&service=21";
        ICJPayH5Service iService = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (iService != null) {
            iService.startH5(new H5ParamBuilder().setContext(activity).setUrl(forgetPassUri).setTitle("")
                    .setHostInfo(HostInfo.toParams(hostInfo)));
        }
    }

    /**
     * Follows the same pattern as openForgetPass, but for the card-list path and without a service
     * parameter; the page title is left empty in both.
     */
    private static void openCardList(Activity activity, HostInfo hostInfo) {
        String merchantId = hostInfo != null ? hostInfo.merchantId : "";
        String appId = hostInfo != null ? hostInfo.appId : "";
        String cardListUri = BridgeJsonBuilder.getH5Host() + "/usercenter/cards?merchant_id=" + merchantId + "&app_id=" + appId;
        ICJPayH5Service iService = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (iService != null) {
            iService.startH5(new H5ParamBuilder().setContext(activity).setUrl(cardListUri).setTitle("")
                    .setHostInfo(HostInfo.toParams(hostInfo)));
        }
    }

    /**
     * Forwards the back-interception settings unchanged to host.trackEvent. The report stores
     * enable_animation under the key enableAnimation.
     */
    @BridgeMethod(name = "ttcjpay.backBlock")
    public void executeBackBlock(@BridgeParam(name = "title") String title,
                                 @BridgeParam(name = "context") String context,
                                 @BridgeParam(name = "policy") int policy,
                                 @BridgeParam(name = "confirm") String confirm,
                                 @BridgeParam(name = "cancel") String cancel,
                                 @BridgeParam(name = "enable_animation") String enableAnimation) {

        host.trackEvent(title, context, policy, confirm, cancel, enableAnimation);

        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("context", context);
        params.put("policy", String.valueOf(policy));
        params.put("confirm", confirm);
        params.put("cancel", cancel);
        params.put("enableAnimation", enableAnimation);
        JsbReporter.reportInvoke("ttcjpay.backBlock", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    @BridgeMethod(name = "ttcjpay.setVisible")
    public void notifyWebViewVisibility() {

        host.finishPage();

        HashMap<String, String> params = new HashMap<>();
        JsbReporter.reportInvoke("ttcjpay.setVisible", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }


    /**
     * Acts on the result a web flow reports when it closes, keyed by service. An empty service
     * does nothing but the report. Otherwise host.openUrl(service) runs first, and then the switch
     * maps the service to result codes on CallbackCenter, EventBus events and closing pages. Cases
     * that only call setCallBackInfo store data without notifying; cases ending in closePages or
     * closeAllPages dismiss screens.
     */
    @BridgeMethod(name = "ttcjpay.closeCallback")
    public void executeCloseAndCallback(@BridgeParam(name = "service") String service,
                                        @BridgeParam(name = "code") String code,
                                        @BridgeParam(name = "data") String dataStr,
                                        @BridgeParam(name = "amount") String amount,
                                        @BridgeParam(name = "success_desc") String successDesc,
                                        @BridgeParam(name = "fail_desc") String failDesc,
                                        @BridgeParam(name = "callback_id") String callbackId,
                                        @BridgeParam(name = "ext") String extStr,
                                        @BridgeParam(name = "style") String style,
                                        @BridgeParam(name = "pay_token") String payToken) {

        if (!StringUtils.isEmpty(service)) {
            if (host != null) {
                host.openUrl(service);
            }
            switch (service) {
                // Service 12: code 0 stores result 106 with the raw service, code and data and
                // posts ShowEvent. Code 1 stores the same without ShowEvent. Any other code
                // changes nothing.
                case "12": {
                    Map<String, String> params = new HashMap<>();
                    params.put("service", service);
                    params.put("code", code);
                    params.put("data", dataStr);
                    if ("0".equals(code)) {
                        CallbackCenter.getInstance().setResultCode(106).setCallBackInfo(params);
                        EventBus.INSTANCE.postAsync(new ShowEvent());
                    } else if ("1".equals(code)) {
                        CallbackCenter.getInstance().setResultCode(106).setCallBackInfo(params);
                    }
                    break;
                }
                // Service 17 stores result 106 with the raw values for any code, without notifying
                // or closing anything.
                case "17": {
                    Map<String, String> params = new HashMap<>();
                    params.put("service", service);
                    params.put("code", code);
                    params.put("data", dataStr);
                    CallbackCenter.getInstance().setResultCode(106).setCallBackInfo(params);
                    break;
                }
                // Service 98 first hands code and data to the page's registered pay callback, then
                // picks one follow-up in order. An after-pay scene posts ConfirmEvent. An
                // auth_open_account process posts CodeEvent and returns at once, which also skips
                // the report at the end. A successful bind_card_open_account posts CodeResultEvent
                // and nothing more. Anything else is tried as a credit-pay notice.
                case "98": {
                    dispatchPayResult(callbackId, code, dataStr);
                    if (isAfterPayScene(dataStr)) {
                        EventBus.INSTANCE.postAsync(new ConfirmEvent());
                    } else if (handleAuthOpenAccount(dataStr)) {
                        return;
                    } else if (handleBindCardOpenAccount(dataStr)) {
                    } else {
                        handleCreditPayNotify(dataStr);
                    }
                    break;
                }
                // Service 99 dispatches the pay result the same way as 98, then finishes this
                // activity unless it is already finishing.
                case "99": {
                    dispatchPayResult(callbackId, code, dataStr);
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                    break;
                }
                // Posts PauseEvent and then ShowEvent, with no result code.
                case "openAccount":
                    EventBus.INSTANCE.postAsync(new PauseEvent());
                    EventBus.INSTANCE.postAsync(new ShowEvent());
                    break;
                // Reads data.token with getString, so a missing key or bad JSON leaves the empty
                // string, which is still posted. The TokenEvent is followed by ShowEvent.
                case "62": {
                    String token = "";
                    try {
                        JSONObject jsonObject = new JSONObject(dataStr);
                        token = jsonObject.getString("token");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventBus.INSTANCE.postAsync(new TokenEvent(token));
                    EventBus.INSTANCE.postAsync(new ShowEvent());
                    break;
                }
                // Service 43 with code 0 tells the registered real-name password callback, if any,
                // that the password was set, then posts ShowEvent; other codes do nothing. Service
                // 11 is listed as a no-op so it does not fall into the default branch, which would
                // notify 106 and close pages.
                case "43":
                    if ("0".equals(code)) {
                        if (RealNamePasswordHolder.getCallback() != null) {
                            RealNamePasswordHolder.getCallback()
                                    .onSetPasswordResult(TTCJPayRealNamePasswordCallback.PasswordResult.SET_PASSWORD_SUCCESS);
                        }
                        EventBus.INSTANCE.postAsync(new ShowEvent());
                    }
                    break;
                case "11":
                    break;

                // Always posts StartEvent. It also posts CancelEvent when the data object carries
                // card equal to 1; empty or unparsable data skips that check.
                case "resetPassword":
                    EventBus.INSTANCE.postAsync(new StartEvent());
                    if (!TextUtils.isEmpty(dataStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(dataStr);
                            int card = jsonObject.optInt("card");
                            if (card == 1) {
                                EventBus.INSTANCE.postAsync(new CancelEvent());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Service 60 maps data.status to a notified result. INIT, CLOSED, REEXCHANGE, FAIL
                // and TIMEOUT give 202; REVIEWING and PROCESSING give 201; SUCCESS gives 200. An
                // unknown status or empty data notifies nothing. The pages are closed in every
                // case.
                case "60":
                    if (!TextUtils.isEmpty(dataStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(dataStr);
                            String status = jsonObject.optString("status");
                            switch (status) {
                                case "INIT":
                                case "CLOSED":
                                case "REEXCHANGE":
                                case "FAIL":
                                case "TIMEOUT":
                                    CallbackCenter.getInstance().setResultCode(202).notifyPayResult();
                                    break;
                                case "REVIEWING":
                                case "PROCESSING":
                                    CallbackCenter.getInstance().setResultCode(201).notifyPayResult();
                                    break;
                                case "SUCCESS":
                                    CallbackCenter.getInstance().setResultCode(200).notifyPayResult();
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    ActivityHelper.INSTANCE.closePages(activity);
                    break;
                // Both outcomes post a ParamsMapEvent with country_name and country_code, so the
                // listener always gets an answer. The values are real when code is 0 and empty
                // strings otherwise, and a parse failure on code 0 also yields empty strings.
                case "select_nationality": { //国籍选择结果
                    if ("0".equals(code)) {
                        JSONObject jsonObject = null;
                        String nationalityCode = "";
                        String nationalityLabel = "";
                        try {
                            jsonObject = new JSONObject(dataStr);
                            nationalityCode = jsonObject.optString("code");
                            nationalityLabel = jsonObject.optString("label");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Map<String, String> data = new HashMap<>();
                        data.put("country_name", nationalityLabel);
                        data.put("country_code", nationalityCode);
                        EventBus.INSTANCE.postAsync(new ParamsMapEvent(data));

                        EventBus.INSTANCE.postAsync(new ShowEvent());
                    } else {
                        Map<String, String> data = new HashMap<>();
                        data.put("country_name", "");
                        data.put("country_code", "");
                        EventBus.INSTANCE.postAsync(new ParamsMapEvent(data));

                        EventBus.INSTANCE.postAsync(new ShowEvent());
                    }
                    break;
                }
                // Posts RefreshEvent before ShowEvent.
                case "union_login_finish": {
                    EventBus.INSTANCE.postAsync(new RefreshEvent());
                    EventBus.INSTANCE.postAsync(new ShowEvent());
                    break;
                }

                // Posts the top-level fields in an ActivateEvent through postLatestAsync. An
                // ext.closeCurrentPage of true finishes this activity. A missing or invalid ext
                // parses to an empty object, which reads as false and posts ShowEvent instead.
                case "credit_pay_notify": {
                    EventBus.INSTANCE.postLatestAsync(new ActivateEvent(code, amount, successDesc, failDesc, style, payToken));
                    // 关闭当前页面
                    JSONObject extJson = new JSONObject();
                    try {
                        extJson = new JSONObject(extStr);
                    } catch (JSONException e1) {
                    }
                    boolean bol = extJson.optBoolean("closeCurrentPage", false);
                    if (bol) {
                        activity.finish();
                    } else {
                        EventBus.INSTANCE.postAsync(new ShowEvent());
                    }
                    break;
                }
                // Posts NextEvent and then finishes this activity.
                case "SDKDeductionPageOperation": {
                    EventBus.INSTANCE.postAsync(new NextEvent());

                    activity.finish();
                    break;
                }
                // Notifies result 4102, calls host.setOrientation with 0 and closes pages through
                // closeAllPages instead of closePages.
                case "conflictCancel": {
                    CallbackCenter.getInstance().setResultCode(4102).notifyPayResult();
                    host.setOrientation(0);
                    ActivityHelper.INSTANCE.closeAllPages(activity);
                    break;
                }
                // Does the same token extraction as service 62, but posts a TokenOnlyEvent before
                // ShowEvent.
                case "02001110": {
                    String token = "";
                    try {
                        JSONObject jsonObject = new JSONObject(dataStr);
                        token = jsonObject.getString("token");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventBus.INSTANCE.postAsync(new TokenOnlyEvent(token));
                    EventBus.INSTANCE.postAsync(new ShowEvent());
                    break;
                }
                // Tells the counter service, when one is registered, that the flow ended, then
                // closes the pages whether or not the service exists.
                case "100": {
                    ICJPayCounterService iService = (ICJPayCounterService) CJPayServiceManager.getInstance().getIService(ICJPayCounterService.class);
                    if (iService != null) {
                        iService.notifyUnionPassEnd(activity);
                    }
                    ActivityHelper.INSTANCE.closePages(activity);
                    break;
                }
                // Service 120 with code 0 posts ErrorEvent when the activity's source is
                // pay_new_card, and a ParamsEvent tagged 120 for any other source. An activity
                // that is not a CJPayH5Activity posts neither, but ShowEvent still follows. Code 1
                // notifies result 106 with the raw values and closes pages. Other codes do
                // nothing.
                case "120": {
                    if ("0".equals(code)) {
                        if (activity instanceof CJPayH5Activity) {
                            if (TextUtils.equals(((CJPayH5Activity) activity).source, "pay_new_card")) {
                                EventBus.INSTANCE.postAsync(new ErrorEvent());
                            } else {
                                EventBus.INSTANCE.postAsync(new ParamsEvent(new JSONObject(), "120"));
                            }
                        }
                        EventBus.INSTANCE.postAsync(new ShowEvent());
                    } else if ("1".equals(code)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("service", service);
                        params.put("code", code);
                        params.put("data", dataStr);
                        CallbackCenter.getInstance().setResultCode(106).setCallBackInfo(params).notifyPayResult();
                        ActivityHelper.INSTANCE.closePages(activity);
                    }
                    break;
                }
                // Posts an empty ParamsEvent tagged 121, then ShowEvent.
                case "121": {
                    EventBus.INSTANCE.postAsync(new ParamsEvent(new JSONObject(), "121"));
                    EventBus.INSTANCE.postAsync(new ShowEvent());
                    break;
                }
                // Service 122 posts ResumeEvent, notifies 4102 and closes pages; service 124 below
                // only closes pages.
                case "122":
                    EventBus.INSTANCE.postAsync(new ResumeEvent());
                    CallbackCenter.getInstance().setResultCode(4102).notifyPayResult();
                    ActivityHelper.INSTANCE.closePages(activity);
                    break;
                case "124":
                    ActivityHelper.INSTANCE.closePages(activity);
                    break;
                // Service 200 sends code plus every top-level data field to the host. The data
                // keys are put after code, so a data key named code replaces it. code maps 0 to 0,
                // 1 to 103, 2 to 102, 3 to 104 and 9 to 101, and anything else to -1. For example,
                // code "2" with data {"order":"x"} notifies 102 with {code: 2, order: x}.
                case "200": {
                    Map<String, String> params = new HashMap<>();
                    params.put("code", code);
                    try {
                        JSONObject jsonObject = new JSONObject(dataStr);
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            params.put(key, jsonObject.getString(key));
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                    int type = -1;
                    switch (code) {
                        case "0":
                            type = 0;
                            break;
                        case "1":
                            type = 103;
                            break;
                        case "2":
                            type = 102;
                            break;
                        case "3":
                            type = 104;
                            break;
                        case "9":
                            type = 101;
                            break;
                    }
                    CallbackCenter.getInstance().setResultCode(type).setCallBackInfo(params).notifyPayResult();
                    host.setOrientation(0);
                    break;
                }
                // Posts CloseEvent only, with no result code and no page closing.
                case "SDKBindNewCard":
                    EventBus.INSTANCE.postAsync(new CloseEvent());
                    break;
                // showToast and toastMsg default to 0 and empty when absent or unparsable, and are
                // posted in a ToastEvent before ShowEvent.
                case "unbind": {
                    int showToast = 0;
                    String toastMsg = "";
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(dataStr);
                        showToast = jsonObject.optInt("showToast");
                        toastMsg = jsonObject.optString("toastMsg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventBus.INSTANCE.postAsync(new ToastEvent(showToast, toastMsg));
                    EventBus.INSTANCE.postAsync(new ShowEvent());
                    break;
                }
                // Any other service notifies result 106 with the raw service, code and data and
                // closes the pages, so an unrecognised service still ends the flow.
                default: {
                    Map<String, String> params1 = new HashMap<>();
                    params1.put("service", service);
                    params1.put("code", code);
                    params1.put("data", dataStr);
                    CallbackCenter.getInstance().setResultCode(106).setCallBackInfo(params1).notifyPayResult();
                    ActivityHelper.INSTANCE.closePages(activity);
                    break;
                }
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("service", service);
        params.put("code", code);
        params.put("data", dataStr);
        JsbReporter.reportInvoke("ttcjpay.closeCallback", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Returns true only for the process/scene pairs pay_after_use/after_pay,
     * pay_after_use/education and super_pay/after_pay. Any other pair, or data that is not a JSON
     * object, gives false.
     */
    private boolean isAfterPayScene(String dataStr) {
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            String sceneType = jsonObject.optString("scene");
            String processType = jsonObject.optString("process");
            if ("pay_after_use".equals(processType) && "after_pay".equals(sceneType)) {
                return true;
            } else if ("pay_after_use".equals(processType) && "education".equals(sceneType)) {
                return true;
            } else if ("super_pay".equals(processType) && "after_pay".equals(sceneType)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Treats the data itself as a credit-pay notice. When its service field is credit_pay_notify,
     * the nested fields go out in an ActivateEvent the same way as the top-level credit_pay_notify
     * case, and true is returned. Any other service or unparsable data returns false and posts
     * nothing. The caller ignores the return value.
     */
    private boolean handleCreditPayNotify(String dataStr) {
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            String service = jsonObject.optString("service");
            String code = jsonObject.optString("code");
            String amount = jsonObject.optString("amount");
            String successDesc = jsonObject.optString("success_desc");
            String failDesc = jsonObject.optString("fail_desc");
            String style = jsonObject.optString("style");
            String payToken = jsonObject.optString("pay_token");
            if ("credit_pay_notify".equals(service)) {
                EventBus.INSTANCE.postLatestAsync(new ActivateEvent(code, amount, successDesc, failDesc, style, payToken));
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Posts a CodeEvent with data.code whenever data.process is auth_open_account, whatever the
     * code is. It returns false for other processes or unparsable data, and the caller uses that
     * to go on to the next check.
     */
    private boolean handleAuthOpenAccount(String dataStr) {
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            String process = jsonObject.optString("process");
            String code = jsonObject.optString("code");
            if ("auth_open_account".equals(process)) {
                EventBus.INSTANCE.postAsync(new CodeEvent(code));
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Unlike the auth variant, this needs both process bind_card_open_account and code "0" before
     * posting CodeResultEvent; code "1" with that process returns false and falls through to the
     * credit-pay check.
     */
    private boolean handleBindCardOpenAccount(String dataStr) {
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            String process = jsonObject.optString("process");
            String code = jsonObject.optString("code");
            if ("bind_card_open_account".equals(process) && "0".equals(code)) {
                EventBus.INSTANCE.postAsync(new CodeResultEvent(code));
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Routes a result to the IH5PayCallback registered in CallbackCenter under callback_id. Both
     * numbers are parsed in one try, so a bad callback id leaves id at -1 and nothing is
     * dispatched. A good id with a bad code still dispatches, with code -1: callbackId "7" and
     * code "x" call onResult(-1, data). An id with no registered callback is ignored.
     */
    private void dispatchPayResult(String callbackId, String code, String dataStr) {
        int id = -1;
        int resultCode = -1;
        try {
            id = Integer.parseInt(callbackId);
            resultCode = Integer.parseInt(code);
        } catch (Exception e) {
            // ignored
        }
        if (id != -1) {
            IH5PayCallback callback = CallbackCenter.getInstance().getH5PayCallback(id);
            if (callback != null) {
                callback.onResult(resultCode, dataStr);
            }
        }
    }

    /**
     * Starts a third-party payment from the order JSON. appid is read from data.sdk_info, and the
     * whole order is wrapped as {"data": order}. The page gets its answer from the second
     * callback's onResult. Without a registered service, or after a JSONException, the page gets
     * no reply, but the call is still reported.
     */
    @BridgeMethod(name = "ttcjpay.pay")
    public void executePay(@BridgeContext JsCallback jsCallback, @BridgeParam(name = "data") String orderInfo) {

        try {
            JSONObject mainObject = new JSONObject(orderInfo);
            JSONObject sdkInfo = mainObject.optJSONObject("sdk_info");
            String appId = sdkInfo.optString("appid");
            JSONObject resultObject = new JSONObject();
            resultObject.put("data", mainObject);

            if (CJPayServiceManager.getInstance().getIService(ICJPayThirdPartyPaymentService.class) != null) {
                ((ICJPayThirdPartyPaymentService) CJPayServiceManager.getInstance().getIService(ICJPayThirdPartyPaymentService.class))
                        .executePay(activity, appId, resultObject, new ICJPayBasisPaymentService.OnPayResultCallback() {
                            @Override
                            public void onSuccess(int payType) {
                                // Each pay outcome only records its pay type as the result code
                                // and keeps the callback info already stored; nothing is notified
                                // from here.
                                CallbackCenter.getInstance().setResultCode(payType).setCallBackInfo(CallbackCenter.getInstance().getPayResult().getCallBackInfo());
                            }

                            @Override
                            public void onFailure(int payType) {
                                CallbackCenter.getInstance().setResultCode(payType).setCallBackInfo(CallbackCenter.getInstance().getPayResult().getCallBackInfo());
                            }

                            @Override
                            public void onCancel(int payType) {
                                CallbackCenter.getInstance().setResultCode(payType).setCallBackInfo(CallbackCenter.getInstance().getPayResult().getCallBackInfo());
                            }

                            @Override
                            public void onShowErrorInfo(Context context, String text) {
                                DisplayUtils.showErrorToast(context, text, -1);
                            }

                            @Override
                            public void onDisplayCMBEnterToast(Context context, String text) {
                                DisplayUtils.showToast(context, text);
                            }

                            @Override
                            public void onEvent(String s, String s1) {
                            }
                        }, new ICJPayBasisPaymentService.OnResultCallback() {
                            @Override
                            public void onResult(JSONObject jsonObject) {
                                jsCallback.respond(JsResponseBuilder.build(jsonObject));
                            }
                        });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        params.put("data", orderInfo);
        JsbReporter.reportInvoke("ttcjpay.pay", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * H5返回商户
     */
    @BridgeMethod(name = "ttcjpay.goMerchant")
    public void goMerchant(@BridgeParam(name = "service") String service,
                           @BridgeParam(name = "data") String data,
                           @BridgeParam(name = "response") String response,
                           @BridgeParam(name = "sign") String sign,
                           @BridgeParam(name = "sign_type") String sign_type) {

        // Returns from the web flow to the merchant. Service 60 maps data.status to 200, 201 or
        // 202, as the closeCallback handler does, but only sets the code and notifies nobody;
        // other non-empty services set nothing. With no service, response, sign and sign_type are
        // stored as callback info instead. In every case the activity is marked to go back
        // directly before onBackPressed runs, so the flag is already set when the back handling
        // sees it; this needs a CJPayH5Activity.
        if (!StringUtils.isEmpty(service)) {
            if ("60".equals(service)) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String status = jsonObject.optString("status");
                        switch (status) {
                            case "SUCCESS":
                                CallbackCenter.getInstance().setResultCode(200);
                                break;
                            case "REVIEWING":
                            case "PROCESSING":
                                CallbackCenter.getInstance().setResultCode(201);
                                break;
                            case "INIT":
                            case "CLOSED":
                            case "REEXCHANGE":
                            case "FAIL":
                            case "TIMEOUT":
                                CallbackCenter.getInstance().setResultCode(202);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("response", response);
            params.put("sign", sign);
            params.put("sign_type", sign_type);
            reportEventMap(params);
        }

        ((CJPayH5Activity) activity).setBackDirectly(true);
        ((CJPayH5Activity) activity).onBackPressed();

        Map<String, String> params = new HashMap<>();
        params.put("service", service);
        params.put("data", data);
        params.put("response", response);
        params.put("sign", sign);
        params.put("sign_type", sign_type);
        JsbReporter.reportInvoke("ttcjpay.goMerchant", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * show loading
     */
    @BridgeMethod(name = "ttcjpay.showLoading")
    public void showLoading() {
        host.onBackPressed();

        JsbReporter.reportInvoke("ttcjpay.showLoading", host.getAppId(), JsbReporter.Container.Web, null, host.getBaseUrl(), host.getTitle());
    }

    /**
     * hide loading
     */
    @BridgeMethod(name = "ttcjpay.hideLoading")
    public void hideLoading() {
        host.refresh();

        JsbReporter.reportInvoke("ttcjpay.hideLoading", host.getAppId(), JsbReporter.Container.Web, null, host.getBaseUrl(), host.getTitle());

    }

    /**
     * Hands goto_type and url, together with the session, to H5PageRouter when both are non-empty;
     * otherwise the call is only reported.
     */
    @BridgeMethod(name = "ttcjpay.openPage")
    public void openPage(@BridgeParam(name = "goto_type") String gotoType,
                         @BridgeParam(name = "url") String url) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(gotoType) && !TextUtils.isEmpty(url)) {
            H5PageRouter.open(activity, gotoType, url, host.getSession());
        }

        Map<String, String> params = new HashMap<>();
        params.put("goto_type", gotoType);
        params.put("url", url);
        JsbReporter.reportInvoke("ttcjpay.openPage", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * @param jsCallback
     * @param url        openUrl
     */
    @BridgeMethod(name = "ttcjpay.isAppInstalled")
    public void getAppIsInstalled(@BridgeContext JsCallback jsCallback, @BridgeParam(name = "open_url") String url) {

        // Maps the open_url scheme to a package by exact match. Two known schemes get their own
        // package names, and every other non-empty value, even an unrelated scheme, is checked
        // against the third fixed package. The reply is {installed: 1} or {installed: 0}, and an
        // empty url gets the error reply.
        if (!TextUtils.isEmpty(url)) {
            String packageName;
            if (TextUtils.equals("weixin://", url)) {
                //微信
                packageName = "com.tencent.mm";

            } else if (TextUtils.equals("cmbmobilebank://", url)) {
                packageName = "cmb.pb";
            } else {
                // 支付宝
                packageName = "com.eg.android.AlipayGphone";
            }

            int isInstalled = DisplayUtils.isAppInstalled(activity, packageName) ? 1 : 0;
            JSONObject resultObject = new JSONObject();
            try {
                resultObject.put("installed", isInstalled);

                jsCallback.respond(JsResponseBuilder.build(resultObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            jsCallback.respond(JsResponseBuilder.buildError());
        }

        Map<String, String> params = new HashMap<>();
        params.put("open_url", url);
        JsbReporter.reportInvoke("ttcjpay.isAppInstalled", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Uses the same scheme-to-package lookup and reply as isAppInstalled; only the bridge name in
     * the report differs.
     */
    @BridgeMethod(name = "ttcjpay.checkAppInstalled")
    public void checkAppInstalled(@BridgeContext JsCallback jsCallback, @BridgeParam(name = "open_url") String url) {

        if (!TextUtils.isEmpty(url)) {
            String packageName;
            if (TextUtils.equals("weixin://", url)) {
                //微信
                packageName = "com.tencent.mm";

            } else if (TextUtils.equals("cmbmobilebank://", url)) {
                packageName = "cmb.pb";
            } else {
                // 支付宝
                packageName = "com.eg.android.AlipayGphone";
            }

            int isInstalled = DisplayUtils.isAppInstalled(activity, packageName) ? 1 : 0;
            JSONObject resultObject = new JSONObject();
            try {
                resultObject.put("installed", isInstalled);

                jsCallback.respond(JsResponseBuilder.build(resultObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            jsCallback.respond(JsResponseBuilder.buildError());
        }

        Map<String, String> params = new HashMap<>();
        params.put("open_url", url);
        JsbReporter.reportInvoke("ttcjpay.checkAppInstalled", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Launches whatever handles the given URI through a VIEW intent. A bad URI or no matching app,
     * which makes startActivity throw ActivityNotFoundException, is swallowed. The page gets no
     * reply either way.
     */
    @BridgeMethod(name = "ttcjpay.openAppByScheme")
    private void openAppByScheme(@BridgeContext JsCallback jsCallback, @BridgeParam(name = "app_scheme") String scheme) {

        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(scheme));
            intent.setAction("android.intent.action.VIEW");
            activity.startActivity(intent);
        } catch (Exception e) {

        }

        Map<String, String> params = new HashMap<>();
        params.put("app_scheme", scheme);
        JsbReporter.reportInvoke("ttcjpay.openAppByScheme", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * disable history
     */
    @BridgeMethod(name = "ttcjpay.disableHistory")
    public void setDisableHistory() {
        host.hideLoading();

        JsbReporter.reportInvoke("ttcjpay.disableHistory", host.getAppId(), JsbReporter.Container.Web, null, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Delivers the page's notification twice: asynchronously on EventBus, and synchronously to the
     * notification callback registered on CallbackCenter, if there is one.
     */
    @BridgeMethod(name = "ttcjpay.sendNotification")
    public void executeSendNotification(@BridgeParam(name = "data") String dataStr, @BridgeParam(name = "type") String type) {
        EventBus.INSTANCE.postAsync(new NotificationEvent(dataStr, type));
        if (CallbackCenter.getInstance().getNotificationCallback() != null) {
            CallbackCenter.getInstance().getNotificationCallback().onNotification(dataStr, type);
        }

        Map<String, String> params = new HashMap<>();
        params.put("data", dataStr);
        params.put("type", type);
        JsbReporter.reportInvoke("ttcjpay.sendNotification", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * 关闭当前H5页面
     */
    @BridgeMethod(name = "ttcjpay.close")
    public void closeCurrentActivity(@BridgeParam(name = "disable_animation") int disableAnimation) {
        // If a real-name password callback is registered, it gets the cancel result, so a caller
        // waiting on password setting hears an outcome when the page closes through this call.
        host.setOrientation(disableAnimation);
        if (RealNamePasswordHolder.getCallback() != null) {
            RealNamePasswordHolder.getCallback()
                    .onSetPasswordResult(TTCJPayRealNamePasswordCallback.PasswordResult.SET_PASSWORD_CANCEL);
        }

        Map<String, String> params = new HashMap<>();
        params.put("disable_animation", String.valueOf(disableAnimation));
        JsbReporter.reportInvoke("ttcjpay.close", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * H5页面log上报
     */
    @BridgeMethod(name = "ttcjpay.sendLog")
    public void sendLog(@BridgeParam(name = "event") String event, @BridgeParam(name = "params") String dataStr) {
        // Parses params as a JSON object and forwards it with the event name to
        // CallbackCenter.onEvent. The event exposureLibraExperiment with a libraExperimentKey
        // instead triggers an exposure prefetch for that key and returns early, which skips the
        // report. An empty event only reports; invalid JSON is printed and dropped.
        if (!TextUtils.isEmpty(event)) {
            try {
                JSONObject jsonObject = new JSONObject(dataStr);
                if (TextUtils.equals(event, "exposureLibraExperiment") && jsonObject.has("libraExperimentKey")) {
                    ExperimentSettings.prefetchSetting(jsonObject.get("libraExperimentKey").toString());
                    return;
                }
                CallbackCenter.getInstance().onEvent(event, new JSONObject[]{jsonObject});
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        params.put("params", dataStr);
        JsbReporter.reportInvoke("ttcjpay.sendLog", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Reads a string experiment value by key, with "" as the default. The reply always goes out
     * when a callback exists: {ab_setting_value: value}, or an empty object when getValue returns
     * null. The report carries no parameters.
     */
    @BridgeMethod(name = "ttcjpay.abTest")
    public void getABTest(@BridgeContext JsCallback jsCallback,
                          @BridgeParam(name = "ab_setting_key") String ab_setting_string,
                          @BridgeParam(name = "isExposure") String exposure) {
        JSONObject resultObject = new JSONObject();
        try {
            CJPayExperimentValue<String> abSetting = new CJPayExperimentValue<>(ab_setting_string, String.class, "");
            Object value = abSetting.getValue(false);
            if (value != null) {
                //H5通过jsb主动调用获取的实验需要带打曝光
                if (!"0".equals(exposure)) {
                    ExperimentSettings.prefetchSetting(ab_setting_string);
                }
                resultObject.put("ab_setting_value", value);
            }
            if (jsCallback != null) {
                jsCallback.respond(JsResponseBuilder.build(resultObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsbReporter.reportInvoke("ttcjpay.abTest", host.getAppId(), JsbReporter.Container.Web, null, host.getBaseUrl(), host.getTitle());
    }

    /**
     * 收银台自动带入Cookie和x-from。
     *
     * @param jsCallback
     * @param url
     * @param method     请求方式，POST、GET
     * @param dataType   "JSON" or else
     */
    @BridgeMethod(name = "ttcjpay.request")
    public void request(@BridgeContext JsCallback jsCallback,
                        @BridgeParam(name = "url") String url,
                        @BridgeParam(name = "method") String method,
                        @BridgeParam(name = "dataType") String dataType,
                        @BridgeParam(name = "params") String paramsString,
                        @BridgeParam(name = "header") String header) {
        // Performs an HTTP call for the page and answers with the response or failure JSON. Only
        // URLs accepted by URLUtil.isNetworkUrl go out; others get HttpRequest's error response
        // for that URL. params and header must be JSON objects, and a malformed one gives the same
        // error response.
        if (URLUtil.isNetworkUrl(url)) {
            try {
                JSONObject jsonParams = TextUtils.isEmpty(paramsString) ? new JSONObject() : new JSONObject(paramsString);
                JSONObject jsonHeaders = TextUtils.isEmpty(header) ? new JSONObject() : new JSONObject(header);
                Map<String, String> headersMap = new HashMap<>();
                Map<String, String> paramsMap = new HashMap<>();
                NetCallback jsRequestCallback = new NetCallback() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        jsCallback.respond(JsResponseBuilder.build(jsonObject));
                    }

                    @Override
                    public void onFailure(JSONObject jsonObject) {
                        jsCallback.respond(JsResponseBuilder.build(jsonObject));
                    }
                };
                copyJsonToMap(headersMap, jsonHeaders);
                copyJsonToMap(paramsMap, jsonParams);
                // Caller headers are copied first, so the fixed values below win: header
                // {"x-from":"app"} is sent as x-from: H5. The session cookie is attached only for
                // URLs the host permits, and X-TT-ENV only when HostInfo.env is non-empty.
                if (host.checkPermission(url)) {
                    headersMap.put("Cookie", BridgeJsonBuilder.getCookie());
                }
                headersMap.put("x-from", "H5");
                if (!TextUtils.isEmpty(HostInfo.env)) {
                    headersMap.put("X-TT-ENV", HostInfo.env);
                }

                // The method match ignores case. GET sends no params. POST with dataType exactly
                // "JSON" sends the raw params string as the body, and any other dataType sends
                // paramsMap as a form. Any other method sends nothing, and no reply is made.
                if ("get".equalsIgnoreCase(method)) {
                    HttpRequest.get(url, headersMap, jsRequestCallback);
                } else if ("post".equalsIgnoreCase(method)) {
                    if (TextUtils.equals("JSON", dataType)) {
                        HttpRequest.postJson(url, null, headersMap, paramsString, jsRequestCallback);
                    } else {
                        HttpRequest.postForm(url, paramsMap, headersMap, jsRequestCallback);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                jsCallback.respond(JsResponseBuilder.build(HttpRequest.buildErrorResponse(url)));
            }
        } else {
            jsCallback.respond(JsResponseBuilder.build(HttpRequest.buildErrorResponse(url)));
        }

        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("method", method);
        params.put("dataType", dataType);
        params.put("params", paramsString);
        params.put("header", header);
        JsbReporter.reportInvoke("ttcjpay.request", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Parks the JsCallback on the activity so a later answer from the host app can reach the page,
     * then notifies result code 114 with the method name and, when present, data. An empty method
     * does neither and is only reported.
     */
    @BridgeMethod(name = "ttcjpay.callHostApp")
    public void callHostApp(@BridgeContext JsCallback jsCallback,
                            @BridgeParam(name = "method") String method,
                            @BridgeParam(name = "data") String data) {
        if (!TextUtils.isEmpty(method)) {
            ((CJPayH5Activity) activity).setHostAppCallback(jsCallback);
            Map<String, String> params = new HashMap<>();
            params.put("method", method);
            if (!TextUtils.isEmpty(data)) {
                params.put("data", data);
            }
            CallbackCenter.getInstance().setResultCode(114).setCallBackInfo(params).notifyPayResult();
        }

        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("data", data);
        JsbReporter.reportInvoke("ttcjpay.callHostApp", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Uses the same status mapping and fallback storage as goMerchant, but leaves the page open;
     * setResultCode alone notifies nobody here.
     */
    @BridgeMethod(name = "ttcjpay.notifyOrderResult")
    public void notifyOrderResult(@BridgeParam(name = "service") String service,
                                  @BridgeParam(name = "data") String data,
                                  @BridgeParam(name = "response") String response,
                                  @BridgeParam(name = "sign") String sign,
                                  @BridgeParam(name = "sign_type") String sign_type) {

        if (!TextUtils.isEmpty(service)) {
            if ("60".equals(service)) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String status = jsonObject.optString("status");
                        switch (status) {
                            case "SUCCESS":
                                CallbackCenter.getInstance().setResultCode(200);
                                break;
                            case "REVIEWING":
                            case "PROCESSING":
                                CallbackCenter.getInstance().setResultCode(201);
                                break;
                            case "INIT":
                            case "CLOSED":
                            case "REEXCHANGE":
                            case "FAIL":
                            case "TIMEOUT":
                                CallbackCenter.getInstance().setResultCode(202);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("response", response);
            params.put("sign", sign);
            params.put("sign_type", sign_type);
            reportEventMap(params);
        }

        Map<String, String> params = new HashMap<>();
        params.put("service", service);
        params.put("data", data);
        params.put("response", response);
        params.put("sign", sign);
        params.put("sign_type", sign_type);
        JsbReporter.reportInvoke("ttcjpay.notifyOrderResult", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * 加密
     */
    @BridgeMethod(name = "ttcjpay.encrypt")
    public void executeEncrypt(@BridgeContext JsCallback jsCallback, @BridgeParam(name = "data") final String dataStr,
                               @BridgeParam(name = "public_key") final String publicKey,
                               @BridgeParam(name = "isec_key") final String isecKey) {
        // Runs on the main looper and answers later. Empty data, or an empty encryption result,
        // sends no reply. The key is isec_key when CryptoUtils.isGmMode() is true and public_key
        // otherwise. The reply carries code 0, the crypto version, and data.value holding the
        // cipher text.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(dataStr)) {
                    return;
                }
                String key = CryptoUtils.isGmMode() ? isecKey : publicKey;
                String encryptValue = CryptoUtils.encrypt(dataStr, key, "jsb", "");

                if (TextUtils.isEmpty(encryptValue)) {
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", encryptValue.isEmpty() ? 1 : 0);
                    jsonObject.put("version", CryptoUtils.INSTANCE.getVersion());
                    JSONObject mJSONObjectValue = new JSONObject();
                    mJSONObjectValue.put("value", TextUtils.isEmpty(encryptValue) ? "" : encryptValue);
                    jsonObject.put("data", mJSONObjectValue);

                    jsCallback.respond(JsResponseBuilder.build(jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        HashMap<String, String> params = new HashMap<>();
        JsbReporter.reportInvoke("ttcjpay.encrypt", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * 解密
     */
    @BridgeMethod(name = "ttcjpay.decrypt")
    public void executeDecrypt(@BridgeContext JsCallback jsCallback, @BridgeParam(name = "data") final String bizData) {
        // Also posted to the main looper. The reply holds code 0 with the plain text, or code 1
        // with an empty value when decryption yields nothing. Empty input sends no reply.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(bizData)) {
                    return;
                }
                // URL-safe Base64 字符还原为标准 Base64
                String value = bizData.replace('-', '+').replace('_', '/');
                // After the character swap the string is padded with '=' up to a multiple of four:
                // "ab-_cd" (6 chars) becomes "ab+/cd==" (8).
                StringBuilder padded = new StringBuilder(value);
                while (padded.length() % 4 != 0) {
                    padded.append('=');
                }
                String decryptValue = CryptoUtils.decrypt(padded.toString(), "jsb", "jsb");
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("code", TextUtils.isEmpty(decryptValue) ? 1 : 0);
                    JSONObject mJSONObjectValue = new JSONObject();
                    mJSONObjectValue.put("value", TextUtils.isEmpty(decryptValue) ? "" : decryptValue);
                    jsonObject.put("data", mJSONObjectValue);

                    jsCallback.respond(JsResponseBuilder.build(jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        HashMap<String, String> params = new HashMap<>();
        JsbReporter.reportInvoke("ttcjpay.decrypt", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Hands the callback to host.handleRequest, then notifies result 108 on CallbackCenter.
     */
    @BridgeMethod(name = "ttcjpay.login")
    public void loginFailure(@BridgeContext JsCallback jsCallback) {
        host.handleRequest(jsCallback);

        CallbackCenter.getInstance().setResultCode(108).notifyPayResult();

        JsbReporter.reportInvoke("ttcjpay.login", host.getAppId(), JsbReporter.Container.Web, null, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Opens the system Settings screen; the page gets no reply.
     */
    @BridgeMethod(name = "ttcjpay.goSettings")
    public void goSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        activity.startActivity(intent);

        JsbReporter.reportInvoke("ttcjpay.goSettings", host.getAppId(), JsbReporter.Container.Web, null, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Answers with the integrated counter's process id, creation time and process info. Without
     * the counter service the method returns before replying or reporting.
     */
    @BridgeMethod(name = "ttcjpay.payInfo")
    public void payInfo(@BridgeContext JsCallback jsCallback) {
        ICJPayIntegratedCounterService service = (ICJPayIntegratedCounterService) CJPayServiceManager.getInstance().getIService(ICJPayIntegratedCounterService.class);
        if (service == null) {
            return;
        }
        CJPayProcessInfoBean result = service.getProcessInfo();
        JSONObject resultObject = new JSONObject();
        try {
            resultObject.put("process_id", result.processId);
            resultObject.put("create_time", result.createTime);
            // The info string's bytes in the default charset are Base64-encoded with NO_WRAP, so
            // there are no line breaks, and URL_SAFE, so '-' and '_' replace '+' and '/'.
            resultObject.put("process_info", Base64.encodeToString(result.processInfo.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE));

            if (jsCallback != null) {
                jsCallback.respond(JsResponseBuilder.build(resultObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsbReporter.reportInvoke("ttcjpay.payInfo", host.getAppId(), JsbReporter.Container.Web, null, host.getBaseUrl(), host.getTitle());
    }

    @BridgeMethod(name = "ttcjpay.requestWXH5Payment")
    public void requestWXH5Payment(@BridgeContext JsCallback jsCallback,
                                   @BridgeParam(name = "url") String h5Url,
                                   @BridgeParam(name = "referer") String referer) {

        if (!TextUtils.isEmpty(h5Url) && !TextUtils.isEmpty(referer)) {
            String url = h5Url + "&redirect_url=" + URLEncoder.encode(referer + "/ttcjpay/wxh5pay/result");

            ICJPayH5Service iService = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
            if (iService != null) {
                iService.startH5(new H5ParamBuilder().setContext(activity).setUrl(url).setNeedTransparentActivity(true)
                        .setScreenType(0).setReferer(referer).setHideWebView(true).setNavigationBarColor("")
                        .setHostInfo(HostInfo.toParams(host.getSession())));
            }
            ((CJPayH5Activity) activity).wxH5PayCallback = jsCallback;
        }

        Map<String, String> params = new HashMap<>();
        params.put("url", h5Url);
        params.put("referer", referer);
        JsbReporter.reportInvoke("ttcjpay.requestWXH5Payment", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Always answers code 0.
     */
    @BridgeMethod(name = "ttcjpay.supportFile")
    public void supportFile(@BridgeContext JsCallback jsCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.respond(JsResponseBuilder.build(jsonObject));

        JsbReporter.reportInvoke("ttcjpay.supportFile", host.getAppId(), JsbReporter.Container.Web, null, host.getBaseUrl(), host.getTitle());
    }


    /**
     * host.buildParams applies the title and subtitle and returns a map with code and message,
     * which are copied into the reply. A null entry simply leaves that key out, because
     * JSONObject.put with a null value removes the key.
     */
    @BridgeMethod(name = "ttcjpay.setTitle")
    public void setWebViewText(@BridgeContext JsCallback jsCallback,
                               @BridgeParam(name = "title") String title,
                               @BridgeParam(name = "subTitle") String subTitle) {
        Map<String, String> resultMap = host.buildParams(title, subTitle);
        JSONObject result = new JSONObject();
        try {
            result.put("code", resultMap.get("code"));
            result.put("message", resultMap.get("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsCallback.respond(JsResponseBuilder.build(result));

        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("subTitle", subTitle);
        JsbReporter.reportInvoke("ttcjpay.setTitle", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Starts account authorisation with infoStr through the registered payment service, and
     * answers with every entry of the returned map as one flat JSON object. A missing service or
     * empty infoStr gets the error reply straight away, and a JSONException while copying the map
     * also gets it.
     */
    @BridgeMethod(name = "ttcjpay.authAlipay")
    public void authAlipay(@BridgeContext JsCallback jsCallback,
                           @BridgeParam(name = "infoStr") String infoStr) {
        CJPayLogger.logError("authAlipay", "jsb call authAlipay");
        if (CJPayServiceManager.getInstance().getIService(ICJPayAliPaymentService.class) != null && !TextUtils.isEmpty(infoStr)) {
            ((ICJPayAlipayAuthService) CJPayServiceManager.getInstance().
                    getIService(ICJPayAliPaymentService.class)).authAlipay(jsCallback.getActivity(), infoStr, true,
                    new TTCJPayAlipayAuthCallback() {
                        @Override
                        public void onAuthResult(Map<String, String> resultMap) {
                            JSONObject result = new JSONObject();
                            try {
                                for (Map.Entry<String, String> entry : resultMap.entrySet()) {
                                    result.put(entry.getKey(), entry.getValue());
                                }
                                CJPayLogger.logError("authAlipay", "jsb result: " + result.toString());
                                jsCallback.respond(JsResponseBuilder.build(result));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CJPayLogger.logError("authAlipay", "jsb failed");
                                jsCallback.respond(JsResponseBuilder.buildError());
                            }
                        }
                    });
        } else {
            CJPayLogger.logError("authAlipay", "jsb can't trigger");
            jsCallback.respond(JsResponseBuilder.buildError());
        }

        Map<String, String> params = new HashMap<>();
        params.put("infoStr", infoStr);
        JsbReporter.reportInvoke("ttcjpay.authAlipay", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    //显示Toast文案
    @BridgeMethod(name = "ttcjpay.showToast")
    public void showToast(@BridgeContext JsCallback jsCallback,
                          @BridgeParam(name = "message") String message) {
        // Shows the message as a toast over the activity; the page gets no reply.
        DisplayUtils.showToast(activity, message);

        Map<String, String> params = new HashMap<>();
        params.put("message", message);
        JsbReporter.reportInvoke("ttcjpay.showToast", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Starts the recharge screen with the session HostInfo overlaid by params. Each JSON value
     * goes through optString, so numbers and nested objects arrive as text. If the activity is
     * gone, or the resulting HostInfo lacks extra params or risk info, result 112 is notified
     * instead. Empty or malformed params are only reported, and no path replies to the page.
     */
    @BridgeMethod(name = "ttcjpay.goRecharge")
    public void goRecharge(@BridgeContext JsCallback jsCallback,
                           @BridgeParam(name = "params") String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                Map<String, String> paramsMap = new HashMap<>();
                JSONObject jsonObject = new JSONObject(params);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    paramsMap.put(key, jsonObject.optString(key));
                }
                HostInfo mHostInfo = HostInfo.copy(host.getSession());
                mHostInfo.applyParams(paramsMap);

                if (activity == null || mHostInfo.getExtraParams() == null || mHostInfo.getRiskInfo() == null) {
                    CallbackCenter.getInstance().setResultCode(112).notifyPayResult();
                } else {
                    ICJPayRechargeService service = (ICJPayRechargeService) CJPayServiceManager.getInstance().getIService(ICJPayRechargeService.class);
                    if (service != null) {
                        service.startCJPayRechargeActivity(activity, HostInfo.toParams(mHostInfo));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("params", params);
        JsbReporter.reportInvoke("ttcjpay.goRecharge", host.getAppId(), JsbReporter.Container.Web, paramsMap, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Follows the same flow as goRecharge, including the 112 fallback, but starts the withdraw
     * screen through the withdraw service.
     */
    @BridgeMethod(name = "ttcjpay.goWithdraw")
    public void goWithdraw(@BridgeContext JsCallback jsCallback,
                           @BridgeParam(name = "params") String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                Map<String, String> paramsMap = new HashMap<>();
                JSONObject jsonObject = new JSONObject(params);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    paramsMap.put(key, jsonObject.optString(key));
                }
                HostInfo mHostInfo = HostInfo.copy(host.getSession());
                mHostInfo.applyParams(paramsMap);

                if (activity == null || mHostInfo.getExtraParams() == null || mHostInfo.getRiskInfo() == null) {
                    CallbackCenter.getInstance().setResultCode(112).notifyPayResult();
                } else {
                    ICJPayWithdrawService service = (ICJPayWithdrawService) CJPayServiceManager.getInstance().getIService(ICJPayWithdrawService.class);
                    if (service != null) {
                        service.startCJPayWithdrawActivity(activity, HostInfo.toParams(mHostInfo));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("params", params);
        JsbReporter.reportInvoke("ttcjpay.goWithdraw", host.getAppId(), JsbReporter.Container.Web, paramsMap, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Follows the same flow as goRecharge, including the 112 fallback, but starts the front
     * bank-card screen.
     */
    @BridgeMethod(name = "ttcjpay.goMyBankCard")
    public void goMyBankCard(@BridgeContext JsCallback jsCallback,
                             @BridgeParam(name = "params") String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                Map<String, String> paramsMap = new HashMap<>();
                JSONObject jsonObject = new JSONObject(params);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    paramsMap.put(key, jsonObject.optString(key));
                }
                HostInfo mHostInfo = HostInfo.copy(host.getSession());
                mHostInfo.applyParams(paramsMap);

                if (activity == null || mHostInfo.getExtraParams() == null || mHostInfo.getRiskInfo() == null) {
                    CallbackCenter.getInstance().setResultCode(112).notifyPayResult();
                } else {
                    ICJPayFrontMyBankCardService service = (ICJPayFrontMyBankCardService) CJPayServiceManager.getInstance().getIService(ICJPayFrontMyBankCardService.class);
                    if (service != null) {
                        service.startFrontMyBankCard(activity, HostInfo.toParams(mHostInfo));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("params", params);
        JsbReporter.reportInvoke("ttcjpay.goMyBankCard", host.getAppId(), JsbReporter.Container.Web, paramsMap, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Copies the top-level keys into map, with each value as text through optString:
     * {"n":1,"o":{"k":2}} gives n=1 and o={"k":2}. Existing keys with the same name are
     * overwritten. Null arguments leave the map untouched, and an exception stops the copy
     * silently.
     */
    private void copyJsonToMap(Map<String, String> map, JSONObject json) {
        if (json == null || map == null) {
            return;
        }
        try {
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, json.optString(key));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns password-free biometric payment on when open is "1" and off for any other value. The
     * merchant and app id go into a per-call HostInfo copy. Nothing happens, and no reply is sent,
     * when the fingerprint service is absent.
     */
    @BridgeMethod(name = "ttcjpay.switchBioPaymentState")
    public void switchBioPaymentState(@BridgeContext JsCallback jsCallback,
                                      @BridgeParam(name = "appId") String appId,
                                      @BridgeParam(name = "signType") String signType,
                                      @BridgeParam(name = "sign") String sign,
                                      @BridgeParam(name = "uid") String uid,
                                      @BridgeParam(name = "merchantId") String merchantId,
                                      @BridgeParam(name = "did") String did,
                                      @BridgeParam(name = "timestamp") String timestamp,
                                      @BridgeParam(name = "open") String open,
                                      @BridgeParam(name = "member_biz_order_no") String member_biz_order_no,
                                      @BridgeParam(name = "verify_type") String verify_type,
                                      @BridgeParam(name = "verify_info") String verify_info,
                                      @BridgeParam(name = "source") String source) {
        ICJPayFingerprintService fingerprintService = (ICJPayFingerprintService) CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class);
        if (fingerprintService != null) {
            HostInfo hostInfo = HostInfo.copy(host.getSession());
            hostInfo.merchantId = merchantId;
            hostInfo.appId = appId;
            // Unlike merchant and app id, a non-empty uid or did overwrites the static HostInfo
            // fields, so every later reader of HostInfo sees the new values.
            if (!TextUtils.isEmpty(uid)) {
                HostInfo.uid = uid;
            }
            if (!TextUtils.isEmpty(did)) {
                HostInfo.did = did;
            }
            JSONObject verifyInfoJson = null;
            // verify_info that is not valid JSON is passed on as null, not rejected.
            if (!TextUtils.isEmpty(verify_info)) {
                try {
                    verifyInfoJson = new JSONObject(verify_info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ICJPayFingerprintSwitchCallback callback = new ICJPayFingerprintSwitchCallback() {
                @Override
                public void onResult(boolean isSuccess, boolean isEnable, String errorInfo, int style) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("code", isSuccess ? "0" : "1");
                        result.put("bioPaymentState", isEnable ? "1" : "0");
                        result.put("style", style);
                        if (isSuccess) {
                            if (isEnable) {
                                result.put("msg", activity.getString(R.string.cj_pay_fingerprint_enable_succeeded_tips)); //成功
                            } else {
                                result.put("msg", activity.getString(R.string.cj_pay_fingerprint_disable_succeeded)); //关闭成功
                            }
                        } else {
                            if (TextUtils.isEmpty(errorInfo)) { //如果errorInfo为空，弹框显示失败文案
                                if (!isEnable) {
                                    result.put("msg", activity.getString(R.string.cj_pay_fingerprint_enable_failed)); //失败
                                } else {
                                    result.put("msg", activity.getString(R.string.cj_pay_fingerprint_disable_failed)); //关闭失败
                                }
                            } else {
                                result.put("msg", errorInfo);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsCallback.respond(JsResponseBuilder.build(result));
                }
            };
            if ("1".equals(open)) {
                fingerprintService.openFingerprint(jsCallback.getActivity(), uid, callback, HostInfo.toParams(hostInfo), member_biz_order_no, verify_type, verifyInfoJson, source);
            } else {
                fingerprintService.closeFingerprint(jsCallback.getActivity(), uid, HostInfo.toParams(hostInfo), callback);
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("signType", signType);
        params.put("sign", sign);
        params.put("uid", uid);
        params.put("merchantId", merchantId);
        params.put("did", did);
        params.put("timestamp", timestamp);
        params.put("open", open);
        params.put("member_biz_order_no", member_biz_order_no);
        params.put("verify_type", verify_type);
        params.put("verify_info", verify_info);
        // source is reported only when it is given.
        if (!TextUtils.isEmpty(source)) {
            params.put("source", source);
        }

        JsbReporter.reportInvoke("ttcjpay.switchBioPaymentState", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    //查询免密开关状态
    @BridgeMethod(name = "ttcjpay.bioPaymentShowState")
    public void bioPaymentShowState(@BridgeContext JsCallback jsCallback,
                                    @BridgeParam(name = "appId") String appId,
                                    @BridgeParam(name = "signType") String signType,
                                    @BridgeParam(name = "sign") String sign,
                                    @BridgeParam(name = "uid") String uid,
                                    @BridgeParam(name = "merchantId") String merchantId,
                                    @BridgeParam(name = "did") String did,
                                    @BridgeParam(name = "timestamp") String timestamp,
                                    @BridgeParam(name = "onlyReturnDeviceType") boolean onlyReturnDeviceType) {
        // Reports the device's biometric capability and, unless onlyReturnDeviceType is set,
        // whether the switch is on. show and bioType are fixed values. When the system has
        // fingerprints off, msg carries a hint and style is "2". Like switchBioPaymentState, a
        // non-empty uid or did overwrites the static HostInfo fields. Nothing is answered without
        // the fingerprint service.
        ICJPayFingerprintService fingerprintService = (ICJPayFingerprintService) CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class);
        if (fingerprintService != null) {
            HostInfo hostInfo = HostInfo.copy(host.getSession());
            hostInfo.merchantId = merchantId;
            hostInfo.appId = appId;
            if (!TextUtils.isEmpty(uid)) {
                HostInfo.uid = uid;
            }
            if (!TextUtils.isEmpty(did)) {
                HostInfo.did = did;
            }
            //准备返回参数
            final JSONObject resultObj = new JSONObject();
            try {
                resultObj.put("show", "1");
                resultObj.put("bioType", "2");
                if (!DisplayUtils.isFingerprintEnabled(activity)) {
                    resultObj.put("msg", activity.getString(R.string.cj_pay_h5_fingerprint_system_disabled)); //系统免密支付未开启
                    resultObj.put("style", "2");
                } else {
                    resultObj.put("msg", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The same resultObj is either answered at once, without an open key, or completed
            // with open "1" or "0" inside the state-query callback and answered there.
            if (onlyReturnDeviceType) {
                jsCallback.respond(JsResponseBuilder.build(resultObj));
            } else {
                //查询免密开关打开情况
                fingerprintService.queryFingerprintState(jsCallback.getActivity(), uid, new ICJPayFingerprintStateCallback() {
                    @Override
                    public void onGetState(boolean isOpen) {
                        try {
                            resultObj.put("open", isOpen ? "1" : "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        jsCallback.respond(JsResponseBuilder.build(resultObj));
                    }
                }, HostInfo.toParams(hostInfo));
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("signType", signType);
        params.put("sign", sign);
        params.put("uid", uid);
        params.put("merchantId", merchantId);
        params.put("did", did);
        params.put("timestamp", timestamp);
        JsbReporter.reportInvoke("ttcjpay.bioPaymentShowState", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());

    }

    /**
     * 预取h5的接口
     *
     * @param jsCallback
     * @param path       接口路径
     */
    @BridgeMethod(name = "ttcjpay.prefetchData")
    public void prefetchData(@BridgeContext JsCallback jsCallback,
                             @BridgeParam(name = "path") String path) {
        ((CJPayH5Activity) activity).addPrefetchKey("cjpay_h5" + path);
        // Before this line the activity registers the key "cjpay_h5" plus path. The lookup then
        // asks WebPrefetchManager for data prefetched for that path on the current page's host. A
        // null result answers with the error response built from path. If the page URL has no
        // host, no lookup is made and no reply is sent.
        String h5Url = ((CJPayH5Activity) activity).getUrl();
        Uri cashUri = Uri.parse(h5Url);

        String h5Host = cashUri.getHost();
        if (!TextUtils.isEmpty(h5Host)) {
            WebPrefetchManager.fetchPrefetched("cjpay_h5", path, h5Host, new ResultCallback() {
                @Override
                public void onResult(JSONObject result) {
                    if (result == null) {
                        jsCallback.respond(JsResponseBuilder.build(HttpRequest.buildErrorResponse(path)));
                    } else {
                        jsCallback.respond(JsResponseBuilder.build(result));
                    }
                }
            });
        }
        Map<String, String> params = new HashMap<>();
        params.put("path", path);
        JsbReporter.reportInvoke("ttcjpay.prefetchData", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * OCR
     */
    @BridgeMethod(name = "ttcjpay.ocr")
    public void doOCR(@BridgeContext JsCallback jsCallback,
                      @BridgeParam(name = "type") String type,
                      @BridgeParam(name = "merchant_id") String merchantId,
                      @BridgeParam(name = "app_id") String appId,
                      @BridgeParam(name = "rule") String rule,
                      @BridgeParam(name = "compress_size") int compressSize,
                      @BridgeParam(name = "track_base_param") String trackParams) {
        // Dispatches on type: "card" uses rule, and "id_card" uses compress_size. Any other type
        // starts nothing and sends no reply.
        if ("card".equals(type)) {
            startOcrCard(jsCallback, merchantId, appId, rule, trackParams);
        } else if ("id_card".equals(type)) {
            startOcrIdCard(jsCallback, merchantId, appId, compressSize, trackParams);
        }

        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("merchant_id", merchantId);
        params.put("app_id", appId);
        params.put("rule", rule);
        params.put("track_base_param", trackParams);
        JsbReporter.reportInvoke("ttcjpay.ocr", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Starts bank-card OCR with the session risk info wrapped as {"risk_str": {...}} and the
     * session HostInfo as parameters. It returns without a reply when no OCR service is
     * registered.
     */
    private void startOcrCard(JsCallback jsCallback,
                              String merchantId,
                              String appId,
                              String rule,
                              String trackParams) {
        ICJPayOCRService iService = (ICJPayOCRService) CJPayServiceManager.getInstance().getIService(ICJPayOCRService.class);
        if (iService == null) {
            return;
        }
        Map<String, String> risk_info = null;
        if (host.getSession() != null) {
            risk_info = host.getSession().getRiskInfo();
        }
        try {
            JSONObject goodsJsonObject = new JSONObject();
            goodsJsonObject.put("risk_str", new JSONObject(risk_info));
            iService.startOCR(activity, merchantId, appId, rule, trackParams, goodsJsonObject.toString(), HostInfo.toParams(host.getSession()),
                    new ICJPayServiceRetCallBack() {
                        @Override
                        public void onResult(String type, byte[] stream) {
                            // The first argument carries a JSON string, so it is parsed and its
                            // type field reused. Type 0 replies with the data, cropped image and
                            // input type; 1 and 2 reply with the code and input type only. Any
                            // other type, or an unparsable string, sends no reply. The byte stream
                            // is not read.
                            try {
                                JSONObject result = new JSONObject(type);
                                type = result.optString("type");
                                String data = result.optString("result");
                                String cropImg = result.optString("cropped_img");
                                int cardInputType = result.optInt("card_input_type");
                                JSONObject resultObj = new JSONObject();
                                if ("0".equals(type)) { //识别成功
                                    resultObj.put("code", 0);
                                    resultObj.put("data", data);
                                    resultObj.put("cropped_img", cropImg);
                                    resultObj.put("type", cardInputType);
                                    jsCallback.respond(JsResponseBuilder.build(resultObj));
                                } else if ("1".equals(type)) { //识别失败
                                    resultObj.put("code", 1);
                                    resultObj.put("type", cardInputType);
                                    jsCallback.respond(JsResponseBuilder.build(resultObj));
                                } else if ("2".equals(type)) { //切换
                                    resultObj.put("code", 2);
                                    resultObj.put("type", cardInputType);
                                    jsCallback.respond(JsResponseBuilder.build(resultObj));
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts ID-card OCR with the same risk wrapper and session parameters, passing compressSize
     * on to the service.
     */
    private void startOcrIdCard(JsCallback jsCallback,
                                String merchantId,
                                String appId,
                                int compressSize,
                                String trackParams) {
        ICJPayOCRService iService = (ICJPayOCRService) CJPayServiceManager.getInstance().getIService(ICJPayOCRService.class);
        if (iService == null) {
            return;
        }
        Map<String, String> risk_info = null;
        if (host.getSession() != null) {
            risk_info = host.getSession().getRiskInfo();
        }
        try {
            JSONObject goodsJsonObject = new JSONObject();
            goodsJsonObject.put("risk_str", new JSONObject(risk_info));
            iService.startOCRForIdCard(activity, merchantId, appId, compressSize, trackParams,
                    goodsJsonObject.toString(), HostInfo.toParams(host.getSession()),
                    new ICJPayServiceRetCallBack() {
                        @Override
                        public void onResult(String type, byte[] data) {
                            try {
                                JSONObject resultObj = new JSONObject();
                                // Here type is the plain status. 0, 1 and 3 become the reply code,
                                // and any other value still replies, with an empty object: "2"
                                // answers {}.
                                switch (type) {
                                    case "0":  //识别成功
                                        resultObj.put("code", 0);
                                        break;
                                    case "1": //识别失败
                                        resultObj.put("code", 1);
                                        break;
                                    case "3":
                                        resultObj.put("code", 3);
                                        break;
                                }
                                jsCallback.respond(JsResponseBuilder.build(resultObj));
                            } catch (Exception e) {

                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //发送监控数据
    @BridgeMethod(name = "ttcjpay.sendMonitor")
    public void sendMonitor(@BridgeContext JsCallback jsCallback,
                            @BridgeParam(name = "event") String event,
                            @BridgeParam(name = "params") String params,
                            @BridgeParam(name = "category") String category,
                            @BridgeParam(name = "metric") String metric) {
        // Only category is parsed and passed, with the event name, to CallbackCenter.onMonitor;
        // params and metric are just reported. A category that is not a JSON object skips the
        // monitor call silently.
        try {
            JSONObject jsonObject = new JSONObject(category);
            CallbackCenter.getInstance().onMonitor(event, jsonObject);
        } catch (Exception e) {

        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("event", event);
        paramsMap.put("params", params);
        paramsMap.put("category", category);
        paramsMap.put("metric", metric);
        JsbReporter.reportInvoke("ttcjpay.sendMonitor", host.getAppId(), JsbReporter.Container.Web, paramsMap, host.getBaseUrl(), host.getTitle());
    }

    //H5活体认证
    @BridgeMethod(name = "ttcjpay.faceVerification")
    public void faceVerification(@BridgeContext JsCallback jsCallback,
                                 @BridgeParam(name = "scene") String scene,
                                 @BridgeParam(name = "ticket") String ticket,
                                 @BridgeParam(name = "mode") String mode,
                                 @BridgeParam(name = "cert_app_id") String cert_app_id) {
        // Runs liveness detection through CallbackCenter with scene, ticket, mode and cert_app_id.
        // The same map is reported as the invocation right after the start, before any result
        // arrives.
        Map<String, String> params = new HashMap<>();
        params.put("scene", scene);
        params.put("ticket", ticket);
        params.put("mode", mode);
        params.put("cert_app_id", cert_app_id);

        TTCJPayDoFaceLive.TTCJPayFaceLiveCallback callback = new TTCJPayDoFaceLive.TTCJPayFaceLiveCallback() {
            @Override
            public void onResult(JSONObject resultObj) {
                JSONObject resultJson = new JSONObject();
                try {
                    int errorCode = resultObj.optInt("errorCode");
                    String errorMsg = resultObj.optString("errorMsg");

                    resultJson.put("code", errorCode);
                    resultJson.put("errMsg", errorMsg);
                    resultJson.put("ticket", resultObj.optString("ticket"));
                    resultJson.put("faceData", resultObj.has("jsonData") ?
                            resultObj.optJSONObject("jsonData").optString("sdk_data") : "");

                    Map<String, String> result_params = new HashMap<>();
                    result_params.put("code", String.valueOf(errorCode));
                    result_params.put("errMsg", errorMsg);

                    JsbReporter.reportInvoke("face_check_result", host.getAppId(), JsbReporter.Container.Web, result_params, host.getBaseUrl(), host.getTitle());

                } catch (Exception e) {
                    //ignore
                }
                jsCallback.respond(JsResponseBuilder.build(resultJson));
            }
        };

        CallbackCenter.getInstance().doFaceLive(jsCallback.getActivity(), params, callback);

        JsbReporter.reportInvoke("ttcjpay.faceVerification", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());

    }

    /**
     * Asks the login service for a login without user input. Without the service the method
     * returns before reporting, and the page gets no reply from here.
     */
    @BridgeMethod(name = "ttcjpay.loginAPI")
    public void loginAPI(@BridgeContext JsCallback jsCallback,
                         @BridgeParam(name = "merchant_id") String merchant_id,
                         @BridgeParam(name = "app_id") String app_id,
                         @BridgeParam(name = "tagAid") String tag_aid,
                         @BridgeParam(name = "loginMode") String loginMode,
                         @BridgeParam(name = "loginExt") String loginExt,
                         @BridgeParam(name = "track_base_params") String track_base_params) {
        String bizScene = "";
        String token = "";
        try {
            // page and tag from track_base_params become the business scene and token; both stay
            // empty when the JSON is invalid or missing.
            JSONObject trackObj = new JSONObject(track_base_params);
            bizScene = trackObj.optString("page", "");
            token = trackObj.optString("tag", "");
        } catch (JSONException e) {
            //ignore
        }

        ICJPayLoginService iService = (ICJPayLoginService) CJPayServiceManager.getInstance().getIService(ICJPayLoginService.class);
        if (iService == null) {
            return;
        }
        // With tagAid and loginMode non-empty and loginExt present, even when empty, the direct
        // login runs; otherwise the check-then-login variant runs with the same device, app and
        // scene data.
        if (!TextUtils.isEmpty(tag_aid) && !TextUtils.isEmpty(loginMode) && loginExt != null) {
            iService.senselessLogin(activity, merchant_id, app_id, HostInfo.did, HostInfo.aid,
                    tag_aid, loginMode, loginExt, bizScene, "H5", token, new CashDeskMarker() {
                    });
        } else {
            iService.senselessCheckAndLogin(activity, merchant_id, app_id, HostInfo.did,
                    HostInfo.aid, bizScene, "H5", token, new CashDeskMarker() {
                    });
        }

        Map<String, String> params = new HashMap<>();
        params.put("merchant_id", merchant_id);
        params.put("app_id", app_id);
        params.put("tagAid", tag_aid);
        params.put("loginMode", loginMode);
        params.put("loginExt", loginExt);
        params.put("track_base_params", track_base_params);
        JsbReporter.reportInvoke("ttcjpay.loginAPI", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * 实名认证
     */
    @BridgeMethod(name = "ttcjpay.CJAuth")
    public void authRealName(@BridgeContext JsCallback jsCallback,
                             @BridgeParam(name = "app_id") String appId,
                             @BridgeParam(name = "merchant_id") String merchantId,
                             @BridgeParam(name = "log_data") String logData,
                             @BridgeParam(name = "theme") String theme,
                             @BridgeParam(name = "scene") String scene,
                             @BridgeParam(name = "style") String style) {

        // Starts real-name authentication with merchant, app, theme, scene and style as a JSON
        // string, plus a HostInfo copy carrying the merchant and app overrides. Without the
        // service nothing starts and nothing is answered.
        if (CJPayServiceManager.getInstance().getIService(ICJPayRealNameAuthService.class) != null) {
            JSONObject h5Params = new JSONObject();
            try {
                h5Params.put("merchantId", merchantId)
                        .put("appId", appId)
                        .put("theme", theme)
                        .put("scene", scene)
                        .put("style", style);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HostInfo hostInfo = HostInfo.copy(host.getSession());
            hostInfo.merchantId = merchantId;
            hostInfo.appId = appId;

            ((ICJPayRealNameAuthService) CJPayServiceManager.getInstance().getIService(ICJPayRealNameAuthService.class))
                    .startCJPayRealNameAuthActivity(jsCallback.getActivity(), h5Params.toString(), logData,
                            new TTCJPayRealNameAuthCallback() {
                                @Override
                                public void onAuthResult(AuthResult result) {
                                    int code;
                                    // The result enum is answered as code: success 0, error 1,
                                    // cancel 2, logged-out account 3, already authorised 4, no
                                    // real name 5, query failure 6, and anything else -1.
                                    switch (result) {
                                        case AUTH_SUCCESS:
                                            code = 0;
                                            break;
                                        case AUTH_ERROR:
                                            code = 1;
                                            break;
                                        case AUTH_CANCEL:
                                            code = 2;
                                            break;
                                        case LOGOUT_ACCOUNT:
                                            code = 3;
                                            break;
                                        case AUTHORIZED:
                                            code = 4;
                                            break;
                                        case WITHOUT_REAL_NAME:
                                            code = 5;
                                            break;
                                        case QUERY_AUTH_INFO_ERROR:
                                            code = 6;
                                            break;
                                        default:
                                            code = -1;
                                            break;
                                    }

                                    JSONObject result_json = new JSONObject();
                                    try {
                                        result_json.put("code", code);
                                        jsCallback.respond(JsResponseBuilder.build(result_json));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        jsCallback.respond(JsResponseBuilder.buildError());
                                    }
                                }
                            }, HostInfo.toParams(hostInfo));
        }

        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("merchant_id", merchantId);
        params.put("log_data", logData);
        params.put("theme", theme);
        params.put("scene", scene);
        JsbReporter.reportInvoke("ttcjpay.CJAuth", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());

    }

    /**
     * Delegates to the host app's general-pay handler with "from_h5" as the source and a copy of
     * the session HostInfo. When no handler is set, nothing happens, not even the report.
     */
    @BridgeMethod(name = "ttcjpay.ttpay")
    public void pay(@BridgeContext JsCallback jsCallback,
                    @BridgeParam(name = "sdk_info") String bizString,
                    @BridgeParam(name = "ext") String extString,
                    @BridgeParam(name = "service") int service,
                    @BridgeParam(name = "sub_way") String sub_way,
                    @BridgeParam(name = "referer") String referer) {
        if (CallbackCenter.getInstance().getGeneralPay() != null) {
            CallbackCenter.getInstance().getGeneralPay().pay(jsCallback.getActivity(), bizString, service, sub_way, referer, extString, "from_h5", HostInfo.copy(host.getSession()), new IGeneralPay.IGeneralPayCallback() {
                @Override
                public void onResult(int i, String s) {
                    try {
                        JSONObject result = new JSONObject();
                        result.put("code", i);
                        result.put("msg", s);
                        jsCallback.respond(JsResponseBuilder.build(result));
                    } catch (Exception e) {
                        jsCallback.respond(JsResponseBuilder.buildError());
                    }
                    // The handler is released on CallbackCenter after the reply is sent, so a
                    // later call here needs a handler set again.
                    CallbackCenter.getInstance().releaseGeneralPay();
                }
            });

            Map<String, String> params = new HashMap<>();
            params.put("sdk_info", bizString);
            params.put("ext", extString);
            params.put("service", String.valueOf(service));
            params.put("sub_way", sub_way);
            params.put("referer", referer);
            JsbReporter.reportInvoke("ttcjpay.ttpay", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
        }
    }

    /**
     * 获取手机号
     */
    @BridgeMethod(name = "ttcjpay.getPhoneInfo")
    public void getPhoneInfo(@BridgeContext JsCallback jsCallback) {
        // Chains three steps: current carrier, then masked number, then an auth token. Only when
        // all three are non-empty does the page get result "1" with carrier, maskPhone and token.
        // Any empty step, or no phone service at all, answers result "0" through replyNoCarrier.
        final ITTCJPayPhoneCarrierService phoneService = CallbackCenter.getInstance().getPhoneCarrierService();
        // A one-element array, so the masked number written in the first callback can be read by
        // the nested token callback.
        final String[] maskPhone = {""};
        if (phoneService != null) {
            final String carrier = phoneService.getCurrentPhoneCarrier();
            if (!TextUtils.isEmpty(carrier)) {
                phoneService.getMaskedPhoneInfo(new OnTTCJPayMaskedPhoneResult() {
                    @Override
                    public void onResult(String mobileNum, String token, String scene) {
                        if (!TextUtils.isEmpty(mobileNum)) {
                            maskPhone[0] = mobileNum;
                            phoneService.getAuthToken(new OnTTCJPayAuthTokenResult() {
                                @Override
                                public void onResult(String authToken, String tokenCarrier, String type, String tokenScene) {
                                    if (!TextUtils.isEmpty(authToken)) {
                                        jsCallback.respond(JsResponseBuilder.build(buildPhoneInfo(carrier, maskPhone[0], authToken)));
                                    } else {
                                        replyNoCarrier(jsCallback);
                                    }
                                }
                            });
                        } else {
                            replyNoCarrier(jsCallback);
                        }
                    }
                });
            } else {
                replyNoCarrier(jsCallback);
            }
        } else {
            replyNoCarrier(jsCallback);

        }

        HashMap<String, String> params = new HashMap<>();
        JsbReporter.reportInvoke("ttcjpay.getPhoneInfo", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    @BridgeMethod(name = "ttcjpay.blockNativeBack")
    public void blockNativeBack() {
        host.reload();

        HashMap<String, String> params = new HashMap<>();
        JsbReporter.reportInvoke("ttcjpay.blockNativeBack", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Passes the signing parameters, page title and base URL to the payment service's independent
     * signing, and answers with its code and msg. Without the service the page gets no reply.
     */
    @BridgeMethod(name = "ttcjpay.signAlipay")
    public void signAliPay(@BridgeContext JsCallback jsCallback, @BridgeParam(name = "sign_params") String signParams) {
        ICJPayAliPaymentService iService = (ICJPayAliPaymentService) CJPayServiceManager.getInstance().getIService(ICJPayAliPaymentService.class);
        if (iService != null) {
            iService.independentSign(activity, signParams, host.getTitle(), host.getBaseUrl(),
                    new ICJPayAliPaymentService.OnSignResultCallback() {
                        @Override
                        public void onResult(int code, String msg) {
                            try {
                                JSONObject result = new JSONObject();
                                result.put("code", code);
                                result.put("msg", msg);
                                jsCallback.respond(JsResponseBuilder.build(result));
                            } catch (Exception e) {
                                jsCallback.respond(JsResponseBuilder.buildError());
                            }
                        }
                    });
        }

        Map<String, String> params = new HashMap<>();
        params.put("sign_params", signParams);
        JsbReporter.reportInvoke("ttcjpay.signAlipay", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());

    }

    /**
     * Opens the face-check URL as a web page with history disabled and return_url as an extended
     * parameter. A missing H5 service or empty url answers with the error reply at once.
     */
    @BridgeMethod(name = "ttcjpay.facepp")
    public void doFaceWithKS(@BridgeContext JsCallback jsCallback,
                             @BridgeParam(name = "url") String url,
                             @BridgeParam(name = "return_url") String return_url) {
        ICJPayH5Service iService = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (iService != null && !TextUtils.isEmpty(url)) {
            // The JsCallback is registered under this bridge name in JsbCallbackHolder, so the
            // flow in the opened page can answer later.
            JsbCallbackHolder.INSTANCE.register("ttcjpay.facepp", jsCallback);
            HashMap<String, String> extendParams = new HashMap<>();
            extendParams.put("return_url", return_url);
            iService.startH5(new H5ParamBuilder().setContext(jsCallback.getActivity()).setUrl(url)
                    .setTitle(activity.getString(R.string.cj_pay_face_check)).setDisableH5History(true)
                    .setEnterFrom("face_plus_from_h5").setExtendParams(extendParams));
        } else {
            jsCallback.respond(JsResponseBuilder.buildError());
        }

        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("return_url", return_url);
        JsbReporter.reportInvoke("ttcjpay.facepp", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * H5通知收银台加载结果
     */
    @BridgeMethod(name = "ttcjpay.sendPageStatus")
    public void sendPageStatus(@BridgeContext JsCallback jsCallback,
                               @BridgeParam(name = "code") int code,
                               @BridgeParam(name = "url") String url,
                               @BridgeParam(name = "err_msg") String err_msg) {
        // Forwards the page's load status code, URL and error message to host.onResult; no reply
        // is sent.
        host.onResult(code, url, err_msg);

        Map<String, String> params = new HashMap<>();
        params.put("code", String.valueOf(code));
        params.put("url", url);
        params.put("err_msg", err_msg);

        JsbReporter.reportInvoke("ttcjpay.sendPageStatus", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Builds the success reply for getPhoneInfo; result is the string "1", not a number.
     */
    private JSONObject buildPhoneInfo(String carrier, String maskPhone, String token) {
        JSONObject result = new JSONObject();
        try {
            // result code: 1 success, 0 fail.
            result.put("result", "1");
            result.put("carrier", carrier);
            result.put("maskPhone", maskPhone);
            result.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends the failure reply for getPhoneInfo, which holds only result "0".
     */
    private void replyNoCarrier(JsCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            // result code: 1 success, 0 fail.
            result.put("result", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.respond(JsResponseBuilder.build(result));
    }

    /**
     * Stores params as callback info on CallbackCenter; it does not notify.
     */
    public void reportEventMap(Map<String, String> params) {
        CallbackCenter.getInstance().setCallBackInfo(params);
    }

    /**
     * Passes the scene to EventReporter; the page gets no reply.
     */
    @BridgeMethod(name = "ttcjpay.sendDeviceInfo")
    public void sendDeviceInfo(@BridgeContext JsCallback jsCallback,
                               @BridgeParam(name = "scene") String scene) {

        EventReporter.report(scene);

        HashMap<String, String> params = new HashMap<>();
        params.put("scene", scene);
        JsbReporter.reportInvoke("ttcjpay.sendDeviceInfo", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Completion hook for downloadPdf. It is called from the download callbacks and from the
     * ThreadHelper task, which is why the reply is posted to the main looper.
     */
    private interface PdfDownloadCallback {
        void onDownloaded(boolean flag);
    }

    /**
     * Downloads a file once H5UrlValidator accepts the URL, asking for the storage permission
     * first when it is not held. The reply is code 0 on success or 1 on failure, sent only while
     * the activity is alive and not finishing. An invalid URL answers with the illegal-params
     * string. If the permission is denied, a toast is shown and the page gets no reply.
     */
    @BridgeMethod(name = "ttcjpay.downloadFile")
    public void downloadPdfFile(@BridgeContext JsCallback jsCallback,
                                @BridgeParam(name = "download_url") String download_url,
                                @BridgeParam(name = "file_name") String file_name) {
        PdfDownloadCallback callback = new PdfDownloadCallback() {
            @Override
            public void onDownloaded(final boolean isSuccess) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && !activity.isFinishing()) {
                            // The reply goes out only after host.refresh runs, and a finishing
                            // activity gets neither.
                            host.refresh();
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("code", isSuccess ? 0 : 1);
                                jsCallback.respond(JsResponseBuilder.build(jsonObject));
                            } catch (Exception e) {
                                jsCallback.respond(JsResponseBuilder.buildError());
                            }
                        }
                    }
                });
            }
        };
        if (H5UrlValidator.isValid(download_url)) {
            if (PermissionManager.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                downloadPdf(download_url, file_name, callback);
            } else {
                String[] permissionsArr = {""};
                permissionsArr[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                PermissionManager.getInstance().requestPermissions(activity, 1, permissionsArr, new String[]{""}, new PermissionManager.PermissionCallback() {
                    @Override
                    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                        // Looks for the storage permission in the result arrays by position. A
                        // grant starts the download and leaves the loop; a denial shows the toast.
                        for (int i = 0; i < permissionsArr.length; i++) {
                            int granted = grantResults[i];
                            String permission = permissions[i];
                            if (TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permission)) {
                                if (granted == PackageManager.PERMISSION_GRANTED) {
                                    downloadPdf(download_url, file_name, callback);
                                    return;
                                }
                                DisplayUtils.showToast(activity, activity.getResources().getString(R.string.cj_pay_permission_storage_title));
                            }
                        }
                    }
                });
            }
        } else {
            jsCallback.respond(JsResponseBuilder.build(activity.getString(R.string.cj_pay_h5_result_illegal_params)));
        }

        Map<String, String> params = new HashMap<>();
        params.put("download_url", download_url);
        params.put("file_name", file_name);
        JsbReporter.reportInvoke("ttcjpay.downloadFile", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * The target folder is caijing/protocol in the app's external files directory. The body is
     * read fully into memory on the ThreadHelper task and written to that folder; success is
     * reported only then, and the viewer is started afterwards. Any Throwable on the way, or an
     * HTTP failure, reports failure.
     */
    private void downloadPdf(String download_url, String file_name, PdfDownloadCallback callback) {
        File dir = activity.getExternalFilesDir("caijing" + "/protocol");

        host.onBackPressed();
        HttpRequest.download(download_url, new DownloadCallback() {
            @Override
            public void onSuccess(final InputStream inputStream) {
                ThreadHelper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte[] data = readStreamToBytes(inputStream);
                            if (!dir.exists()) {
                                dir.mkdir();
                            }
                            // 只保留文件名，防止写到目录之外
                            String fileName = file_name.isEmpty()
                                    ? System.currentTimeMillis() + "-协议.pdf"
                                    : new File(file_name).getName();
                            // With an empty file_name the saved name is the current milliseconds
                            // plus a fixed suffix, such as <millis>-协议.pdf; otherwise only the
                            // last path segment is kept, so a/b/c.pdf is saved as c.pdf.
                            File file = new File(dir + File.separator + fileName);
                            FileOutputStream fos = new FileOutputStream(file);
                            fos.write(data);
                            fos.close();
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            // Success is reported before openPdfFile runs, so a missing PDF viewer
                            // does not change the reply.
                            callback.onDownloaded(true);

                            openPdfFile(file);
                        } catch (Throwable e) {
                            callback.onDownloaded(false);
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                callback.onDownloaded(false);
            }
        });
    }

    /**
     * Reads in 1024-byte chunks until read returns -1: a 2500-byte body arrives as 1024, 1024 and
     * 452 bytes. The input stream is not closed here; downloadPdf closes it after writing.
     */
    private byte[] readStreamToBytes(InputStream inStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        return outStream.toByteArray();
    }

    private void openPdfFile(File file) {
        if (file.exists()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Grant temporary read permission to the content URI
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);

                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String authority = activity.getPackageName() + ".ttcjpay.fileprovider";
                    uri = FileProvider.getUriForFile(activity, authority, file);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.setDataAndType(uri, "application/pdf");
                activity.startActivity(intent);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Delegates picking to MediaHelper, which answers through the callback; only the camera and
     * source types are reported.
     */
    @BridgeMethod(name = "ttcjpay.chooseMedia")
    public void chooseMedia(@BridgeContext JsCallback jsCallback,
                            @BridgeParam(name = "camera_type") String cameraType,
                            @BridgeParam(name = "source_type") String sourceType,
                            @BridgeParam(name = "compress_size") int compressSize,
                            @BridgeParam(name = "save_to_dcim") String saveToDcim) {
        MediaHelper.INSTANCE.chooseMedia(jsCallback, cameraType, sourceType, compressSize, saveToDcim);

        Map<String, String> params = new HashMap<>();
        params.put("camera_type", cameraType);
        params.put("source_type", sourceType);
        JsbReporter.reportInvoke("ttcjpay.chooseMedia", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Delegates the upload to MediaHelper. compress_limit is declared with Integer.MAX_VALUE as
     * its default for when the page omits it. The report includes public_key but not isec_key.
     */
    @BridgeMethod(name = "ttcjpay.uploadMedia")
    public void uploadMedia(@BridgeContext JsCallback jsCallback,
                            @BridgeParam(name = "file_path") String filePath,
                            @BridgeParam(name = "header") String header,
                            @BridgeParam(name = "params") String params,
                            @BridgeParam(name = "public_key") String publicKey,
                            @BridgeParam(name = "isec_key") String isecKey,
                            @BridgeParam(name = "compress_limit", defaultValue = Integer.MAX_VALUE) int compressLimit,
                            @BridgeParam(name = "url") String url) {
        MediaHelper.INSTANCE.uploadMedia(jsCallback, filePath, header, params, publicKey, isecKey, compressLimit, url);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("file_path", filePath);
        paramsMap.put("header", header);
        paramsMap.put("params", params);
        paramsMap.put("public_key", publicKey);
        paramsMap.put("compress_limit", String.valueOf(compressLimit));
        paramsMap.put("url", url);
        JsbReporter.reportInvoke("ttcjpay.uploadMedia", host.getAppId(), JsbReporter.Container.Web, paramsMap, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Logs at the level named exactly INFO, WARN or ERROR, and at debug for anything else. An
     * empty tag sets forceLog, which is passed to the logger as its third argument.
     */
    @BridgeMethod(name = "ttcjpay.alog")
    public void alog(
            @BridgeParam(name = "level") String level,
            @BridgeParam(name = "tag") String tag,
            @BridgeParam(name = "log") String log) {

        boolean forceLog = TextUtils.isEmpty(tag);
        switch (level) {
            case "INFO":
                CJPayLogger.logInfo(tag, log, forceLog);
                break;
            case "WARN":
                CJPayLogger.logWarn(tag, log, forceLog);
                break;
            case "ERROR":
                CJPayLogger.logError(tag, log, forceLog);
                break;
            default:
                CJPayLogger.logDebug(tag, log, forceLog);
                break;
        }

        Map<String, String> params = new HashMap<>();
        params.put("tag", tag);
        params.put("log", log);
        params.put("level", level);
        JsbReporter.reportInvoke("ttcjpay.alog", host.getAppId(), JsbReporter.Container.Web, params, host.getBaseUrl(), host.getTitle());
    }

    /**
     * Answers with the host's timing info. The report runs only after a successful reply, because
     * both sit in the same try, and any failure is dropped without a reply.
     */
    @BridgeMethod(name = "ttcjpay.getH5InitTime")
    public void getH5InitTime(@BridgeContext JsCallback jsCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            H5TimingInfo info = host.getState();
            jsonObject.put("time", info.getTime());
            jsonObject.put("timestamp", info.timestamp);
            jsonObject.put("timestamp_on_create", info.timestampOnCreate);
            jsonObject.put("timestamp_load_url", info.timestampLoadUrl);
            jsonObject.put("timestamp_load_resource", info.timestampLoadResource);
            jsonObject.put("timestamp_on_page_started", info.timestampOnPageStarted);
            jsCallback.respond(JsResponseBuilder.build(jsonObject));

            JsbReporter.reportInvoke("ttcjpay.getH5InitTime", host.getAppId(), JsbReporter.Container.Web, null, host.getBaseUrl(), host.getTitle());
        } catch (Exception e) {

        }
    }

    /**
     * Answers {is_vip: boolean} from SettingsManager, with the same silent failure handling as
     * getH5InitTime: no reply and no report when anything throws.
     */
    @BridgeMethod(name = "ttcjpay.vipInfo")
    public void getVipInfo(@BridgeContext JsCallback jsCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("is_vip", SettingsManager.getInstance().isVip());
            jsCallback.respond(JsResponseBuilder.build(jsonObject));

            JsbReporter.reportInvoke("ttcjpay.vipInfo", host.getAppId(), JsbReporter.Container.Web, null, host.getBaseUrl(), host.getTitle());
        } catch (Exception e) {

        }
    }

    @BridgeMethod(name = "ttcjpay.updatePayTypeInfo")
    public void updatePayTypeInfo(
            @BridgeParam(name = "default_pay_channel") String default_pay_channel,
            @BridgeParam(name = "pay_channels") String pay_channels,
            @BridgeParam(name = "app_id") String app_id,
            @BridgeParam(name = "merchant_id") String merchant_id) {
    }

}
