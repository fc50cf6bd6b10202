/*
 * One-method callback signalling that work is done, carrying no data.
 */
package com.android.ttcjpaysdk.base.network;

public interface SimpleCallback {
    void onDone();
}
