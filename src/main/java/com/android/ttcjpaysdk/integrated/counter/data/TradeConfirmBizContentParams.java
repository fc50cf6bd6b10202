/*
 * Holds the request body for a pay-confirm call, whose method defaults to
 * cashdesk.sdk.pay.confirm, and serializes it to JSON through CJPayJsonParser. Callers fill the
 * public fields, including nested card, credit, risk, password, account and process objects, then
 * call toJsonString. That call returns null when the parser yields no object.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.RetainInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class TradeConfirmBizContentParams implements CJPayObject {
    public String certificate_num_suffix;
    public String method = "cashdesk.sdk.pay.confirm";//固定默认值
    public String merchant_id;
    public String trade_no;
    /**
     * Starts as an empty string rather than null, as does combine_type.
     */
    public String out_trade_no = "";
    public int trade_amount;

    public String req_type;
    public int pay_amount;
    public ArrayList<String> voucher_no_list;

    public String combine_type = "";

    public String pay_type;
    public String channel_pay_type;
    public OneTimePwd one_time_pwd;
    public RiskInfo risk_info;
    public CardItem card_item;
    public CreditItem credit_item;

    public String sms;
    public String pay_flow_no;

    public SecureRequestParams secure_request_params;

    public RetainInfo retain_info;
    public AccountInfo account_info;
    public ProcessInfo process_info;


    public String toJsonString() {
        JSONObject jsonObject = CJPayJsonParser.toJsonObject(this);
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.toString();
    }
}
