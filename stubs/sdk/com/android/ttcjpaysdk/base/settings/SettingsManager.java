// Stand-in for the CJPay SDK's settings under their other name (com.android.ttcjpaysdk.base.settings.SettingsManager):
// reads the same settings as CJPaySettingsManager.
package com.android.ttcjpaysdk.base.settings;

public class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public boolean isVip() {
        return CJPaySettingsManager.getInstance().getSettingsJson().optBoolean("is_vip");
    }
}
