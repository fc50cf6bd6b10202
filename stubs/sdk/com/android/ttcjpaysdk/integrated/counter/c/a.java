// Stand-in for the CJPay SDK's counter style switch (com.android.ttcjpaysdk.integrated.counter.c.a): whether the
// counter lists byte pay's sub pay types; the plain counter does not.
package com.android.ttcjpaysdk.integrated.counter.c;

import com.android.ttcjpaysdk.integrated.counter.CounterStyle;

public class a {
    public static boolean a() {
        return CounterStyle.isDualListStyle();
    }
}
