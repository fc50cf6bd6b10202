// Stand-in for the CJPay SDK's pay result (com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult).
package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

public class TTCJPayResult {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_CANCEL = 104;

    private final int code;
    private final Map<String, String> callBackInfo;

    public TTCJPayResult(int code, Map<String, String> callBackInfo) {
        this.code = code;
        this.callBackInfo = callBackInfo;
    }

    public int getCode() {
        return code;
    }

    public Map<String, String> getCallBackInfo() {
        return callBackInfo;
    }

    public int describeContents() {
        return 0;
    }
}
