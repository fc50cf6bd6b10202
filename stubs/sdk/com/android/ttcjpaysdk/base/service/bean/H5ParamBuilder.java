// Stand-in for the CJPay SDK's H5 page request (com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder):
// what an H5 page is opened with.
package com.android.ttcjpaysdk.base.service.bean;

import android.content.Context;

import org.json.JSONObject;

public class H5ParamBuilder {
    private Context context;
    private String url;
    private String title;
    private JSONObject hostInfo;
    private JSONObject orderInfo;
    private JSONObject riskInfo;
    private String referer;
    private String callbackId;
    private String cashDeskScene;
    private String enterFrom;
    private String extendParams;
    private String hostBackUrl;
    private String navigationBarColor;
    private String requestType;
    private int screenType;
    private boolean hideWebView;
    private boolean needTransparentActivity;
    private boolean disableH5History;

    public H5ParamBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public H5ParamBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public H5ParamBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public H5ParamBuilder setHostInfo(JSONObject hostInfo) {
        this.hostInfo = hostInfo;
        return this;
    }

    public H5ParamBuilder setOrderInfo(JSONObject orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }

    public H5ParamBuilder setRiskInfo(JSONObject riskInfo) {
        this.riskInfo = riskInfo;
        return this;
    }

    public H5ParamBuilder setReferer(String referer) {
        this.referer = referer;
        return this;
    }

    public H5ParamBuilder setCallbackId(String callbackId) {
        this.callbackId = callbackId;
        return this;
    }

    public H5ParamBuilder setCashDeskScene(String cashDeskScene) {
        this.cashDeskScene = cashDeskScene;
        return this;
    }

    public H5ParamBuilder setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
        return this;
    }

    public H5ParamBuilder setExtendParams(String extendParams) {
        this.extendParams = extendParams;
        return this;
    }

    public H5ParamBuilder setHostBackUrl(String hostBackUrl) {
        this.hostBackUrl = hostBackUrl;
        return this;
    }

    public H5ParamBuilder setNavigationBarColor(String navigationBarColor) {
        this.navigationBarColor = navigationBarColor;
        return this;
    }

    public H5ParamBuilder setRequestType(String requestType) {
        this.requestType = requestType;
        return this;
    }

    public H5ParamBuilder setScreenType(int screenType) {
        this.screenType = screenType;
        return this;
    }

    public H5ParamBuilder setHideWebView(boolean hideWebView) {
        this.hideWebView = hideWebView;
        return this;
    }

    public H5ParamBuilder setNeedTransparentActivity(boolean needTransparentActivity) {
        this.needTransparentActivity = needTransparentActivity;
        return this;
    }

    public H5ParamBuilder setDisableH5History(boolean disableH5History) {
        this.disableH5History = disableH5History;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public JSONObject getHostInfo() {
        return hostInfo;
    }

    public H5ParamBuilder setExtendParams(java.util.Map<String, String> extendParams) {
        return setExtendParams(extendParams == null ? null : new org.json.JSONObject(extendParams).toString());
    }

    public H5ParamBuilder setCallbackId(int callbackId) {
        return setCallbackId(String.valueOf(callbackId));
    }

    public H5ParamBuilder setFormData(String formData) {
        this.formData = formData;
        return this;
    }

    public String getFormData() {
        return formData;
    }

    private String formData;
}
