// Stand-in for the CJPay SDK's integrated counter bean (com.android.ttcjpaysdk.integrated.counter.data.CardItem): filled from the
// counter's JSON by CJPayJsonParser, field names as the JSON keys.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CardItem implements CJPayObject {
    public String bank_card_id, card_no, certificate_num, certificate_type, true_name;
}
