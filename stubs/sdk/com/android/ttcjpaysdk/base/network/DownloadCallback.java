// Stand-in for the CJPay SDK's download callback (com.android.ttcjpaysdk.base.network.DownloadCallback).
package com.android.ttcjpaysdk.base.network;

import java.io.InputStream;

public interface DownloadCallback {
    void onSuccess(InputStream inputStream);

    void onFailure();
}
