// Stand-in for the CJPay SDK's counter helpers (com.android.ttcjpaysdk.integrated.counter.CounterUtils).
package com.android.ttcjpaysdk.integrated.counter;

public class CounterUtils {
    /** A byte pay counter lists byte pay's sub pay types. */
    public static boolean isBytePayCounter() {
        return CounterStyle.isDualListStyle();
    }
}
