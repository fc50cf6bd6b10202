// Stand-in for the CJPay runtime's outer pay service (implements IOuterPayService): a plain loading
// indicator, the error dialog built by the project's own DialogFactory, and the outer flow's status
// handed to the host's CJOuterPayCallback.
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;
import android.app.ProgressDialog;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.bytedance.sdk.empay.proguard.dialog.CommonDialog;
import com.bytedance.sdk.empay.proguard.dialog.DialogFactory;
import com.bytedance.sdk.empay.proguard.dialog.DialogParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.WeakHashMap;

class OuterPayService implements IOuterPayService {
    private final WeakHashMap<Activity, ProgressDialog> loadings = new WeakHashMap<>();

    @Override
    public void startLoading(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ProgressDialog loading = new ProgressDialog(activity);
        loading.setCancelable(false);
        loading.show();
        loadings.put(activity, loading);
    }

    @Override
    public void hideLoading(Activity activity, boolean success, String message, boolean immediately) {
        ProgressDialog loading = loadings.remove(activity);
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    public void showSingleBtnErrorDialog(Activity activity, int mode, String message) {
        DialogParams params = DialogFactory.createParams(activity);
        if (params == null) {
            return;
        }
        CommonDialog[] dialog = new CommonDialog[1];
        params.setTitle(message == null || message.isEmpty() ? activity.getString(com.alralin.empay.R.string.cj_pay_network_exception) : message)
                .setExtraText(activity.getString(android.R.string.ok))
                .setExtraClickListener(view -> {
                    dialog[0].dismiss();
                    onFinishCallback(activity, mode, "2", "");
                    activity.finish();
                });
        dialog[0] = DialogFactory.createDialog(params);
        if (dialog[0] != null) {
            dialog[0].show();
        }
    }

    @Override
    public void onFinishCallback(Activity activity, int mode, String status, String result) {
        CJOuterPayCallback callback = CJPayCallBackCenter.getInstance().getOuterPayCallback();
        if (callback == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("code", status);
            json.put("msg", result);
            json.put("mode", mode);
        } catch (JSONException ignored) {
            // the keys are fixed strings
        }
        callback.onPayResult(json.toString());
    }

    /** The stand-in runtime has no binding or signing flow: the user is answered as having left it. */
    @Override
    public void startOuterProcess(Activity activity, android.content.Intent intent, JSONObject bizData, CJOuterPayCallback callback) {
        if (callback != null) {
            callback.onPayResult("{\"code\":\"1\",\"msg\":\"\"}");
        }
    }
}
