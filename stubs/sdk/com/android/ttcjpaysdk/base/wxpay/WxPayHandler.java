// Stand-in for the CJPay SDK's WeChat pay handler (com.android.ttcjpaysdk.base.wxpay.WxPayHandler): one
// WeChat payment, keyed by its prepay id; hands WeChat's result to the listener once and leaves the manager.
package com.android.ttcjpaysdk.base.wxpay;

import com.android.ttcjpaysdk.base.paymentbasis.PayResultListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxPayHandler implements PayResultListener {
    private final IWXAPI wxApi;
    private final String prepayId;
    private final PayResultListener listener;

    public WxPayHandler(IWXAPI wxApi, String prepayId, PayResultListener listener) {
        this.wxApi = wxApi;
        this.prepayId = prepayId;
        this.listener = listener;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public String getPrepayId() {
        return prepayId;
    }

    @Override
    public void onPayResult(String code) {
        WxPayManager.getInstance().remove(this);
        if (listener != null) {
            listener.onPayResult(code);
        }
    }
}
