// Stand-in for the CJPay SDK's integrated counter bean (com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean): filled from the
// counter's JSON by CJPayJsonParser, field names as the JSON keys.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import org.json.JSONObject;
import java.util.ArrayList;

public class CounterResponseBean implements CJPayObject {
    public Data data = new Data();
    public String process = "";
    public String source = "";
    public int pay_items_show_num;

    public int getPayItemsShowNum() { return pay_items_show_num; }

    public static class Data implements CJPayObject {
        public TradeInfo trade_info = new TradeInfo();
        public MerchantInfo merchant_info = new MerchantInfo();
        public JSONObject fe_metrics = new JSONObject();
        public ArrayList<TypeItems> paytype_items = new ArrayList<>();
        public ArrayList<String> sorted_ptcodes = new ArrayList<>();
        public ShowConf cashdesk_show_conf = new ShowConf();
        public String pay_source = "";

        public boolean isSignAndPay() { return "sign_and_pay".equals(pay_source); }
    }

    public static class TradeInfo implements CJPayObject {
        public String trade_no = "";
        public String out_trade_no = "";
        public String trade_name = "";
        public String ptcode = "";
        public String trade_status = "";
        public String trade_status_desc_msg = "";
        public long amount;
        public long trade_amount;
        public StatInfo stat_info = new StatInfo();
    }

    public static class StatInfo implements CJPayObject {
        public String scene = "";
    }

    public static class MerchantInfo implements CJPayObject {
        public String app_id = "";
        public String merchant_id = "";
    }

    public static class ShowConf implements CJPayObject {
        public int show_style;
        public String confirm_btn_desc = "";
        public String remain_time_s = "";
        public Theme theme = new Theme();
    }

    public static class Theme implements CJPayObject {
        public String amount_color = "";
        public String pay_type_msg_color = "";
    }
}
