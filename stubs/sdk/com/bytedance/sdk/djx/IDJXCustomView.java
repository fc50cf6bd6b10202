// Stand-in for the short-drama SDK custom page view (com.bytedance.sdk.djx.IDJXCustomView): the app's ad cell in the player feed.
package com.bytedance.sdk.djx;

import android.view.View;

public interface IDJXCustomView {
    interface IDJXNotifyListener {
        void onFinish();
    }

    void notifyListener(IDJXNotifyListener listener);

    void createHolder(int position, int index);

    View bindHolder(int position, int index);

    void selectHolder(int position, int index);

    void onDestroy();
}
