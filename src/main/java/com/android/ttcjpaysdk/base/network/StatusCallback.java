/*
 * Callback receiving start and finish notifications for one operation.
 */
package com.android.ttcjpaysdk.base.network;

public interface StatusCallback {
    void onFinish();

    void onStart();
}
