// Stand-in for the Umeng one-tap and SMS verify SDK (com.umeng.umverify.UMVerifyHelper). The SIM's
// number is the system property stub.umeng.phone; codes and tokens are HMAC-SHA256 values keyed
// by the system property stub.umeng.secret, which the stand-in server shares to check them:
// SMS code = first 4 bytes of HMAC("sms:" + phone) as unsigned int mod 1000000, six digits;
// token = base64url(phone) + "." + hex(HMAC("token:" + phone)).
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.umeng.sms.listener.UMSMSCodeListener;
import com.umeng.umverify.model.UMTokenRet;
import com.umeng.umverify.listener.UMTokenResultListener;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UMVerifyHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;
    private UMTokenResultListener listener;

    private UMVerifyHelper(Context context, UMTokenResultListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper(context, listener);
    }

    private static byte[] hmac(String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(System.getProperty("stub.umeng.secret", "umeng-stand-in").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String smsCode(String phone) {
        byte[] digest = hmac("sms:" + phone);
        long value = ((digest[0] & 0xFFL) << 24) | ((digest[1] & 0xFFL) << 16) | ((digest[2] & 0xFFL) << 8) | (digest[3] & 0xFFL);
        return String.format(Locale.ROOT, "%06d", value % 1000000);
    }

    static String token(String phone) {
        StringBuilder hex = new StringBuilder();
        for (byte b : hmac("token:" + phone)) hex.append(String.format(Locale.ROOT, "%02x", b));
        return Base64.encodeToString(phone.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + "." + hex;
    }

    private static String simPhone() {
        String phone = System.getProperty("stub.umeng.phone", "");
        return phone.matches("1\\d{10}") ? phone : null;
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String secretInfo) {
    }

    private void answer(final boolean success, final String json) {
        MAIN.post(() -> {
            if (listener == null) return;
            if (success) listener.onTokenSuccess(json);
            else listener.onTokenFailed(json);
        });
    }

    public void checkEnvAvailable(int type) {
        if (simPhone() == null) answer(false, UMTokenRet.toJson(UMResultCode.CODE_ERROR_NO_SIM_FAIL, "no SIM number available", null));
        else answer(true, UMTokenRet.toJson(UMResultCode.CODE_ERROR_ENV_CHECK_SUCCESS, "one-tap sign-in available", null));
    }

    public void getLoginToken(Context context, int timeout) {
        String phone = simPhone();
        if (phone == null) {
            answer(false, UMTokenRet.toJson(UMResultCode.CODE_ERROR_NO_SIM_FAIL, "no SIM number available", null));
            return;
        }
        answer(true, UMTokenRet.toJson(UMResultCode.CODE_START_AUTHPAGE_SUCCESS, "auth page shown", null));
        answer(true, UMTokenRet.toJson(UMResultCode.CODE_GET_TOKEN_SUCCESS, "token issued", token(phone)));
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    public void getVerifyCode(final String phone, final UMSMSCodeListener codeListener) {
        MAIN.post(() -> {
            if (phone == null || !phone.matches("1\\d{10}")) {
                codeListener.getCodeFailed(Integer.parseInt(UMResultCode.CODE_ERROR_PHONE_NUMBER_INVALID), "invalid phone number");
                return;
            }
            String message = "【短信】验证码 " + smsCode(phone) + "，用于登录";
            Log.i("UMVerifyHelper", "SMS to " + phone + ": " + message);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            codeListener.getCodeSuccess(UMTokenRet.toJson(UMResultCode.CODE_GET_TOKEN_SUCCESS, "code sent", null));
        });
    }
}
