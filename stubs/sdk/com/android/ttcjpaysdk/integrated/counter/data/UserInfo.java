// Stand-in for the CJPay SDK's integrated counter bean (com.android.ttcjpaysdk.integrated.counter.data.UserInfo): filled from the
// counter's JSON by CJPayJsonParser, field names as the JSON keys.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class UserInfo implements CJPayObject {
    public String auth_status = "";
    public boolean is_new_user;
    public String uid = "", m_name = "", certificate_num = "", certificate_type = "", pwd_check_way = "", real_check_type = "";
}
