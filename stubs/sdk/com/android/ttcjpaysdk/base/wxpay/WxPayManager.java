// Stand-in for the CJPay SDK's WeChat pay registry (com.android.ttcjpaysdk.base.wxpay.WxPayManager): the
// handlers of WeChat payments under way, by prepay id; the last one started is the current one.
package com.android.ttcjpaysdk.base.wxpay;

import com.android.ttcjpaysdk.base.paymentbasis.PayResultListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class WxPayManager {
    private static final WxPayManager INSTANCE = new WxPayManager();
    private final Map<String, WxPayHandler> handlers = new LinkedHashMap<>();
    private WxPayHandler currentHandler;

    public static WxPayManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(WxPayHandler handler) {
        handlers.put(handler.getPrepayId(), handler);
        currentHandler = handler;
    }

    synchronized void remove(WxPayHandler handler) {
        handlers.remove(handler.getPrepayId());
        if (currentHandler == handler) {
            currentHandler = null;
        }
    }

    public synchronized PayResultListener getCurrentHandler() {
        return currentHandler;
    }

    public synchronized PayResultListener getHandlerByPrepayId(String prepayId) {
        return prepayId == null ? null : handlers.get(prepayId);
    }
}
