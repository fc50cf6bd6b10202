// Stand-in for the Umeng SMS code callbacks (com.umeng.sms.listener.UMSMSCodeListener).
package com.umeng.sms.listener;

public interface UMSMSCodeListener {
    void getCodeSuccess(String ret);

    void getCodeFailed(int errCode, String errMsg);
}
