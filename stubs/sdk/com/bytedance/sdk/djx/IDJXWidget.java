// Stand-in for the short-drama SDK player widget handle (com.bytedance.sdk.djx.IDJXWidget).
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {
    Fragment getFragment();

    void setCurrentDramaIndex(int index);

    int getCurrentDramaIndex();

    void destroy();
}
