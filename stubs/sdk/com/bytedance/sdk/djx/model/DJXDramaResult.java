// Stand-in for the short-drama SDK drama lookup result (com.bytedance.sdk.djx.model.DJXDramaResult).
package com.bytedance.sdk.djx.model;

import java.util.ArrayList;
import java.util.List;

public class DJXDramaResult {
    public final List<Item> list = new ArrayList<>();

    public static class Item {
        public final DJXDrama mDrama;

        public Item(DJXDrama drama) {
            mDrama = drama;
        }
    }
}
