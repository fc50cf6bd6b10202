// Stand-in for the CJPay SDK's H5 page router (com.android.ttcjpaysdk.base.h5.H5PageRouter): opens a url in a new
// H5 page, or in the system browser for goto type 1.
package com.android.ttcjpaysdk.base.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.ttcjpaysdk.base.HostInfo;
import com.bytedance.sdk.empay.proguard.bean.H5Params;

public class H5PageRouter {
    public static void open(Activity activity, String gotoType, String url, HostInfo hostInfo) {
        if (activity == null || url == null) {
            return;
        }
        if ("1".equals(gotoType)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            activity.startActivity(CJPayH5Activity.buildIntent(activity, new H5Params(Uri.parse(url)), hostInfo));
        }
    }
}
