// Stand-in for the short-drama SDK extra result info (com.bytedance.sdk.djx.model.DJXOthers).
package com.bytedance.sdk.djx.model;

public class DJXOthers {
    public boolean hasMore;
}
