// Stand-in for the CJPay SDK's front counter service interface (com.android.ttcjpaysdk.base.service.ICJPayFrontCounterService).
package com.android.ttcjpaysdk.base.service;

public interface ICJPayFrontCounterService {
    void preLoad();
}
