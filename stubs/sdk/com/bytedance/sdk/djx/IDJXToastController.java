// Stand-in for the short-drama SDK toast hook (com.bytedance.sdk.djx.IDJXToastController).
package com.bytedance.sdk.djx;

import android.content.Context;

public interface IDJXToastController {
    boolean onToast(Context context, String content, DJXToastType type);
}
