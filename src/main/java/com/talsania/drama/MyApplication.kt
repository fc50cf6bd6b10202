package com.talsania.drama

import android.app.Application
import android.content.pm.PackageManager
import android.util.Log
import com.talsania.drama.common.PreferencesHelper
import com.umeng.commonsdk.UMConfigure

/**
 * The real application, created by name through MyProxyApplication. Umeng is pre-initialised at
 * every process start and fully started only once the user has agreed to the privacy policy.
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // The CHANNEL meta-data entry names the channel; when it is absent, DEFAULT_CHANNEL is
        // used.
        val channel = try {
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("CHANNEL") ?: DEFAULT_CHANNEL
        } catch (e: PackageManager.NameNotFoundException) {
            // Missing package info falls back to the same default channel.
            DEFAULT_CHANNEL
        }
        // preInit runs on every start; full init only after the stored policy agreement.
        UMConfigure.preInit(this, UMENG_APP_KEY, channel)
        if (PreferencesHelper.getAgreePolicy(this)) {
            UMConfigure.init(this, UMENG_APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET)
        }
        Log.d("TCDrama", "MyApplication onCreate, channel: $channel")
    }

    companion object {
        private const val UMENG_APP_KEY = "YOUR_UMENG_APP_KEY"
        private const val UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET"
        private const val DEFAULT_CHANNEL = "xiaomi"
    }
}
