// Stand-in for the Umeng one-tap verify SDK (com.umeng.umverify.UMVerifyHelper): the SIM's number is the
// system property stub.umeng.phone; the token for it comes from the Umeng cloud stand-in.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

public class UMVerifyHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private UMTokenResultListener listener;

    private UMVerifyHelper(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper(listener);
    }

    private static String simPhone() {
        String phone = System.getProperty("stub.umeng.phone", "");
        return phone.matches("1\\d{10}") ? phone : null;
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; Umeng's helper needs this secret before it checks or issues tokens.
     */
    public void setAuthSDKInfo(String secretInfo) {
    }

    private void answer(boolean success, String json) {
        if (listener == null) return;
        if (success) listener.onTokenSuccess(json);
        else listener.onTokenFailed(json);
    }

    public void checkEnvAvailable(int type) {
        final boolean available = simPhone() != null;
        MAIN.post(() -> answer(available, UMTokenRet.toJson(available ? UMResultCode.CODE_ERROR_ENV_CHECK_SUCCESS : UMResultCode.CODE_ERROR_NO_SIM_FAIL,
                available ? "one-tap sign-in available" : "no SIM number available", null)));
    }

    /**
     * Ignores the timeout and opens no sign-in page, only posting the callbacks.
     */
    public void getLoginToken(Context context, int timeout) {
        String phone = simPhone();
        if (phone == null) {
            MAIN.post(() -> answer(false, UMTokenRet.toJson(UMResultCode.CODE_ERROR_NO_SIM_FAIL, "no SIM number available", null)));
            return;
        }
        MAIN.post(() -> answer(true, UMTokenRet.toJson(UMResultCode.CODE_START_AUTHPAGE_SUCCESS, "auth page shown", null)));
        UMCloud.call("POST", "umeng/verify/token", phone, null, (result, error) -> {
            String token = result == null ? "" : result.optString("token");
            if (token.isEmpty()) answer(false, UMTokenRet.toJson(UMResultCode.CODE_GET_TOKEN_FAIL, "no token: " + error, null));
            else answer(true, UMTokenRet.toJson(UMResultCode.CODE_SUCCESS, "token issued", token));
        });
    }

    /**
     * Does nothing here; Umeng's helper closes its sign-in page on this call.
     */
    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }
}
