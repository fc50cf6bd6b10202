/*
 * Fluent builder that gathers request settings and produces an HttpTaskImpl filled with them.
 * build picks the payload by one rule: a non-null JSON body yields a JSON task, and otherwise the
 * form params are used. buildGet passes query params instead of a body. The builder keeps the map
 * and JSON references as given, without copying them, and sends nothing itself; callers run the
 * returned task.
 */
package com.bytedance.sdk.empay.proguard.http;

import java.util.Map;

import org.json.JSONObject;

public class HttpTaskFactory {

    public static RequestBuilder2 newBuilder() {
        return new RequestBuilder2();
    }

    public static class RequestBuilder2 {
        private String url;
        private Map<String, String> params;
        private JSONObject jsonBody;
        private Map<String, String> headers;
        private Map<String, String> queryParams;
        private HttpCallback callback;
        private boolean async = false;

        public RequestBuilder2 setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder2 setAsync(boolean async) {
            this.async = async;
            return this;
        }

        public RequestBuilder2 setCallback(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        public RequestBuilder2 setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public RequestBuilder2 setJsonBody(JSONObject jsonBody) {
            this.jsonBody = jsonBody;
            return this;
        }

        public RequestBuilder2 setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Override point: a subclass can return another HttpTask implementation, and build and
         * buildGet will both fill it the same way.
         */
        protected HttpTask createTask() {
            return new HttpTaskImpl();
        }

        /**
         * Null params or headers are accepted here, because HttpTaskImpl skips null maps when it
         * builds the request.
         */
        protected HttpTask createFormTask(String url, Map<String, String> params, HttpCallback callback, Map<String, String> headers) {
            HttpTask task = createTask();
            task.setUrl(url);
            task.setFormParams(params);
            task.setCallback(callback);
            task.setHeaders(headers);
            return task;
        }

        protected HttpTask createJsonTask(String url, JSONObject jsonBody, HttpCallback callback, Map<String, String> headers) {
            HttpTask task = createTask();
            task.setUrl(url);
            task.setJsonBody(jsonBody);
            task.setCallback(callback);
            task.setHeaders(headers);
            return task;
        }

        public HttpTask build() {
            // Example: after setParams(map) and setJsonBody(obj), jsonBody is non-null, so this
            // branch runs and the params map is never passed to the task.
            if (jsonBody != null) {
                return createJsonTask(url, jsonBody, callback, headers);
            } else {
                return createFormTask(url, params, callback, headers);
            }
        }

        /**
         * Builds a task meant for enqueue(); unlike build, it passes on neither params nor
         * jsonBody.
         */
        public HttpTask buildGet() {
            HttpTask task = createTask();
            task.setUrl(url);
            task.setQueryParams(queryParams);
            task.setCallback(callback);
            task.setHeaders(headers);
            return task;
        }
    }
}
