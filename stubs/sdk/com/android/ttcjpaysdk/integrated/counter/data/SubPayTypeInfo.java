// Stand-in for the CJPay SDK's integrated counter bean (com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo): filled from the
// counter's JSON by CJPayJsonParser, field names as the JSON keys.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo;
import java.util.ArrayList;

public class SubPayTypeInfo implements CJPayObject {
    public int index;
    public String icon_url = "", status = "", title = "", sub_title = "", mark = "", sub_pay_type = "", identity_verify_way = "";
    public boolean home_page_show;
    public PayTypeData pay_type_data = new PayTypeData();

    public static class PayTypeData implements CJPayObject {
        public String bank_code = "", card_add_ext = "", card_type = "", standard_rec_desc = "", standard_show_amount = "";
        public VoucherInfo voucher_info = new VoucherInfo();
        public ArrayList<String> voucher_msg_list = new ArrayList<>();
        public boolean show_combine_pay;
        public ArrayList<CreditPayMethod> credit_pay_methods = new ArrayList<>();
    }

    public static class CreditPayMethod implements CJPayObject {
        public String installment = "";
        public boolean choose;
        public VoucherInfo voucher_info = new VoucherInfo();
    }
}
