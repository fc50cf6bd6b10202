// Stand-in for the short-drama SDK toast kinds (com.bytedance.sdk.djx.DJXToastType).
package com.bytedance.sdk.djx;

public enum DJXToastType {
    NORMAL, UNLOCK, FAVOR
}
