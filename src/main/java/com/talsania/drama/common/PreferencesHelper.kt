/*
 * Keeps app-wide flags and identifiers in one private SharedPreferences file named by PREFS_NAME,
 * with a getter and setter pair per key. Every method reopens the file from the passed Context, so
 * callers need no setup or call order. Setters write with apply(), which updates the in-memory
 * values at once and persists to disk asynchronously, so a read right after a write sees the new
 * value but a process kill before the flush may lose it. Boolean getters default to false and
 * string getters to an empty string when a key was never set.
 */
package com.talsania.drama.common

import android.content.Context

object PreferencesHelper {
    /**
     * Every accessor shares this file name, so changing it would leave all previously stored
     * values unread.
     */
    private const val PREFS_NAME = "AppPrefs"

    // AGREE_POLICY 键
    private const val AGREE_POLICY = "agree_policy"

    //CAN_LOAD_SPLASH_AD 键
    private const val CAN_LOAD_SPLASH_AD = "can_load_splash_ad"
    // USER_ID 键
    private const val USER_ID = "user_id"
    // UNIQUE_ID 键
    private const val UNIQUE_ID = "unique_id"
    // OPENID_KEY 键
    private const val OPENID_KEY = "openid"

    private const val ALIPAY_OPENID = "alipay_openid"

    private const val CLIENT_TOKEN = "client_token"

    private const val ALI_AUTH_SCENE_CODE = "ali_auth_scene_code"

    /**
     * Read and written independently of YOUNG_MODE_PASSWORD, and nothing here ties enabling the
     * mode to a password being set.
     */
    private const val YOUNG_MODE_ENABLED = "young_mode_enabled"

    private const val YOUNG_MODE_PASSWORD = "young_mode_password"


    /**
     * Stays false until setAgreePolicy(context, true) has been called at least once.
     */
    fun getAgreePolicy(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getBoolean(AGREE_POLICY, false)
    }

    fun setAgreePolicy(context: Context, agree: Boolean) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(AGREE_POLICY, agree).apply()
    }


    fun getLoadSplashAd(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getBoolean(CAN_LOAD_SPLASH_AD, false)
    }

    fun setLoadSplashAd(context: Context, canLoad: Boolean) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(CAN_LOAD_SPLASH_AD, canLoad).apply()
    }


    /**
     * Declared nullable, yet with a non-null default and setters that only take non-null strings,
     * an absent key yields an empty string rather than null.
     */
    fun getUserId(context: Context): String? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(USER_ID, "")
    }

    /**
     * Overwrites any earlier id, and passing an empty string stores it as is rather than removing
     * the key.
     */
    fun setUserId(context: Context, userId: String) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putString(USER_ID, userId).apply()
    }


    /**
     * Kept separately from USER_ID under its own key, and the two are never read or written
     * together here.
     */
    fun getUniqueId(context: Context): String? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(UNIQUE_ID, "")
    }

    fun setUniqueId(context: Context, uniqueId: String) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putString(UNIQUE_ID, uniqueId).apply()
    }


    // 获取支付宝 OpenID
    fun getAlipayOpenId(context: Context): String? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(ALIPAY_OPENID, "")
    }

    // 设置支付宝 OpenID
    fun setAlipayOpenId(context: Context, openId: String) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putString(ALIPAY_OPENID, openId).apply()
    }

    // 获取客户端令牌
    fun getClientToken(context: Context): String? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(CLIENT_TOKEN, "")
    }

    // 设置客户端令牌
    fun setClientToken(context: Context, clientToken: String) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putString(CLIENT_TOKEN, clientToken).apply()
    }

    // 获取支付宝授权场景码
    fun getAliAuthSceneCode(context: Context): String? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(ALI_AUTH_SCENE_CODE, "")
    }

    // 设置支付宝授权场景码
    fun setAliAuthSceneCode(context: Context, aliAuthSceneCode: String) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putString(ALI_AUTH_SCENE_CODE, aliAuthSceneCode).apply()
    }

    // 获取青少年模式状态
    fun isYoungModeEnabled(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Defaults to false, so the mode is off on a fresh install or after the preferences are
        // cleared.
        return prefs.getBoolean(YOUNG_MODE_ENABLED, false)
    }

    // 设置青少年模式状态
    fun setYoungModeEnabled(context: Context, enabled: Boolean) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(YOUNG_MODE_ENABLED, enabled).apply()
    }

    // 获取青少年模式密码
    fun getYoungModePassword(context: Context): String? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(YOUNG_MODE_PASSWORD, "")
    }

    // 设置青少年模式密码
    fun setYoungModePassword(context: Context, password: String) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putString(YOUNG_MODE_PASSWORD, password).apply()
    }


}
