// Stand-in for the CJPay SDK's integrated counter bean (com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean): filled from the
// counter's JSON by CJPayJsonParser, field names as the JSON keys.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CounterTradeConfirmResponseBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public Data data = new Data();

    public static class Data implements CJPayObject {
        public PayParams pay_params = new PayParams();
    }

    public static class PayParams implements CJPayObject {
        public String ptcode = "";
        public String trade_type = "";
        public ChannelData channel_data = new ChannelData();
    }

    public static class ChannelData implements CJPayObject {
        public CounterResponseBean.MerchantInfo merchant_info = new CounterResponseBean.MerchantInfo();
        public CounterResponseBean.TradeInfo trade_info = new CounterResponseBean.TradeInfo();
        public UserInfo user_info = new UserInfo();
        public PayInfo pay_info = new PayInfo();
        public ProcessInfo process_info = new ProcessInfo();
        public boolean need_resign_card;
        public NoPwdGuideInfo nopwd_guide_info = new NoPwdGuideInfo();
    }

    public static class PayInfo implements CJPayObject {
        public String credit_pay_installment = "";
        public String decision_id = "";
    }

    public static class NoPwdGuideInfo implements CJPayObject {
        public boolean need_guide;
        public boolean is_checked;
    }
}
