/*
 * Connects the Baidu ad SDK to the mediation framework's custom-network init step. When isInit()
 * is false, initializeADN starts a new thread that builds a Baidu config, calls init, turns on the
 * device-ID, location and storage permission switches, and then reports readiness with
 * callInitSuccess. The other overrides answer the framework's queries for a bidding token, SDK
 * info and network SDK version, using values set inside each method.
 */
package com.talsania.drama.sdk.ad.custom.baidu;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.kwad.sdk.api.KsAdSDK;

import java.util.Map;

public class BaiduCustomInit extends MediationCustomInitLoader {

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig customInitConfig, Map<String, Object> extra) {
        // Logs whatever the framework passed in; what appears depends on the config's toString.
        Log.i("TMe", "customInitConfig = " + customInitConfig);

        //仅在尚未初始化时，在子线程中初始化百度SDK，完成后调用callInitSuccess
        if (!isInit()) {
            // Because the work runs off the calling thread, initializeADN returns before the SDK
            // is ready, and the framework learns of readiness only through callInitSuccess.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //call bd sdk init
                    BDAdConfig baiduAdConfig = new BDAdConfig.Builder()
                            .setAppName("甜橙剧场")
                            .setAppsid("YOUR_BAIDU_APP_SID")
                            .setDialogParams(new BDDialogParams.Builder()
                                    .setDlDialogType(0)
                                    .setDlDialogAnimStyle(0)
                                    .build())
                            .setDebug(true)
                            .setWXAppid("YOUR_WX_APP_ID")
                            .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                                // These callbacks only log, so the SDK's own success or failure
                                // does not change what is reported to the framework.
                                @Override
                                public void success() {
                                    Log.e("MobadsApplication", "SDK初始化成功");
                                }

                                @Override
                                public void fail() {
                                    Log.e("MobadsApplication", "SDK初始化失败");
                                }
                            })
                            .build(context);
                    baiduAdConfig.init();

                    // The permission switches are set after init and before readiness is reported,
                    // so they are in place before any load runs.
                    MobadsPermissionSettings.setPermissionReadDeviceID(true);
                    MobadsPermissionSettings.setPermissionLocation(true);
                    MobadsPermissionSettings.setPermissionStorage(true);

                    // This is reached as soon as init() returns, not from the listener above, so
                    // it runs whichever listener callback fires.
                    callInitSuccess();
                }
            }).start();
        }
    }

    @Override
    public String getBiddingToken(Context context, Map<String, Object> extra) {
        Log.i("BaiduCustomInit", "getBiddingToken extra = " + extra);
        // Returns a fixed string, and the extra map is only logged.
        String token = "bidding token";
        return token;
    }

    @Override
    public String getSdkInfo(Context context, Map<String, Object> extra) {
        Log.i("BaiduCustomInit", "getSdkInfo extra = " + extra);
        String sdkInfo = "sdk info";

        return sdkInfo;
    }

    @Override
    public String getNetworkSdkVersion() {
        return KsAdSDK.getSDKVersion();
    }
}
