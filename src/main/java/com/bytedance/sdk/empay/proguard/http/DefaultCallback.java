package com.bytedance.sdk.empay.proguard.http;

import android.util.Log;

import okhttp3.Response;

/**
 * For tasks sent without a callback of their own: the outcome is only logged.
 */
public class DefaultCallback extends HttpCallback {
    private static final String TAG = "HttpManager";

    /**
     * The task's sender gets no answer either way.
     */
    @Override
    protected void onTaskFailed(HttpTask task) {
        Log.w(TAG, "request failed: " + task);
    }

    @Override
    protected void onTaskResponse(String content, HttpTask task, Response response) {
        // Logged for any status code, 2xx or not; the content itself is not logged.
        Log.d(TAG, "response " + response.code() + " for " + response.request().url());
    }
}
