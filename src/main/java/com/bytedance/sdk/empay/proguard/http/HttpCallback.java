/*
 * Turns OkHttp's Callback into task-level hooks. On either outcome it recovers the HttpTask
 * attached to the request as its tag and hands it to the subclass. A failure prints its stack
 * trace before onTaskFailed runs. A response has its body read fully into a string before
 * onTaskResponse runs.
 */
package com.bytedance.sdk.empay.proguard.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class HttpCallback implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        onTaskFailed(getTask(call.request()));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read into memory once here, because OkHttp response bodies can be consumed
        // only once; subclasses should use content and not read response.body() again.
        onTaskResponse(response.body().string(), getTask(response.request()), response);
    }

    /**
     * Returns null when the request has no tag or a tag of another type; requests from
     * HttpTaskImpl.buildGetRequest set no tag, so they reach the hooks with a null task.
     */
    protected HttpTask getTask(Request request) {
        if (null != request) {
            Object tag = request.tag();
            if (tag instanceof HttpTask) {
                return (HttpTask) tag;
            }
        }
        return null;
    }

    protected abstract void onTaskFailed(HttpTask task);

    protected abstract void onTaskResponse(String content, HttpTask task, Response response);
}
