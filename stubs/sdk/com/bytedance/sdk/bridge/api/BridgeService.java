// Stand-in for the ByteDance bridge SDK's service interface (com.bytedance.sdk.bridge.api.BridgeService).
package com.bytedance.sdk.bridge.api;

public interface BridgeService {
    void reportErrorInfo(String tag, String message);
}
