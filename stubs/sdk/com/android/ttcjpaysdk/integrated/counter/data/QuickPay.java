// Stand-in for the CJPay SDK's integrated counter bean (com.android.ttcjpaysdk.integrated.counter.data.QuickPay): filled from the
// counter's JSON by CJPayJsonParser, field names as the JSON keys.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo;
import java.util.ArrayList;

public class QuickPay implements CJPayObject {
    public ArrayList<Card> cards = new ArrayList<>();
    public String enable_bind_card = "";
    public String title = "", mark = "", sub_title = "", icon_url = "", discount_bind_card_msg = "";
    public boolean is_hide_cards;
    public PromotionInfo promotion_info = new PromotionInfo();

    public static class PromotionInfo implements CJPayObject {
        public VoucherInfo voucher_info = new VoucherInfo();
        public VoucherInfo plat_voucher_info = new VoucherInfo();
        public String card_label = "";
        public String card_banner = "";
        public String card_banner_button_label = "";
    }
}
