// Stand-in for the Umeng SMS code SDK (com.umeng.sms.UMSMS): the Umeng cloud stand-in issues the code,
// the handset's inbox shows it as a toast, and the cloud checks it.
package com.umeng.sms;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.umeng.sms.listener.UMSMSCodeListener;
import com.umeng.sms.listener.UMSMSVerifyListener;
import com.umeng.umverify.UMCloud;

public class UMSMS {
    public static final int ERROR_REQUEST = 1001;
    public static final int ERROR_WRONG_CODE = 1002;

    public static void getCode(final Context context, final String phone, final UMSMSCodeListener listener) {
        UMCloud.call("POST", "umeng/sms/send", phone, null, (sent, error) -> {
            if (sent == null) {
                listener.getCodeFailed(ERROR_REQUEST, String.valueOf(error));
                return;
            }
            listener.getCodeSuccess(sent.toString());
            UMCloud.call("GET", "umeng/sms/inbox", phone, null, (message, inboxError) -> {
                if (message == null) return;
                Log.i("UMSMS", "SMS to " + phone + ": " + message.optString("text"));
                Toast.makeText(context.getApplicationContext(), message.optString("text"), Toast.LENGTH_LONG).show();
            });
        });
    }

    public static void verifyCode(Context context, final String phone, String code, final UMSMSVerifyListener listener) {
        UMCloud.call("POST", "umeng/sms/verify", phone, code, (result, error) -> {
            if (result == null) listener.verifyFailed(ERROR_REQUEST, String.valueOf(error));
            else if (result.optBoolean("success")) listener.verifySuccess(phone);
            else listener.verifyFailed(ERROR_WRONG_CODE, "wrong or expired code");
        });
    }
}
