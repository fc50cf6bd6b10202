// Stand-in for the CJPay SDK's outer pay service interface (com.android.ttcjpaysdk.base.service.IOuterPayService).
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

public interface IOuterPayService {
    void startLoading(Activity activity);

    void hideLoading(Activity activity, boolean success, String message, boolean immediately);

    void showSingleBtnErrorDialog(Activity activity, int mode, String message);

    /** Ends an outer flow: status "0" done, "1" cancelled, "2" returned or gave up. */
    void onFinishCallback(Activity activity, int mode, String status, String result);

    /** Runs an outer flow that skips the counter (binding with withdraw, sign only). */
    void startOuterProcess(Activity activity, android.content.Intent intent, org.json.JSONObject bizData, CJOuterPayCallback callback);
}
