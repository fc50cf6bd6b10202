// Stand-in for the GroMore native ad material (com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo).
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface IMediationNativeAdInfo {
}
