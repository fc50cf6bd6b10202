// Stand-in for the CJPay SDK's typed gateway callback (com.android.ttcjpaysdk.base.network.CJPayNetworkCallback):
// the subclass's type argument is the bean the gateway's "response" object is read into.
package com.android.ttcjpaysdk.base.network;

public abstract class CJPayNetworkCallback<T> {
    public abstract void onSuccess(T response);

    public abstract void onFailure(String errorCode, String errorMessage);
}
