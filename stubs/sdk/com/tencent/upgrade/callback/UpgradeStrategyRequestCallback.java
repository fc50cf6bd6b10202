// Stand-in for the Shiply upgrade check callbacks (com.tencent.upgrade.callback.UpgradeStrategyRequestCallback).
package com.tencent.upgrade.callback;

import com.tencent.upgrade.bean.UpgradeStrategy;

public interface UpgradeStrategyRequestCallback {
    void onReceiveStrategy(UpgradeStrategy strategy);

    void onFail(int errorCode, String errorMsg);

    void onReceivedNoStrategy();
}
