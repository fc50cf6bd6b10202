// Stand-in for the CJPay SDK's integrated counter bean (com.android.ttcjpaysdk.integrated.counter.data.Card): filled from the
// counter's JSON by CJPayJsonParser, field names as the JSON keys.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean;
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo;
import java.util.ArrayList;

public class Card implements CJPayObject {
    public String bank_card_id = "", card_no = "", card_no_mask = "", icon_url = "", status = "";
    public String front_bank_code = "", front_bank_code_name = "", card_type_name = "", msg = "";
    public String need_pwd = "", need_send_sms = "", mobile_mask = "", mark = "", identity_verify_way = "";
    public int card_level;
    public ArrayList<CJPayCardProtocolBean> user_agreement = new ArrayList<>();
    public VoucherInfo voucher_info = new VoucherInfo();
}
