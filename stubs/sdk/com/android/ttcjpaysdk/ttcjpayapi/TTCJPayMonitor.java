// Stand-in for the CJPay SDK's monitor hook (com.android.ttcjpaysdk.ttcjpayapi.TTCJPayMonitor).
package com.android.ttcjpaysdk.ttcjpayapi;

import org.json.JSONObject;

public interface TTCJPayMonitor {
    void monitorEvent(String service, JSONObject category, JSONObject metric, JSONObject extra);
}
