/*
 * Receives the H5Params of an opened page, split by whether the params describe a scheme launch.
 */
package com.bytedance.sdk.empay.proguard.host;

import com.bytedance.sdk.empay.proguard.bean.H5Params;

public interface WebViewListener {
    void onNonSchemeOpened(H5Params info);

    void onSchemeOpened(H5Params info);
}
