// Stand-in for the CJPay SDK's counter service interface (com.android.ttcjpaysdk.base.service.ICJPayCounterService).
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

public interface ICJPayCounterService {
    /** A union pass flow the counter started has ended on this page. */
    void notifyUnionPassEnd(Activity activity);
}
