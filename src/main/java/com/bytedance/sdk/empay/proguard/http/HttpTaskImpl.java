/*
 * Mutable HttpTask that holds request settings and builds OkHttp requests from them on demand. The
 * form and JSON builders make POST requests tagged with the task itself, which is how HttpCallback
 * finds the task again. The GET builder adds query parameters to the URL and sets no tag. execute
 * and enqueue delegate to the HttpManager singleton, which calls back into the build methods, so
 * all settings must be in place before either call. Each build reads the current fields, so one
 * task can be rebuilt and sent again.
 */
package com.bytedance.sdk.empay.proguard.http;

import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class HttpTaskImpl implements HttpTask {
    private String url;

    private Map<String, String> formParams;

    private JSONObject jsonBody;

    private Map<String, String> queryParams;
    private Map<String, String> headers;

    private HttpCallback callback;
    private Call call;

    @Override
    public void setQueryParams(Map<String, String> params) {
        this.queryParams = params;
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public void setFormParams(Map<String, String> params) {
        this.formParams = params;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public HttpCallback getCallback() {
        return callback;
    }

    @Override
    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }


    @Override
    public void execute(boolean sync) {
        // Defaults to a form POST.
        execute(sync, false);
    }

    @Override
    public void execute(boolean sync, boolean json) {
        HttpManager.getInstance().execute(this, sync, json);
    }

    @Override
    public void enqueue() {
        // Always sends an asynchronous GET built by buildGetRequest, whatever form or JSON payload
        // was set.
        HttpManager.getInstance().enqueueGet(this);
    }

    @Override
    public Request buildFormRequest() {
        FormBody.Builder builder = new FormBody.Builder();
        // A null map still gives a POST, with an empty form body.
        if (null != formParams) {
            for (String key : formParams.keySet()) {
                builder.add(key, formParams.get(key));
            }
        }
        FormBody body = builder.build();
        // tag(this) ties the request back to this task so that HttpCallback.getTask can return it.
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(body)
                .tag(this);

        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Request request = requestBuilder.build();

        return request;
    }

    @Override
    public Request buildJsonRequest() {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // Without a JSON body an empty string is posted, still labelled application/json.
        RequestBody body = RequestBody.create(JSON, jsonBody != null ? jsonBody.toString() : "");
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body)
                .tag(this);
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    @Override
    public void setJsonBody(JSONObject jsonBody) {
        this.jsonBody = jsonBody;
    }

    @Override
    public Call getCall() {
        return this.call;
    }

    @Override
    public Request buildGetRequest() {
        // url must be an absolute http or https URL; HttpUrl.parse returns null otherwise, and the
        // chained newBuilder call then throws.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        if (null != queryParams) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder()
                .url(urlBuilder.build());
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }
}
