// Stand-in for the CJPay SDK's integrated counter bean (com.android.ttcjpaysdk.integrated.counter.data.RiskInfo): filled from the
// counter's JSON by CJPayJsonParser, field names as the JSON keys.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import org.json.JSONObject;
import java.util.Map;

public class RiskInfo implements CJPayObject {
    public String identity_token;
    public RiskStrInfo risk_str;

    public static class RiskStrInfo implements CJPayObject {
        public transient Map<String, String> riskInfoParamsMap;

        /** The host's risk params as one JSON object. */
        public JSONObject toJson() {
            return riskInfoParamsMap == null ? new JSONObject() : new JSONObject(riskInfoParamsMap);
        }
    }
}
