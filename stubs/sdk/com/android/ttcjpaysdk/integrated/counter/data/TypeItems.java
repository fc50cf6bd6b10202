// Stand-in for the CJPay SDK's integrated counter bean (com.android.ttcjpaysdk.integrated.counter.data.TypeItems): filled from the
// counter's JSON by CJPayJsonParser, field names as the JSON keys.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.util.ArrayList;

public class TypeItems implements CJPayObject {
    public String ptcode = "";
    public String title = "";
    public String sub_title = "";
    public String sub_title_color = "";
    public String icon_url = "";
    public String mark = "";
    public ArrayList<String> mark_array = new ArrayList<>();
    public int status;
    public String need_pwd = "";
    public int sign_status;
    public String tips_msg = "";
    public PayTypeItemInfo paytype_item = new PayTypeItemInfo();
}
