// Stand-in for the CJPay runtime's Alipay payment service (implements ICJPayAliPaymentService): billing, plain. The
// stand-in runtime has no Alipay, so a sign request is answered not signed (TTCJPayResult.CODE_CANCEL).
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;

class AliPaymentService implements ICJPayAliPaymentService {
    @Override
    public void independentSign(Activity activity, String signParams, String title, String url, OnSignResultCallback callback) {
        callback.onResult(TTCJPayResult.CODE_CANCEL, "not signed");
    }
}
