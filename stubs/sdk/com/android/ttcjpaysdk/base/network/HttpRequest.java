// Stand-in for the CJPay SDK's HTTP facade (com.android.ttcjpaysdk.base.network.HttpRequest) over OkHttp:
// GET, form and JSON POST answering JSON on the main thread, and downloads.
package com.android.ttcjpaysdk.base.network;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).build();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Call get(String url, Map<String, String> headers, NetCallback callback) {
        return send(builder(url, null, headers).get().build(), callback);
    }

    public static Call postForm(String url, Map<String, String> params, Map<String, String> headers, NetCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return send(builder(url, null, headers).post(form.build()).build(), callback);
    }

    public static Call postJson(String url, Map<String, String> queryParams, Map<String, String> headers, String body, NetCallback callback) {
        RequestBody requestBody = RequestBody.create(body == null ? "{}" : body, JSON);
        return send(builder(url, queryParams, headers).post(requestBody).build(), callback);
    }

    public static void download(String url, DownloadCallback callback) {
        CLIENT.newCall(builder(url, null, null).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body().byteStream());
                } else {
                    response.close();
                    callback.onFailure();
                }
            }
        });
    }

    public static JSONObject buildErrorResponse(String url) {
        JSONObject error = new JSONObject();
        try {
            error.put("error_code", 1);
            error.put("error_message", "network error");
            error.put("url", url);
        } catch (JSONException ignored) {
            // the keys are fixed strings
        }
        return error;
    }

    private static Request.Builder builder(String url, Map<String, String> queryParams, Map<String, String> headers) {
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        if (queryParams != null) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                httpUrl.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(httpUrl.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder;
    }

    private static Call send(Request request, NetCallback callback) {
        Call call = CLIENT.newCall(request);
        String url = request.url().toString();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json = null;
                try (Response closing = response) {
                    if (response.isSuccessful() && response.body() != null) {
                        json = new JSONObject(response.body().string());
                    }
                } catch (IOException | JSONException ignored) {
                    // answered as a failure below
                }
                deliver(callback, json, url);
            }
        });
        return call;
    }

    private static void deliver(NetCallback callback, JSONObject json, String url) {
        if (callback == null) {
            return;
        }
        MAIN.post(() -> {
            if (json != null) {
                callback.onResponse(json);
            } else {
                callback.onFailure(buildErrorResponse(url));
            }
        });
    }
}
