/*
 * Immutable holder of one request's time, parameter map, JSON callback and URL; the constructor
 * stores the map reference as given, without copying.
 */
package com.android.ttcjpaysdk.base.network;

import java.util.Map;

final class RequestHolder {
    final long val$time;
    final Map val$params;
    final JsonCallback val$callback;
    final String val$url;

    RequestHolder(long time, Map params, JsonCallback callback, String url)
    {
        val$time = time;
        val$params = params;
        val$callback = callback;
        val$url = url;
    }
}
