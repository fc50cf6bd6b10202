// Stand-in for the CJPay SDK's integrated counter bean (com.android.ttcjpaysdk.integrated.counter.data.PayTypeInfo): filled from the
// counter's JSON by CJPayJsonParser, field names as the JSON keys.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo;
import java.util.ArrayList;
import java.util.HashMap;

public class PayTypeInfo implements CJPayObject {
    public ArrayList<String> pay_channels = new ArrayList<>();
    public Balance balance = new Balance();
    public QuickPay quick_pay = new QuickPay();
    public SumInfo sub_pay_type_sum_info = new SumInfo();

    public static class Balance implements CJPayObject {
        public String icon_url = "", status = "", title = "", sub_title = "", mark = "", need_pwd = "", mobile_mask = "";
        public String tt_mark = "", tt_title = "", tt_sub_title = "", tt_icon_url = "", identity_verify_way = "";
    }

    public static class SumInfo implements CJPayObject {
        public ArrayList<SubPayTypeInfo> sub_pay_type_info_list = new ArrayList<>();
        public ArrayList<String> voucher_msg_list = new ArrayList<>();
        public VoucherInfo voucher_info = new VoucherInfo();
        public String home_page_guide_text = "";
        public Banner home_page_banner = new Banner();
        public HashMap<String, String> bytepay_voucher_msg_map = new HashMap<>();
    }

    public static class Banner implements CJPayObject {
        public String btn_action = "";
        public String banner_text = "";
    }
}
