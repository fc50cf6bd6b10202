// Stand-in for the CJPay SDK's service locator (com.android.ttcjpaysdk.base.service.CJPayServiceManager):
// hands out the runtime's services by interface; a service the stand-in runtime lacks is null.
package com.android.ttcjpaysdk.base.service;

import java.util.HashMap;
import java.util.Map;

public class CJPayServiceManager {
    private static final CJPayServiceManager INSTANCE = new CJPayServiceManager();
    private final Map<Class<?>, Object> services = new HashMap<>();

    private CJPayServiceManager() {
        services.put(IOuterPayService.class, new OuterPayService());
        services.put(ICJPayAgreementService.class, new AgreementService());
        services.put(ICJPayAliPaymentService.class, new AliPaymentService());
    }

    public static CJPayServiceManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getIService(Class<T> type) {
        return (T) services.get(type);
    }
}
