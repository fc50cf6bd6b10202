// Stand-in for the CJPay SDK's callback hub (com.android.ttcjpaysdk.base.CJPayCallBackCenter): holds what
// the host handed in for a payment (app id, track info, outer pay callback, general pay) and forwards
// events to the TTCJPayObserver of the payment under way.
package com.android.ttcjpaysdk.base;

import android.content.Context;

import com.android.ttcjpaysdk.base.service.CJOuterPayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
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
}
