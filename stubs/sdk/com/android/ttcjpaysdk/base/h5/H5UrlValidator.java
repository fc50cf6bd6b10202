// Stand-in for the CJPay SDK's download URL check (com.android.ttcjpaysdk.base.h5.H5UrlValidator): http(s) only.
package com.android.ttcjpaysdk.base.h5;

import android.webkit.URLUtil;

public class H5UrlValidator {
    public static boolean isValid(String url) {
        return URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url);
    }
}
