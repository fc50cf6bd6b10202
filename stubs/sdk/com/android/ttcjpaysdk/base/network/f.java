// Stand-in for the CJPay SDK's request handle (com.android.ttcjpaysdk.base.network.f, an obfuscated name):
// a() cancels the request.
package com.android.ttcjpaysdk.base.network;

import okhttp3.Call;

public class f {
    private final Call call;

    f(Call call) {
        this.call = call;
    }

    public void a() {
        call.cancel();
    }
}
