/*
 * Receives response data as an InputStream, plus a separate completion signal.
 */
package com.android.ttcjpaysdk.base.network;

import java.io.InputStream;

public interface StreamCallback {

    void onStreamReceived(InputStream is);

    void onComplete();

}
