/*
 * Typed result on success; error code and message strings on failure.
 */
package com.android.ttcjpaysdk.base.network;

public interface ResultCallback<T> {
     void onSuccess(T t);

     void onFailure(String errorCode, String errorMessage);
}
