// Stand-in for the short-drama SDK unlock flow listener (com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener).
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;

import java.util.Map;

public interface IDJXDramaUnlockListener {
    enum UnlockErrorStatus {
        USER_CANCEL, AD_NOT_REWARDED, WRONG_DRAMA, UNSUPPORTED_METHOD
    }

    interface UnlockCallback {
        void onConfirm(DJXDramaUnlockInfo info);
    }

    interface CustomAdCallback {
        void onShow(String ecpm);

        void onRewardVerify(DJXRewardAdResult result);
    }

    void unlockFlowStart(DJXDrama drama, UnlockCallback callback, Map<String, Object> map);

    void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus errorStatus, Map<String, Object> map);

    void showCustomAd(DJXDrama drama, CustomAdCallback callback);
}
