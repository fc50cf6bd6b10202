// Stand-in for the CJPay SDK's bean callback (com.android.ttcjpaysdk.base.network.d): a failure with code and
// message, or the answer's bean.
package com.android.ttcjpaysdk.base.network;

public interface d<T> {
    void a(String code, String msg);

    void a(T bean);
}
