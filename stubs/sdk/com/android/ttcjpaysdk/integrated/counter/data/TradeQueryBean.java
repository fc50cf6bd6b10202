// Stand-in for the CJPay SDK's integrated counter bean (com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean): filled from the
// counter's JSON by CJPayJsonParser, field names as the JSON keys.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.util.ArrayList;

public class TradeQueryBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public Data data = new Data();

    public static class Data implements CJPayObject {
        public CounterResponseBean.TradeInfo trade_info = new CounterResponseBean.TradeInfo();
        public ArrayList<PayInfo> payment_desc_infos = new ArrayList<>();
    }

    public static class PayInfo implements CJPayObject {
        public String name = "", desc = "", color_type = "";
    }
}
