// Stand-in for the CJPay SDK's callback hub (com.android.ttcjpaysdk.base.CJPayCallBackCenter): holds what
// the host handed in for a payment (app id, track info, outer pay callback, general pay) and forwards
// events to the TTCJPayObserver of the payment under way.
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
    private IGeneralPay generalPay;
    private SchemeOpener schemeOpener;
    private SchemeContextOpener schemeContextOpener;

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

    public IGeneralPay getGeneralPay() {
        return generalPay;
    }

    /** The host's scheme callback, if it gave one. */
    public SchemeOpener c() {
        return schemeOpener;
    }

    /** The host's event manager, if it gave one. */
    public SchemeContextOpener d() {
        return schemeContextOpener;
    }

    // cashier: the result of the payment under way, answered to the observer when the counter closes
    private int resultCode = TTCJPayResult.CODE_CANCEL;
    private Map<String, String> callBackInfo = new HashMap<>();

    public CJPayCallBackCenter setResultCode(int code) {
        resultCode = code;
        return this;
    }

    /** Short form of setResultCode. */
    public CJPayCallBackCenter a(int code) {
        return setResultCode(code);
    }

    /** The host's block dialog, if it gave one. */
    public BlockDialog getBlockDialog() {
        return blockDialog;
    }

    public interface BlockDialog {
        void showBlockDialog(android.app.Activity activity, boolean block, Object extra);
    }

    private BlockDialog blockDialog;

    public void setCallBackInfo(Map<String, String> info) {
        callBackInfo = info == null ? new HashMap<>() : new HashMap<>(info);
    }

    public TTCJPayResult getPayResult() {
        return new TTCJPayResult(resultCode, callBackInfo);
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

    /** Answers the observer with the result set so far, then starts over unpaid. */
    public void notifyPayResult() {
        TTCJPayObserver observer = TTCJPayUtils.getInstance().getObserver();
        TTCJPayResult result = getPayResult();
        resultCode = TTCJPayResult.CODE_CANCEL;
        callBackInfo = new HashMap<>();
        if (observer != null) {
            observer.onPayCallback(result);
        }
    }
}
