// Stand-in for the CJPay SDK's integrated counter bean (com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo): filled from the
// counter's JSON by CJPayJsonParser, field names as the JSON keys.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean;
import com.android.ttcjpaysdk.base.ui.data.RetainInfo;
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo;
import java.util.ArrayList;

public class PaymentMethodInfo implements CJPayObject {
    public String paymentType = "";
    public String icon_url = "", status = "", title = "", sub_title = "", sub_title_color = "", sub_title_icon = "", mark = "";
    public ArrayList<String> mark_array = new ArrayList<>();
    public String card_no = "", card_no_mask = "", bank_card_id = "", front_bank_code = "", front_bank_code_name = "", card_type_name = "";
    public String need_pwd = "", need_send_sms = "", mobile_mask = "", identity_verify_way = "", card_add_ext = "";
    public String tt_mark = "", tt_title = "", tt_sub_title = "", tt_sub_title_icon = "", tt_icon_url = "";
    public String standardRecDesc = "", standardShowAmount = "";
    public int card_level;
    public int index;
    public boolean isChecked;
    public boolean isShowLoading;
    public boolean is_sign_withholding;
    public boolean is_hide_cards;
    public boolean is_hide_merge_guide_section;
    public Card card = new Card();
    public VoucherInfo voucher_info = new VoucherInfo();
    public ArrayList<String> voucher_no_list = new ArrayList<>();
    public ArrayList<String> voucher_msg_list = new ArrayList<>();
    public ArrayList<CJPayCardProtocolBean> user_agreement = new ArrayList<>();
    public SubPayTypeInfo.PayTypeData pay_type_data = new SubPayTypeInfo.PayTypeData();
    public ArrayList<PaymentMethodInfo> subMethodInfo = new ArrayList<>();
    public RetainInfo retainInfo;

    /** Usable when its status is "1". */
    public boolean isCardAvailable() { return "1".equals(status); }

    public boolean isCardInactive() { return "0".equals(status); }
}
