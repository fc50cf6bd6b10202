// Stand-in for the short-drama SDK content service: the catalogue from djx/catalogue.json on the
// classpath, with favourites, watch history and unlocked episodes kept in SharedPreferences.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaResult;
import com.bytedance.sdk.djx.model.DJXEpisodeStatus;
import com.bytedance.sdk.djx.model.DJXOthers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DJXCatalogue implements IDJXService {
    static final int ERROR_NOT_STARTED = -1;
    static final int ERROR_PARAM = -2;
    static final int ERROR_NOT_FOUND = -3;
    private static final String RESOURCE = "/djx/catalogue.json";
    private static final String KEY_FAVOURITES = "favourites";
    private static final String KEY_HISTORY = "history";

    private final Map<Long, JSONObject> dramas = new LinkedHashMap<>();
    private final Map<Long, Integer> popularity = new HashMap<>();
    private SharedPreferences preferences;
    private String coverUri;
    private int freeSet;

    synchronized String load(Context context) {
        if (!isLoaded()) {
            try (InputStream in = DJXCatalogue.class.getResourceAsStream(RESOURCE)) {
                if (in == null) return "catalogue " + RESOURCE + " is not on the classpath";
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                JSONObject root = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                freeSet = root.getInt("freeSet");
                JSONArray list = root.getJSONArray("dramas");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    dramas.put(item.getLong("id"), item);
                    popularity.put(item.getLong("id"), item.optInt("hot"));
                }
            } catch (IOException | JSONException e) {
                dramas.clear();
                return "catalogue unreadable: " + e.getMessage();
            }
        }
        preferences = context.getSharedPreferences("djx_stand_in", Context.MODE_PRIVATE);
        // Every drama gets this same placeholder drawable as its cover, where the short-drama SDK
        // supplies each drama's own cover image.
        coverUri = "android.resource://" + context.getPackageName() + "/drawable/image_placeholder";
        return null;
    }

    synchronized boolean isLoaded() {
        return !dramas.isEmpty();
    }

    synchronized void setFreeSet(int freeSet) {
        if (freeSet > 0) this.freeSet = freeSet;
    }

    synchronized DJXDrama drama(long id, int index) {
        JSONObject item = dramas.get(id);
        if (item == null) return null;
        DJXDrama drama = new DJXDrama();
        drama.id = id;
        drama.title = item.optString("title");
        drama.type = item.optString("type");
        drama.desc = item.optString("desc");
        drama.total = item.optInt("total");
        drama.status = item.optInt("status");
        drama.coverImage = coverUri;
        drama.index = index;
        return drama;
    }

    synchronized boolean isLocked(long id, int index) {
        return index > Math.max(freeSet, preferences.getInt("unlocked_" + id, 0));
    }

    synchronized void unlock(long id, int fromIndex, int lockSet) {
        int through = Math.max(preferences.getInt("unlocked_" + id, 0), fromIndex + lockSet - 1);
        preferences.edit().putInt("unlocked_" + id, through).apply();
    }

    synchronized boolean isFavourite(long id) {
        return favouriteIds().contains(id);
    }

    synchronized boolean toggleFavourite(long id) {
        List<Long> ids = favouriteIds();
        boolean favourite = !ids.remove(id);
        if (favourite) ids.add(0, id);
        preferences.edit().putString(KEY_FAVOURITES, TextUtils.join(",", ids)).apply();
        return favourite;
    }

    synchronized void recordHistory(long id, int index) {
        JSONArray old = history();
        JSONArray updated = new JSONArray();
        try {
            updated.put(new JSONObject().put("id", id).put("index", index));
            for (int i = 0; i < old.length(); i++) {
                if (old.getJSONObject(i).getLong("id") != id) updated.put(old.getJSONObject(i));
            }
        } catch (JSONException e) {
            return;
        }
        preferences.edit().putString(KEY_HISTORY, updated.toString()).apply();
    }

    synchronized List<DJXDrama> recommended() {
        List<Long> ids = new ArrayList<>(dramas.keySet());
        Collections.sort(ids, (a, b) -> popularity.get(b) - popularity.get(a));
        return toDramas(ids);
    }

    private List<Long> favouriteIds() {
        List<Long> ids = new ArrayList<>();
        for (String id : TextUtils.split(preferences.getString(KEY_FAVOURITES, ""), ",")) {
            if (!id.isEmpty()) ids.add(Long.parseLong(id));
        }
        return ids;
    }

    private JSONArray history() {
        try {
            return new JSONArray(preferences.getString(KEY_HISTORY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private List<DJXDrama> toDramas(List<Long> ids) {
        List<DJXDrama> list = new ArrayList<>();
        for (Long id : ids) {
            DJXDrama drama = drama(id, 1);
            if (drama != null) list.add(drama);
        }
        return list;
    }

    private static void page(List<DJXDrama> all, int page, int count, IDJXDramaCallback callback) {
        if (count <= 0) {
            DJXSdk.MAIN.post(() -> callback.onError(ERROR_PARAM, "count must be positive"));
            return;
        }
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * count);
        int to = Math.min(all.size(), from + count);
        final List<DJXDrama> result = new ArrayList<>(all.subList(from, to));
        final Map<String, Object> info = new HashMap<>();
        info.put("has_more", to < all.size());
        info.put("total", all.size());
        DJXSdk.MAIN.post(() -> callback.onSuccess(result, info));
    }

    private boolean refuse(IDJXDramaCallback callback) {
        if (isLoaded()) return false;
        DJXSdk.MAIN.post(() -> callback.onError(ERROR_NOT_STARTED, "DJXSdk is not started"));
        return true;
    }

    @Override
    public void requestAllDrama(int page, int count, boolean newestFirst, IDJXDramaCallback callback) {
        if (refuse(callback)) return;
        List<DJXDrama> all;
        synchronized (this) {
            List<Long> ids = new ArrayList<>(dramas.keySet());
            if (newestFirst) Collections.reverse(ids);
            all = toDramas(ids);
        }
        page(all, page, count, callback);
    }

    @Override
    public void requestAllDramaByRecommend(int page, int count, IDJXDramaCallback callback) {
        if (refuse(callback)) return;
        page(recommended(), page, count, callback);
    }

    @Override
    public void requestDramaByCategory(String category, int page, int count, IDJXDramaCallback callback) {
        if (refuse(callback)) return;
        List<DJXDrama> matching = new ArrayList<>();
        for (DJXDrama drama : recommended()) {
            if (drama.type.equals(category)) matching.add(drama);
        }
        page(matching, page, count, callback);
    }

    @Override
    public void requestDramaCategoryList(IDJXDramaCategoryCallback callback) {
        if (!isLoaded()) {
            DJXSdk.MAIN.post(() -> callback.onError(ERROR_NOT_STARTED, "DJXSdk is not started"));
            return;
        }
        final LinkedHashSet<String> categories = new LinkedHashSet<>();
        categories.add("全部"); // first: the app's entry for every drama
        synchronized (this) {
            for (JSONObject item : dramas.values()) categories.add(item.optString("type"));
        }
        DJXSdk.MAIN.post(() -> callback.onSuccess(new ArrayList<>(categories)));
    }

    @Override
    public void searchDrama(String query, boolean isFuzzy, int page, int count, IDJXDramaCallback callback) {
        if (refuse(callback)) return;
        if (query == null || query.trim().isEmpty()) {
            DJXSdk.MAIN.post(() -> callback.onError(ERROR_PARAM, "empty search query"));
            return;
        }
        String key = query.trim().toLowerCase(Locale.ROOT);
        List<DJXDrama> matching = new ArrayList<>();
        for (DJXDrama drama : recommended()) {
            String title = drama.title.toLowerCase(Locale.ROOT);
            if (isFuzzy ? title.contains(key) : title.equals(key)) matching.add(drama);
        }
        page(matching, page, count, callback);
    }

    @Override
    public void getFavorList(int page, int count, IDJXDramaCallback callback) {
        if (refuse(callback)) return;
        List<DJXDrama> favourites;
        synchronized (this) {
            favourites = toDramas(favouriteIds());
        }
        page(favourites, page, count, callback);
    }

    @Override
    public void getDramaHistory(int page, int count, IDJXDramaCallback callback) {
        if (refuse(callback)) return;
        List<DJXDrama> watched = new ArrayList<>();
        synchronized (this) {
            JSONArray history = history();
            for (int i = 0; i < history.length(); i++) {
                JSONObject entry = history.optJSONObject(i);
                DJXDrama drama = entry == null ? null : drama(entry.optLong("id"), entry.optInt("index", 1));
                if (drama != null) watched.add(drama);
            }
        }
        page(watched, page, count, callback);
    }

    @Override
    public void getEpisodesStatus(long dramaId, int count, IDJXCallback<List<DJXEpisodeStatus>> callback) {
        final DJXDrama drama = isLoaded() ? drama(dramaId, 1) : null;
        if (drama == null) {
            DJXSdk.MAIN.post(() -> callback.onError(isLoaded() ? ERROR_NOT_FOUND : ERROR_NOT_STARTED, "no drama " + dramaId));
            return;
        }
        final List<DJXEpisodeStatus> statuses = new ArrayList<>();
        for (int index = 1; index <= Math.min(count, drama.total); index++) {
            statuses.add(new DJXEpisodeStatus(index, isLocked(dramaId, index)));
        }
        final DJXOthers others = new DJXOthers();
        others.hasMore = count < drama.total;
        DJXSdk.MAIN.post(() -> callback.onSuccess(statuses, others));
    }

    @Override
    public void requestDrama(List<Long> dramaIds, IDJXDramaCallback callback) {
        if (refuse(callback)) return;
        final List<DJXDrama> found = toDramas(dramaIds);
        final Map<String, Object> info = new HashMap<>();
        info.put("total", found.size());
        DJXSdk.MAIN.post(() -> callback.onSuccess(found, info));
    }

    @Override
    public void requestDrama(List<Long> dramaIds, IDJXDramaResultCallback callback) {
        final DJXDramaResult result = new DJXDramaResult();
        final int code = isLoaded() ? 0 : ERROR_NOT_STARTED;
        if (code == 0) {
            for (DJXDrama drama : toDramas(dramaIds)) result.list.add(new DJXDramaResult.Item(drama));
        }
        DJXSdk.MAIN.post(() -> callback.onResult(code, result));
    }
}
