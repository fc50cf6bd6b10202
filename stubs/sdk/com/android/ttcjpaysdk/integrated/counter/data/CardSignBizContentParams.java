// Stand-in for the CJPay SDK's integrated counter bean (com.android.ttcjpaysdk.integrated.counter.data.CardSignBizContentParams): filled from the
// counter's JSON by CJPayJsonParser, field names as the JSON keys.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CardSignBizContentParams implements CJPayObject {
    public String bank_card_id;
    public ProcessInfo process_info;
    public RiskInfo risk_info;

    public String toJsonString() {
        org.json.JSONObject json = com.android.ttcjpaysdk.base.json.CJPayJsonParser.toJsonObject(this);
        return json == null ? null : json.toString();
    }
}
