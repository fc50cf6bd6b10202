// Stand-in for the CJPay runtime's Alipay payment service (implements ICJPayAliPaymentService and
// ICJPayAlipayAuthService, as the runtime's service does): billing, plain. The stand-in runtime has no Alipay, so a sign
// request is answered not signed (TTCJPayResult.CODE_CANCEL), and an auth request is answered not authorized through the
// callback's result map (code CODE_CANCEL, msg "not authorized").
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;

import java.util.HashMap;
import java.util.Map;

class AliPaymentService implements ICJPayAliPaymentService, ICJPayAlipayAuthService {
    @Override
    public void independentSign(Activity activity, String signParams, String title, String url, OnSignResultCallback callback) {
        callback.onResult(TTCJPayResult.CODE_CANCEL, "not signed");
    }

    @Override
    public void authAlipay(Activity activity, String authInfo, boolean showLoading, TTCJPayAlipayAuthCallback callback) {
        Map<String, String> result = new HashMap<>();
        result.put("code", String.valueOf(TTCJPayResult.CODE_CANCEL));
        result.put("msg", "not authorized");
        callback.onAuthResult(result);
    }
}
