// Stand-in for the CJPay SDK's integrated counter bean (com.android.ttcjpaysdk.integrated.counter.data.PreTradeCreateParam): filled from the
// counter's JSON by CJPayJsonParser, field names as the JSON keys.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class PreTradeCreateParam implements CJPayObject {
    public String bank_card_id, business_scene, credit_pay_installment, combine_type;
    public PromotionProcessInfo promotion_process;
}
