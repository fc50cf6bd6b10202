/*
 * Describes one HTTP request. Setters collect the URL, headers, callback and a form, JSON or query
 * payload, and the build methods turn these into an OkHttp Request. execute and enqueue hand the
 * task itself to the shared manager.
 */
package com.bytedance.sdk.empay.proguard.http;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public interface HttpTask {
    // 设置Url
    void setUrl(String url);

    // 设置表单式
    void setFormParams(Map<String, String> params);

    // 设置Json
    void setJsonBody(JSONObject jsonBody);

    void setQueryParams(Map<String, String> params);

    // 构造表单式请求
    Request buildFormRequest();

    // 构造json格式请求
    Request buildJsonRequest();

    // 构造Get请求
    Request buildGetRequest();

    // 设置header
    void setHeaders(Map<String, String> headers);

    // 设置回调
    void setCallback(HttpCallback callback);

    /**
     * May return null, in which case the manager falls back to its default callback.
     */
    HttpCallback getCallback();

    // 同步执行
    void execute(boolean sync);

    // 同步执行
    void execute(boolean sync, boolean json);

    // 全部异步执行
    void enqueue();

    Call getCall();
}
