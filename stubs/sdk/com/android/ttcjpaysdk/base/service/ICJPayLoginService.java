// Stand-in for the CJPay SDK's login service interface (com.android.ttcjpaysdk.base.service.ICJPayLoginService).
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import com.bytedance.sdk.empay.proguard.cashdesk.CashDeskMarker;

public interface ICJPayLoginService {
    void senselessLogin(Activity activity, String merchantId, String appId, String did, String aid, String tagAid, String loginMode,
                        String loginExt, String bizScene, String source, String token, CashDeskMarker callback);

    void senselessCheckAndLogin(Activity activity, String merchantId, String appId, String did, String aid, String bizScene,
                                String source, String token, CashDeskMarker callback);
}
