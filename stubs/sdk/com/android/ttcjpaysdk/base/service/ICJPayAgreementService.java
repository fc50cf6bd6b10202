// Stand-in for the CJPay SDK's agreement page service interface (com.android.ttcjpaysdk.base.service.ICJPayAgreementService).
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

public interface ICJPayAgreementService {
    void startCJPayAgreementActivity(Context context, List<JSONObject> protocols, boolean showNextButton, Object listener);
}
