/*
 * Holds one OkHttpClient for the process and runs HttpTask requests through it. The client is
 * built once, when getInstance first loads the holder class, with a 10-second connect timeout and
 * the interceptors the registry returns at that moment; later changes to the registry do not reach
 * the built client. execute builds a form or JSON POST from the task and either runs it on the
 * calling thread or enqueues it, while enqueueGet always enqueues a GET. Both use a shared default
 * callback when the task has none.
 */
package com.bytedance.sdk.empay.proguard.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpManager {

    private OkHttpClient client;

    private HttpManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);

        if (InterceptorRegistry.getInterceptors() != null) {
            for (Interceptor interceptor : InterceptorRegistry.getInterceptors()) {
                builder.addInterceptor(interceptor);
            }
        }

        client = builder.build();
    }

    /**
     * The JVM initialises this nested class only on first access, which gives a lazy, thread-safe
     * single instance without locking.
     */
    private static class InstanceHolder {
        private static HttpManager instance = new HttpManager();
    }

    public static HttpManager getInstance() {
        return InstanceHolder.instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Used for any task whose getCallback returns null.
     */
    private Callback defaultCallback = new DefaultCallback();

    /**
     * json true builds the request from the task's JSON body and false from its form params; both
     * give a POST.
     */
    public void execute(HttpTask task, boolean sync, boolean json) {
        Callback callback = task.getCallback() != null ? task.getCallback() : defaultCallback;
        Request request = json ? task.buildJsonRequest() : task.buildFormRequest();
        Call call = client.newCall(request);
        // In sync mode the call blocks the current thread and the callback runs on that same
        // thread, with an IOException routed to onFailure as OkHttp would do for an async call.
        if (sync) {
            try {
                Response response = call.execute();
                callback.onResponse(call, response);
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(call, e);
            }
        } else {
            // Returns at once; OkHttp invokes the callback later on its dispatcher thread.
            call.enqueue(callback);
        }

    }

    public void enqueueGet(HttpTask task) {
        Callback callback = task.getCallback() != null ? task.getCallback() : defaultCallback;
        Request request = task.buildGetRequest();
        Call call = client.newCall(request);
        call.enqueue(callback);
    }

}
