// Stand-in for the Umeng one-tap verify callbacks (com.umeng.umverify.listener.UMTokenResultListener).
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
