// Stand-in for the CJPay SDK's counter style (com.android.ttcjpaysdk.integrated.counter.CounterStyle): read from
// the show style of the counter's trade (0/1 plain, 2 half screen, 3 full screen, 4 dual list).
package com.android.ttcjpaysdk.integrated.counter;

import com.bytedance.sdk.empay.proguard.model.ShareData;

public class CounterStyle {
    private static int style() {
        return ShareData.INSTANCE.getCounterResponseBean().data.cashdesk_show_conf.show_style;
    }

    public static boolean isHalfScreenStyle() {
        return style() == 2;
    }

    public static boolean isFullScreenStyle() {
        return style() == 3;
    }

    public static boolean isDualListStyle() {
        return style() == 4;
    }
}
