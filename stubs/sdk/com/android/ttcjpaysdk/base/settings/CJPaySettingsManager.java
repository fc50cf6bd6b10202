// Stand-in for the CJPay SDK's settings (com.android.ttcjpaysdk.base.settings.CJPaySettingsManager): the
// settings JSON that the runtime keeps in the host's SharedPreferences ("cj_pay_settings", key "settings"),
// read field by field. Without a host context or a stored value the settings are empty.
package com.android.ttcjpaysdk.base.settings;

import android.content.Context;

import com.android.ttcjpaysdk.base.HostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.settings.bean.CJPayLoadingConfig;
import com.android.ttcjpaysdk.base.settings.bean.CJPaySchemaConfig;
import com.android.ttcjpaysdk.base.settings.bean.CJPaySettingsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPaySettingsManager {
    public static final String PREFERENCES = "cj_pay_settings";
    public static final String KEY_SETTINGS = "settings";
    private static final CJPaySettingsManager INSTANCE = new CJPaySettingsManager();

    public static CJPaySettingsManager getInstance() {
        return INSTANCE;
    }

    public JSONObject getSettingsJson() {
        Context context = HostInfo.applicationContext;
        if (context == null) {
            return new JSONObject();
        }
        String stored = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_SETTINGS, "");
        try {
            return stored.isEmpty() ? new JSONObject() : new JSONObject(stored);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The setting as text (an object or array as its JSON), or null when it is not set. */
    public String getSettingsValue(String key) {
        JSONObject settings = getSettingsJson();
        return settings.has(key) ? settings.optString(key) : null;
    }

    public String b(String key) {
        return getSettingsValue(key);
    }

    /** The gateway base URL ("cjpay_host"), or null for the default one. */
    public String getHost() {
        return getSettingsValue("cjpay_host");
    }

    /** The event upload host name ("cjpay_event_upload_host"), or null for the gateway. */
    public String b() {
        return getSettingsValue("cjpay_event_upload_host");
    }

    public CJPaySettingsModel getSettingsModel() {
        CJPaySettingsModel model = CJPayJsonParser.fromJson(getSettingsJson(), CJPaySettingsModel.class);
        return model == null ? new CJPaySettingsModel() : model;
    }

    public CJPaySettingsModel getLoadingSettings() {
        return getSettingsModel();
    }

    public CJPayLoadingConfig getLoadingConfig() {
        return CJPayJsonParser.fromJson(getSettingsJson().optJSONObject("cjpay_loading_config"), CJPayLoadingConfig.class);
    }

    /** The scheme settings ("cjpay_schema_config"), or null. */
    public CJPaySchemaConfig d() {
        return CJPayJsonParser.fromJson(getSettingsJson().optJSONObject("cjpay_schema_config"), CJPaySchemaConfig.class);
    }
}
