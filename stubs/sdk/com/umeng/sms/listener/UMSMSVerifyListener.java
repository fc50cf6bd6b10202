// Stand-in for the Umeng SMS code check callbacks (com.umeng.sms.listener.UMSMSVerifyListener).
package com.umeng.sms.listener;

public interface UMSMSVerifyListener {
    void verifySuccess(String token);

    void verifyFailed(int errCode, String errMsg);
}
