// Stand-in for the CJPay SDK's callback hub (com.android.ttcjpaysdk.base.CJPayCallBackCenter): holds what
// the host handed in for a payment (app id, track info, outer pay callback, general pay) and forwards
// events to the TTCJPayObserver of the payment under way. Billing: every pay result it hands on is unpaid
// (TTCJPayResult.CODE_CANCEL) unless a test called TTCJPayUtils.setPaidByTest(true).
package com.android.ttcjpaysdk.base;

import android.content.Context;

import com.android.ttcjpaysdk.base.service.CJOuterPayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CJPayCallBackCenter {
    private static final CJPayCallBackCenter INSTANCE = new CJPayCallBackCenter();

    /** Opens a scheme with a context, as the host's event manager does. */
    public interface SchemeContextOpener {
        void openScheme(Context context, String scheme);
    }

    /** Opens a scheme, as the host's scheme callback does. */
    public interface SchemeOpener {
        void openScheme(String scheme);
    }

    private String appId;
    private JSONObject trackInfo;
    private CJOuterPayCallback outerPayCallback;

    public static CJPayCallBackCenter getInstance() {
        return INSTANCE;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /** Sets the track info that later events of this payment carry. */
    public void a(JSONObject trackInfo) {
        this.trackInfo = trackInfo;
    }

    /** The track info of this payment, or null. */
    public JSONObject p() {
        return trackInfo;
    }

    public void onEvent(String name, JSONObject params) {
        TTCJPayObserver observer = TTCJPayUtils.getInstance().getObserver();
        if (observer == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        for (JSONObject source : new JSONObject[]{trackInfo, params}) {
            if (source == null) {
                continue;
            }
            for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, source.optString(key));
            }
        }
        observer.onEvent(name, map);
    }

    public CJOuterPayCallback getOuterPayCallback() {
        return outerPayCallback;
    }

    public void setOuterPayCallback(CJOuterPayCallback outerPayCallback) {
        this.outerPayCallback = outerPayCallback;
    }

    /** The host's general pay entry; the stand-in host gives none. */
    public IGeneralPay getGeneralPay() {
        return null;
    }

    /** The host's scheme callback; the stand-in host gives none. */
    public SchemeOpener c() {
        return null;
    }

    /** The host's event manager; the stand-in host gives none. */
    public SchemeContextOpener d() {
        return null;
    }

    // cashier: the result of the payment under way, answered to the observer when the counter closes
    private int resultCode = TTCJPayResult.CODE_CANCEL;
    private Map<String, String> callBackInfo = new HashMap<>();

    public CJPayCallBackCenter setResultCode(int code) {
        resultCode = code;
        return this;
    }

    /** Short form of setCallBackInfo. */
    public CJPayCallBackCenter a(Map<String, String> info) {
        return setCallBackInfo(info);
    }

    /** Short form of setResultCode. */
    public CJPayCallBackCenter a(int code) {
        return setResultCode(code);
    }

    /** The host's block dialog; the stand-in host gives none. */
    public BlockDialog getBlockDialog() {
        return null;
    }

    public interface BlockDialog {
        void showBlockDialog(android.app.Activity activity, boolean block, Object extra);
    }


    public CJPayCallBackCenter setCallBackInfo(Map<String, String> info) {
        callBackInfo = info == null ? new HashMap<>() : new HashMap<>(info);
        return this;
    }

    public TTCJPayResult getPayResult() {
        return new TTCJPayResult(TTCJPayUtils.isPaidByTest() ? resultCode : TTCJPayResult.CODE_CANCEL, callBackInfo);
    }

    /** The outer pay callback. */
    public CJOuterPayCallback j() {
        return outerPayCallback;
    }

    public void onMonitorEvent(String name, JSONObject params) {
        TTCJPayObserver observer = TTCJPayUtils.getInstance().getObserver();
        if (observer != null) {
            observer.onMonitor(name, 0, params);
        }
    }

    public void notifyPayResult(Map<String, String> info) {
        setCallBackInfo(info);
        notifyPayResult();
    }

    /** Answers the observer with the result set so far (unpaid unless paid by a test), then starts over unpaid. */
    public void notifyPayResult() {
        TTCJPayObserver observer = TTCJPayUtils.getInstance().getObserver();
        TTCJPayResult result = getPayResult();
        resultCode = TTCJPayResult.CODE_CANCEL;
        callBackInfo = new HashMap<>();
        if (observer != null) {
            observer.onPayCallback(result);
        }
    }

    // cashier: what the H5 page's bridge asks of the host
    /** Tells the host of a page's notification. */
    public interface NotificationCallback {
        void onNotification(String data, String type);
    }

    /** The host's notification callback; the stand-in host gives none. */
    public NotificationCallback getNotificationCallback() {
        return null;
    }

    /** The host's phone carrier service; the stand-in host gives none. */
    public com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService getPhoneCarrierService() {
        return null;
    }

    /** The host's H5 pay callback under this id; the stand-in host gives none. */
    public com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback getH5PayCallback(int id) {
        return null;
    }

    /** The host's face check; the stand-in host has none, so the check fails at once. */
    public void doFaceLive(android.app.Activity activity, Map<String, String> params,
                           com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive.TTCJPayFaceLiveCallback callback) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("errorCode", -1);
            } catch (org.json.JSONException ignored) {
                // the key is a fixed string
            }
            callback.onResult(result);
        }
    }

    public void onMonitor(String name, JSONObject params) {
        onMonitorEvent(name, params);
    }

    /** The stand-in host gives no general pay entry, so there is none to release. */
    public void releaseGeneralPay() {
    }

    /** An event with several parts, merged in order. */
    public void onEvent(String name, JSONObject[] params) {
        JSONObject merged = new JSONObject();
        for (JSONObject part : params) {
            for (Iterator<String> keys = part == null ? null : part.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                try {
                    merged.put(key, part.opt(key));
                } catch (org.json.JSONException ignored) {
                    // keys come from a JSONObject
                }
            }
        }
        onEvent(name, merged);
    }
}
