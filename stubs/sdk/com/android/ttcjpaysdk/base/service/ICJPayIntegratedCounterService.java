// Stand-in for the CJPay SDK's integrated counter service interface (com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService).
package com.android.ttcjpaysdk.base.service;

public interface ICJPayIntegratedCounterService {
    void preLoad();

    com.android.ttcjpaysdk.base.service.bean.CJPayProcessInfoBean getProcessInfo();
}
