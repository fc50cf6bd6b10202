// Stand-in for the CJPay SDK's service result callback (com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack).
package com.android.ttcjpaysdk.base.service;

public interface ICJPayServiceRetCallBack {
    void onResult(String type, byte[] data);
}
