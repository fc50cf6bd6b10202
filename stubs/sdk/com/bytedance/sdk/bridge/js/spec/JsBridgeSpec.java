// Stand-in for the ByteDance bridge SDK's JS bridge spec type (com.bytedance.sdk.bridge.js.spec.JsBridgeSpec).
package com.bytedance.sdk.bridge.js.spec;

public interface JsBridgeSpec {
}
