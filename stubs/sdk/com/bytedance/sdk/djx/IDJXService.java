// Stand-in for the short-drama SDK content service (com.bytedance.sdk.djx.IDJXService).
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaResult;
import com.bytedance.sdk.djx.model.DJXEpisodeStatus;
import com.bytedance.sdk.djx.model.DJXOthers;

import java.util.List;
import java.util.Map;

public interface IDJXService {
    interface IDJXCallback<T> {
        void onError(int code, String msg);

        void onSuccess(T data, DJXOthers others);
    }

    interface IDJXDramaCallback {
        void onError(int code, String msg);

        void onSuccess(List<DJXDrama> list, Map<String, Object> map);
    }

    interface IDJXDramaCategoryCallback {
        void onError(int code, String msg);

        void onSuccess(List<String> list);
    }

    interface IDJXDramaResultCallback {
        void onResult(int code, DJXDramaResult result);
    }

    void requestAllDrama(int page, int count, boolean newestFirst, IDJXDramaCallback callback);

    void requestAllDramaByRecommend(int page, int count, IDJXDramaCallback callback);

    void requestDramaByCategory(String category, int page, int count, IDJXDramaCallback callback);

    void requestDramaCategoryList(IDJXDramaCategoryCallback callback);

    void searchDrama(String query, boolean isFuzzy, int page, int count, IDJXDramaCallback callback);

    void getFavorList(int page, int count, IDJXDramaCallback callback);

    void getDramaHistory(int page, int count, IDJXDramaCallback callback);

    void getEpisodesStatus(long dramaId, int count, IDJXCallback<List<DJXEpisodeStatus>> callback);

    void requestDrama(List<Long> dramaIds, IDJXDramaCallback callback);

    void requestDrama(List<Long> dramaIds, IDJXDramaResultCallback callback);
}
