// Stand-in for the CJPay SDK's phone carrier service a host may give (com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService).
package com.android.ttcjpaysdk.ttcjpayapi;

public interface ITTCJPayPhoneCarrierService {
    String getCurrentPhoneCarrier();

    void getMaskedPhoneInfo(OnTTCJPayMaskedPhoneResult callback);

    void getAuthToken(OnTTCJPayAuthTokenResult callback);
}
