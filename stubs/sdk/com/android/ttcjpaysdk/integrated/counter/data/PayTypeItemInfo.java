// Stand-in for the CJPay SDK's integrated counter bean (com.android.ttcjpaysdk.integrated.counter.data.PayTypeItemInfo): filled from the
// counter's JSON by CJPayJsonParser, field names as the JSON keys.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.RetainInfo;

public class PayTypeItemInfo implements CJPayObject {
    public PayTypeInfo paytype_info = new PayTypeInfo();
    public UserInfo user_info = new UserInfo();
    public PromotionProcessInfo promotion_process = new PromotionProcessInfo();
    public RetainInfo retain_info = new RetainInfo();
}
