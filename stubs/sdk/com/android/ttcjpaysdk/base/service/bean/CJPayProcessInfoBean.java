// Stand-in for the CJPay SDK's process info bean (com.android.ttcjpaysdk.base.service.bean.CJPayProcessInfoBean).
package com.android.ttcjpaysdk.base.service.bean;

public class CJPayProcessInfoBean {
    public String processId = "";
    public long createTime;
    public String processInfo = "";
}
