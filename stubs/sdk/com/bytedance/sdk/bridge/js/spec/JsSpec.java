// Stand-in for the ByteDance bridge SDK's JS spec type (com.bytedance.sdk.bridge.js.spec.JsSpec).
package com.bytedance.sdk.bridge.js.spec;

public interface JsSpec {
}
