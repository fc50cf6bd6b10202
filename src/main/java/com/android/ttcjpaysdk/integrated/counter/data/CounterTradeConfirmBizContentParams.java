/*
 * Carries the trade number and ptcode fields and serializes them to a JSON string through
 * CJPayJsonParser, returning null when the parser yields no object.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

public class CounterTradeConfirmBizContentParams implements CJPayObject {
    public String trade_no;
    public String ptcode;

    public String ptcode_info;


    public String toJsonString() {
        JSONObject jsonObject = CJPayJsonParser.toJsonObject(this);
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.toString();
    }
}
