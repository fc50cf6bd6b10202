/*
 * Proxy application that passes the real application's class name, plus null, to
 * RFixProxyApplication.
 */
package com.talsania.drama;

import com.tencent.rfix.loader.app.RFixProxyApplication;

public class MyProxyApplication extends RFixProxyApplication {
    public MyProxyApplication() {
        super("com.talsania.drama.MyApplication", null);
    }
}
