// Stand-in for the ByteDance bridge SDK's handler type (com.bytedance.sdk.bridge.BridgeHandler).
package com.bytedance.sdk.bridge;

public interface BridgeHandler<T> {
    void handle(T message);
}
