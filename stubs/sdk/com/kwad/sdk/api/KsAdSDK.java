// Stand-in for the Kuaishou ad SDK entry (com.kwad.sdk.api.KsAdSDK): reports its version only.
package com.kwad.sdk.api;

public class KsAdSDK {
    public static String getSDKVersion() {
        // Fixed here; the real SDK returns its version.
        return "stand-in";
    }
}
