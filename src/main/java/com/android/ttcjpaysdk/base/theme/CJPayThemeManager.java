/*
 * Chooses which of three theme families (light, dark, lark) an SDK activity uses and styles its
 * status bar to match, then records the choice per activity class so isLightTheme can answer
 * later. The choice is ranked: an explicit host theme type, then the host's follow-system flag
 * read through AppCompat's default night mode, then a ThemeInfo parsed once from a settings string
 * and cached on the singleton, and finally an app-id rule. The same cached ThemeInfo supplies
 * colours and the web paths allowed to switch theme. applyViewTheme reads a colour from the
 * activity's current theme, so it belongs after applyTheme.
 */
package com.android.ttcjpaysdk.base.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.ttcjpaysdk.base.HostInfo;
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.bytedance.sdk.empay.proguard.statusbar.StatusBarUtils;
import com.alralin.empay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CJPayThemeManager {
    // H5页面通过路径白名单控制是否支持主题切换
    private ThemeInfo themeInfo;
    /**
     * Lazily created by getInstance; being public and non-final, any assignment elsewhere replaces
     * the shared instance.
     */
    public static CJPayThemeManager instance;

    /**
     * Maps activity class name to the theme family last applied; instances of the same class share
     * one entry, the latest write winning.
     */
    private HashMap<String, String> activityThemes = new HashMap<>();

    /**
     * Exact-match list of URL paths, used by isWhitelistedUrl and also as the default path list
     * inside every ThemeInfo.
     */
    public static List<String> pathWhitelist = new ArrayList() {
        {
            this.add("/usercenter/paymng");
            this.add("/usercenter/member/info");
            this.add("/cardbind/personal/info");
            this.add("/usercenter/paymng/mobilepass");
            this.add("/usercenter/cards");
            this.add("/usercenter/cards/detail");
            this.add("/usercenter/help/walletFaq");
            this.add("/activity/protocol/usercenter/help/protocol");
            this.add("/activity/protocol/year");
            this.add("/activity/protocol/account");
            this.add("/activity/protocol/cancelAccount");
            this.add("/activity/protocol/privacy");
            this.add("/activity/protocol/psbc");
            this.add("/activity/protocol/quickpay");
            this.add("/activity/protocol/auth");
            this.add("/activity/protocol/CMB");
            this.add("/activity/protocol/hzAccount");
            this.add("/activity/protocol/sms");
            this.add("/cashdesk_withdraw");
            this.add("/cashdesk_withdraw/error");
            this.add("/cashdesk_withdraw/orderStatus");
            this.add("/cashdesk_withdraw/alipaybind");
            this.add("/cashdesk_withdraw/faq");
            this.add("/cashdesk_withdraw/recordList");
            this.add("/usercenter/balance/detail");
            this.add("/usercenter/balance/list");
            this.add("/usercenter/paymng/protocol");
            this.add("/cashdesk_withdraw/balance");
            this.add("/usercenter/bindphone/relationInfo");
            this.add("/usercenter/home");
            this.add("/usercenter/balance/list");
            this.add("/usercenter/balance/detail");
            this.add("/usercenter/member");
            this.add("/usercenter/cards");
            this.add("/usercenter/cards/detail");
            this.add("/usercenter/paymng");
            this.add("/finance_union_passport");
            this.add("/usercenter/bindphone/confirmIdentity");
            this.add("/cashdesk/balance_recharge");
            this.add("/withdraw/faq");
        }
    };

    private CJPayThemeManager() {
    }

    /**
     * Double-checked creation under the class lock so concurrent first calls end with one manager.
     */
    public static CJPayThemeManager getInstance() {
        if (instance == null) {
            synchronized (CJPayThemeManager.class) {
                if (instance == null) {
                    instance = new CJPayThemeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only picks a family name; applyThemeStyle does the work. Example: support on,
     * HostInfo.themeType empty, follow flag false, settings theme_type "lark" gives lark; the same
     * with an unparsable setting leaves getThemeInfo null, so the app id decides between dark and
     * light. With support off every path ends in light.
     */
    public void applyTheme(Activity activity, boolean isSupportDarkMode, boolean useSwipeTheme) {
        if (isSupportDarkMode) {
            String themeTypeFromDisplay = HostInfo.themeType;
            boolean followMode = HostInfo.followSystemTheme;
            // A non-empty host value wins outright; anything other than light or dark, including
            // lark, falls back to light here.
            if (!TextUtils.isEmpty(themeTypeFromDisplay)) {
                if ("light".equals(themeTypeFromDisplay)) {
                    applyThemeStyle(activity, "light", useSwipeTheme);
                } else if ("dark".equals(themeTypeFromDisplay)) {
                    applyThemeStyle(activity, "dark", useSwipeTheme);
                } else {
                    applyThemeStyle(activity, "light", useSwipeTheme);
                }
            } else if (followMode) {
                // 跟随AppCompat默认的明亮/暗夜模式
                int currentDefaultMode = AppCompatDelegate.getDefaultNightMode();
                // Any mode other than the two explicit ones, such as follow-system, lands in
                // light, so the device's actual night setting is not consulted.
                if (currentDefaultMode == AppCompatDelegate.MODE_NIGHT_YES) {
                    applyThemeStyle(activity, "dark", useSwipeTheme);
                } else if (currentDefaultMode == AppCompatDelegate.MODE_NIGHT_NO) {
                    applyThemeStyle(activity, "light", useSwipeTheme);
                } else {
                    applyThemeStyle(activity, "light", useSwipeTheme);
                }
            } else {
                // Theme info is null only when the settings string failed to parse; an empty
                // setting yields a default ThemeInfo instead.
                ThemeInfo currentThemeInfo = getThemeInfo();
                if (currentThemeInfo != null) {
                    String currentThemeType = currentThemeInfo.themeType;
                    if ("light".equals(currentThemeType)) {
                        applyThemeStyle(activity, "light", useSwipeTheme);
                    } else if ("dark".equals(currentThemeType)) {
                        applyThemeStyle(activity, "dark", useSwipeTheme);
                    } else if ("lark".equals(currentThemeType)) {
                        applyThemeStyle(activity, "lark", useSwipeTheme);
                    } else {
                        applyThemeStyle(activity, "light", useSwipeTheme);
                    }
                } else {
                    if (isSpecialAppId()) {
                        applyThemeStyle(activity, "dark", useSwipeTheme);
                    } else {
                        applyThemeStyle(activity, "light", useSwipeTheme);
                    }
                }
            }
        } else {
            applyThemeStyle(activity, "light", useSwipeTheme);
        }
    }

    /**
     * setTheme affects only views inflated afterwards, so this has to run before setContentView.
     * The swipe flag just picks the swipe variant of the same family, and the recorded name
     * ignores it.
     */
    private void applyThemeStyle(Activity activity, String themeType, boolean useSwipeTheme) {
        switch (themeType) {
            case "light":
                if (useSwipeTheme) {
                    activity.setTheme(R.style.CJ_Pay_Swipe_Theme_Light);
                } else {
                    activity.setTheme(R.style.CJ_Pay_Theme_Light);
                }
                activityThemes.put(activity.getClass().getName(), "light");
                break;
            case "dark":
                if (useSwipeTheme) {
                    activity.setTheme(R.style.CJ_Pay_Swipe_Theme_Dark);
                } else {
                    activity.setTheme(R.style.CJ_Pay_Theme_Dark);
                }
                activityThemes.put(activity.getClass().getName(), "dark");
                break;
            case "lark":
                if (useSwipeTheme) {
                    activity.setTheme(R.style.CJ_Pay_Swipe_Theme_Lark);
                } else {
                    activity.setTheme(R.style.CJ_Pay_Theme_Lark);
                }
                activityThemes.put(activity.getClass().getName(), "lark");
                break;
            // Unknown names are styled and recorded as light, matching the light case.
            default:
                if (useSwipeTheme) {
                    activity.setTheme(R.style.CJ_Pay_Swipe_Theme_Light);
                } else {
                    activity.setTheme(R.style.CJ_Pay_Theme_Light);
                }
                activityThemes.put(activity.getClass().getName(), "light");
                break;
        }
    }

    /**
     * Follows the same ranking as applyTheme but maps families to status bar style: light and lark
     * get a light bar, dark gets a dark one. One difference: a non-empty host theme type other
     * than light or dark makes no status bar call at all.
     */
    public void applyViewTheme(Activity activity, View fakeStatusBarView, boolean isSupportDarkMode) {
        if (isSupportDarkMode) {
            String themeTypeFromDisplay = HostInfo.themeType;
            boolean followMode = HostInfo.followSystemTheme;
            if (!TextUtils.isEmpty(themeTypeFromDisplay)) {
                if ("light".equals(themeTypeFromDisplay)) {
                    StatusBarUtils.setLightStatusBar(activity, fakeStatusBarView, true);
                } else if ("dark".equals(themeTypeFromDisplay)) {
                    StatusBarUtils.setLightStatusBar(activity, fakeStatusBarView, false);
                }
            } else if (followMode) {
                // 跟随AppCompat默认的明亮/暗夜模式
                int currentDefaultMode = AppCompatDelegate.getDefaultNightMode();
                if (currentDefaultMode == AppCompatDelegate.MODE_NIGHT_YES) {
                    StatusBarUtils.setLightStatusBar(activity, fakeStatusBarView, false);
                } else if (currentDefaultMode == AppCompatDelegate.MODE_NIGHT_NO) {
                    StatusBarUtils.setLightStatusBar(activity, fakeStatusBarView, true);
                } else {
                    StatusBarUtils.setLightStatusBar(activity, fakeStatusBarView, true);
                }
            } else {
                ThemeInfo currentThemeInfo = getThemeInfo();
                if (currentThemeInfo != null) {
                    String currentThemeType = currentThemeInfo.themeType;
                    if ("light".equals(currentThemeType)) {
                        StatusBarUtils.setLightStatusBar(activity, fakeStatusBarView, true);
                    } else if ("dark".equals(currentThemeType)) {
                        StatusBarUtils.setLightStatusBar(activity, fakeStatusBarView, false);
                    } else if ("lark".equals(currentThemeType)) {
                        StatusBarUtils.setLightStatusBar(activity, fakeStatusBarView, true);
                    } else {
                        StatusBarUtils.setLightStatusBar(activity, fakeStatusBarView, true);
                    }
                } else {
                    StatusBarUtils.setLightStatusBar(activity, fakeStatusBarView, true);
                }
            }
        } else {
            StatusBarUtils.setLightStatusBar(activity, fakeStatusBarView, true);
        }
        // The fake bar's colour comes from the activity's current theme attribute, so the theme
        // from applyTheme must already be set; a null view skips only this step.
        if (fakeStatusBarView != null) {
            fakeStatusBarView.setBackgroundColor(ThemeAttrUtils.getThemeColor(activity, R.attr.cj_pay_page_bg_color));
        }
    }

    /**
     * appId为1128或2329时默认使用暗夜模式
     *
     * @return 是否命中
     */
    private boolean isSpecialAppId() {
        // Only consulted by applyTheme when theme info is null; applyViewTheme has no such branch
        // and gives a light bar in that case.
        String appId = HostInfo.aid;

        boolean isCounterAppId = !TextUtils.isEmpty(appId) && ("1128".equals(appId) || "2329".equals(appId));
        return isCounterAppId;
    }

    /**
     * A successful load is cached for the life of the singleton, so later settings changes are not
     * seen; a null result is not cached and the load is retried on the next call.
     */
    public ThemeInfo getThemeInfo() {
        if (themeInfo == null) {
            themeInfo = loadThemeInfo();
        }
        return themeInfo;
    }

    private ThemeInfo loadThemeInfo() {
        String themeJSONStr = CJPaySettingsManager.getInstance().getSettingsValue("new_cjpay_theme_info");
        // A missing or empty setting returns defaults without parsing, and that default object is
        // what gets cached.
        if (themeJSONStr == null || themeJSONStr.isEmpty()) {
            return new ThemeInfo();
        }
        try {
            ThemeInfo themeInfo = new ThemeInfo();
            JSONObject jsonObject = new JSONObject(themeJSONStr);
            // optString returns an empty string when theme_type is absent, replacing the
            // constructor's default; applyTheme then treats the empty name as light. For example,
            // settings {} give themeType "".
            themeInfo.themeType = jsonObject.optString("theme_type");

            JSONObject checkboxJSON = jsonObject.optJSONObject("checkbox_info");
            CheckboxInfo checkboxInfo = new CheckboxInfo();
            // Each section replaces its constructor default only when its JSON object exists; keys
            // missing inside a present object become empty strings.
            if (checkboxJSON != null) {
                checkboxInfo.bgColor = checkboxJSON.optString("bg_color");
                themeInfo.checkboxInfo = checkboxInfo;
            }

            JSONObject buttonJSON = jsonObject.optJSONObject("button_info");
            ButtonInfo buttonInfo = new ButtonInfo();
            if (buttonJSON != null) {
                buttonInfo.startBgColor = buttonJSON.optString("start_bg_color");
                buttonInfo.endBgColor = buttonJSON.optString("end_bg_color");
                buttonInfo.disableStartColor = buttonJSON.optString("disable_start_color");
                buttonInfo.disableEndColor = buttonJSON.optString("disable_start_color");
                buttonInfo.textColor = buttonJSON.optString("text_color");
                buttonInfo.corner = buttonJSON.optString("corner");
                // optDouble gives NaN when disable_alpha is absent, overriding the 0.5 default.
                buttonInfo.disableAlpha = buttonJSON.optDouble("disable_alpha");
                themeInfo.buttonInfo = buttonInfo;
            }

            JSONObject linkJSON = jsonObject.optJSONObject("link_text_info");
            LinkTextInfo linkTextInfo = new LinkTextInfo();
            if (linkJSON != null) {
                linkTextInfo.textColor = linkJSON.optString("text_color");
                themeInfo.linkTextInfo = linkTextInfo;
            }

            JSONObject cursorJSON = jsonObject.optJSONObject("cursor_info");
            CursorInfo cursorInfo = new CursorInfo();
            if (cursorJSON != null) {
                cursorInfo.cursorColor = cursorJSON.optString("cursor_color");
                themeInfo.cursorInfo = cursorInfo;
            }

            JSONObject agreementJSON = jsonObject.optJSONObject("agreement_text_info");
            AgreementTextInfo agreementTextInfo = new AgreementTextInfo();
            if (agreementJSON != null) {
                agreementTextInfo.textColor = agreementJSON.optString("text_color");
                themeInfo.agreementTextInfo = agreementTextInfo;
            }

            JSONArray supportMultipleH5PathsJSON = jsonObject.optJSONArray("is_support_multiple_h5_path");
            // An absent or empty array keeps the default, which is the shared static whitelist
            // itself; a non-empty array replaces it entirely rather than adding to it.
            if (supportMultipleH5PathsJSON != null && supportMultipleH5PathsJSON.length() > 0) {
                List<String> supportMultipleH5Paths = new ArrayList<>();
                for (int i = 0; i < supportMultipleH5PathsJSON.length(); i++) {
                    supportMultipleH5Paths.add(supportMultipleH5PathsJSON.getString(i));
                }
                themeInfo.supportMultipleH5Paths = supportMultipleH5Paths;
            }

            return themeInfo;
        } catch (Exception e) {
        }

        // Reached when the settings string is malformed JSON or any read above throws.
        return null;
    }

    /**
     * Reads the agreement-text colour, not linkTextInfo; the hardcoded colour is used only when
     * theme info is null or that colour string is empty, e.g. agreement_text_info present without
     * text_color. parseColor throws IllegalArgumentException on a malformed string and nothing
     * here catches it.
     */
    public int getLinkTextColor() {
        int color = Color.parseColor("#155494");
        if (getThemeInfo() != null && getThemeInfo().agreementTextInfo != null &&
                !TextUtils.isEmpty(getThemeInfo().agreementTextInfo.textColor)) {
            color = Color.parseColor(getThemeInfo().agreementTextInfo.textColor);
        }
        return color;
    }

    public static boolean isWhitelistedUrl(String url) {
        // Only the path is compared, exactly: a URL with path /usercenter/cards and any query
        // matches, while /usercenter/cards/ with a trailing slash does not.
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // When settings supplied no path array, supportMultipleH5Paths is pathWhitelist itself, so
        // both checks test the same list.
        if (CJPayThemeManager.getInstance().getThemeInfo() != null && CJPayThemeManager.getInstance().getThemeInfo().supportMultipleH5Paths != null) {
            if (CJPayThemeManager.getInstance().getThemeInfo().supportMultipleH5Paths.contains(path)) {
                return true;
            } else {
                if (pathWhitelist.contains(path)) {
                    return true;
                }
                return false;
            }
        } else {
            if (pathWhitelist.contains(path)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Defaults used when settings are missing: the theme type is dark, except light when
     * HostInfo.aid is "6589" at construction time.
     */
    public class ThemeInfo {
        public String themeType = "dark";
        public CheckboxInfo checkboxInfo = new CheckboxInfo();
        public ButtonInfo buttonInfo = new ButtonInfo();
        public LinkTextInfo linkTextInfo = new LinkTextInfo();
        public AgreementTextInfo agreementTextInfo = new AgreementTextInfo();
        public CursorInfo cursorInfo = new CursorInfo();
        /**
         * Holds a reference to the static list, not a copy, so adding to this list changes
         * pathWhitelist for every caller.
         */
        public List<String> supportMultipleH5Paths = pathWhitelist;

        /**
         * Because loadThemeInfo overwrites themeType from the settings, this app-id rule only
         * survives when the setting is missing or empty.
         */
        public ThemeInfo() {
            String appId = HostInfo.aid;
            if ("6589".equals(appId)) {
                themeType = "light";
            }
        }
    }

    /**
     * Colour defaults are hex strings, some in eight-digit form with an alpha byte, and each is
     * replaced only when its matching JSON section is present.
     */
    public static class CheckboxInfo {
        public String bgColor = "#FE2C55";
    }

    public static class ButtonInfo {
        public String startBgColor = "#FE2C55";
        public String endBgColor = "#FE2C55";
        public String disableStartColor = "#4D8F8E8F";
        public String disableEndColor = "#4D8F8E8F";
        public String textColor = "#FFFFFF";
        public String corner = "2";
        public double disableAlpha = 0.5;
    }

    public static class LinkTextInfo {
        public String textColor = "#FE2C55";
    }

    public static class AgreementTextInfo {
        public String textColor = "#04498D";
    }

    public static class CursorInfo {
        public String cursorColor = "#FE2C55";
    }

    /**
     * Looks up by the context's runtime class name, so it answers true only for an activity whose
     * class applyThemeStyle recorded as light; a wrapping context or an unthemed class gives
     * false.
     */
    public boolean isLightTheme(Context context) {
        return TextUtils.equals(activityThemes.get(context.getClass().getName()), "light");
    }
}
