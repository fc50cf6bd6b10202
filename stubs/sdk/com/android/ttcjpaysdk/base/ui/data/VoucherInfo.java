// Stand-in for the CJPay SDK's voucher bean (com.android.ttcjpaysdk.base.ui.data.VoucherInfo): filled from
// the counter's JSON by CJPayJsonParser.
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.util.ArrayList;

public class VoucherInfo implements CJPayObject {
    public String vouchers_label = "";
    public ArrayList<Voucher> vouchers = new ArrayList<>();

    public static class Voucher implements CJPayObject {
        public String voucher_no = "", voucher_type = "", label = "";
        public long reduce_amount;
    }
}
