// Stand-in for the CJPay SDK's Alipay auth service interface (com.android.ttcjpaysdk.base.service.ICJPayAlipayAuthService).
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback;

public interface ICJPayAlipayAuthService {
    void authAlipay(Activity activity, String authInfo, boolean showLoading, TTCJPayAlipayAuthCallback callback);
}
