// Stand-in for the CJPay SDK's trade query view (com.android.ttcjpaysdk.integrated.counter.b.d): shows a
// failed query's message or the trade the query found.
package com.android.ttcjpaysdk.integrated.counter.b;

import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean;
import com.bytedance.sdk.empay.proguard.mvp.ViewHost;

public interface d extends ViewHost {
    void a(String msg);

    void a(TradeQueryBean bean);
}
