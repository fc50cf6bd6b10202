// Stand-in for the CJPay SDK's outer pay result callback (com.android.ttcjpaysdk.base.service.CJOuterPayCallback).
package com.android.ttcjpaysdk.base.service;

public interface CJOuterPayCallback {
    /** The result as JSON text: "code" and "msg", with "extra" when there is one. */
    void onPayResult(String result);
}
