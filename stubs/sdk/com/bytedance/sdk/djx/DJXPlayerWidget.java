// Stand-in for the short-drama SDK player widgets (detail player and draw feed): a plain view whose
// simulated playback drives the app's listeners (play, progress, episode end, page change), inserts
// the app's custom ad cells at its ad positions and runs the unlock flow for locked episodes.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.DJXPlayerListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaAdCustomProvider;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Playback is simulated, not streamed: a main-thread ticker adds one second to a position counter
 * on each tick, shows the episode and time as text over a black background, and ends the episode
 * once the counter reaches the stub.djx.episodeMillis system property (60000 ms by default),
 * whereas the SDK plays the episode's actual video.
 */
final class DJXPlayerWidget implements IDJXWidget {
    private static final long TICK_MILLIS = 1000;
    private final DJXCatalogue catalogue;
    private final DJXDramaDetailConfig config;
    private final DJXPlayerListener listener;
    private final DJXWidgetDrawParams drawParams;
    private final List<DJXDrama> feed = new ArrayList<>();
    private final Runnable ticker = this::tick;
    private final Runnable adTimeout = this::finishAd;
    private DJXPlayerFragment fragment;
    private FrameLayout root;
    private FrameLayout adHolder;
    private TextView titleView;
    private TextView progressView;
    private TextView favouriteView;
    private IDJXCustomView adCell;
    private int page;
    private int episode = 1;
    private int slot;
    private long position;
    private boolean started;
    private boolean playing;
    private boolean unlocking;

    private DJXPlayerWidget(DJXCatalogue catalogue, DJXDramaDetailConfig config, DJXPlayerListener listener, DJXWidgetDrawParams drawParams) {
        this.catalogue = catalogue;
        this.config = config;
        this.listener = listener;
        this.drawParams = drawParams;
        if (config != null) catalogue.setFreeSet(config.freeSet);
    }

    static DJXPlayerWidget draw(DJXCatalogue catalogue, DJXWidgetDrawParams params) {
        DJXPlayerWidget widget = new DJXPlayerWidget(catalogue, params.detailConfig, params.listener, params);
        for (DJXDrama drama : catalogue.recommended()) {
            if (drama.id == params.topDramaId) widget.feed.add(0, drama);
            else widget.feed.add(drama);
        }
        return widget;
    }

    static DJXPlayerWidget detail(DJXCatalogue catalogue, DJXWidgetDramaDetailParams params) {
        DJXDramaDetailConfig config = params.detailConfig;
        DJXPlayerWidget widget = new DJXPlayerWidget(catalogue, config, config == null ? null : config.listener, null);
        DJXDrama drama = catalogue.drama(params.id, Math.max(1, params.index));
        if (drama != null) widget.feed.add(drama);
        widget.episode = Math.max(1, Math.min(params.index, drama == null ? 1 : drama.total));
        widget.position = Math.max(0, params.currentDuration);
        return widget;
    }

    private static long episodeMillis() {
        return Long.getLong("stub.djx.episodeMillis", 60000L);
    }

    private DJXDrama current() {
        return page < feed.size() ? feed.get(page) : null;
    }

    private IDJXDramaAdCustomProvider provider() {
        return config == null ? null : config.adCustomProvider;
    }

    private Map<String, Object> event(DJXDrama drama) {
        Map<String, Object> map = new HashMap<>();
        map.put("drama_id", drama.id);
        map.put("title", drama.title);
        map.put("cover_image", drama.coverImage);
        map.put("index", episode);
        map.put("total", drama.total);
        map.put("desc", drama.desc);
        map.put("type", drama.type);
        map.put("status", drama.status);
        return map;
    }

    View createView(Context context) {
        root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        int top = drawParams == null ? 0 : drawParams.titleTopMargin;
        titleView = text(context, 18);
        addView(titleView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, top + 48, 0);
        progressView = text(context, 14);
        addView(progressView, Gravity.CENTER, 0, 0);
        boolean hideInfo = drawParams == null ? config != null && config.hideBottomInfo : drawParams.hideDramaInfo;
        if (!hideInfo) {
            TextView info = text(context, 13);
            info.setTag("info");
            addView(info, Gravity.BOTTOM | Gravity.START, 0, 160);
        }
        if (config == null || !config.hideMore) {
            favouriteView = text(context, 16);
            favouriteView.setOnClickListener(v -> toggleFavourite());
            addView(favouriteView, Gravity.END | Gravity.CENTER_VERTICAL, 0, 0);
        }
        View.OnClickListener exit = drawParams == null ? (config == null ? null : config.backListener) : drawParams.closeListener;
        boolean hideExit = drawParams == null ? config != null && config.hideBack : drawParams.hideClose;
        if (!hideExit) {
            TextView exitView = text(context, 22);
            exitView.setText(drawParams == null ? "‹" : "×");
            exitView.setOnClickListener(v -> {
                if (exit != null) exit.onClick(v);
                else if (listener != null) listener.onDJXClose();
            });
            addView(exitView, Gravity.TOP | Gravity.START, top + 48, 0);
        }
        IDJXDramaAdCustomProvider provider = provider();
        View banner = provider == null ? null : drawParams == null ? provider.getDetailAdBannerView() : provider.getDrawBoxAdBannerView();
        if (banner != null) {
            detach(banner);
            addView(banner, Gravity.BOTTOM, 0, drawParams == null ? (config == null ? 0 : config.bottomOffset) : drawParams.bottomOffset);
        }
        adHolder = new FrameLayout(context);
        adHolder.setVisibility(View.GONE);
        root.addView(adHolder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final GestureDetector gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (playing) pausePlayback(true);
                else resume();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityY) < Math.abs(velocityX)) return false;
                if (velocityY < 0) next();
                else if (adCell != null) finishAd();
                else {
                    stopTicker();
                    advance(-1);
                }
                return true;
            }
        });
        root.setOnTouchListener((v, event) -> gestures.onTouchEvent(event));
        updateTexts();
        return root;
    }

    private static TextView text(Context context, int sizeSp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(sizeSp);
        view.setPadding(24, 12, 24, 12);
        return view;
    }

    private void addView(View view, int gravity, int topMargin, int bottomMargin) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        root.addView(view, params);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    private void updateTexts() {
        DJXDrama drama = current();
        if (root == null || drama == null) return;
        titleView.setText(drama.title);
        boolean locked = catalogue.isLocked(drama.id, episode);
        progressView.setText(String.format(Locale.ROOT, "第%d集 / 共%d集\n%s", episode, drama.total,
                locked ? "未解锁" : String.format(Locale.ROOT, "%02d:%02d", position / 60000, position / 1000 % 60)));
        View info = root.findViewWithTag("info");
        if (info instanceof TextView) ((TextView) info).setText(drama.desc);
        if (favouriteView != null) favouriteView.setText(catalogue.isFavourite(drama.id) ? "♥ 已收藏" : "♡ 收藏");
    }

    void resume() {
        if (root == null || adCell != null || unlocking || playing) return;
        DJXDrama drama = current();
        if (!started) {
            started = true;
            if (listener != null) {
                listener.onDJXRequestStart(null);
                if (drama == null) {
                    listener.onDJXRequestFail(DJXCatalogue.ERROR_NOT_FOUND, "no drama to play", null);
                    return;
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (DJXDrama item : feed) list.add(event(item));
                listener.onDJXRequestSuccess(list);
                if (listener instanceof com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener) {
                    ((com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener) listener).onDJXRefreshFinish();
                }
            }
            startEpisode();
        } else if (drama != null && !catalogue.isLocked(drama.id, episode)) {
            playing = true;
            if (listener != null) listener.onDJXVideoContinue(event(drama));
            DJXSdk.MAIN.postDelayed(ticker, TICK_MILLIS);
        }
    }

    void pause() {
        pausePlayback(true);
    }

    private void pausePlayback(boolean notify) {
        if (!playing) return;
        stopTicker();
        DJXDrama drama = current();
        if (notify && listener != null && drama != null) listener.onDJXVideoPause(event(drama));
    }

    private void stopTicker() {
        playing = false;
        DJXSdk.MAIN.removeCallbacks(ticker);
    }

    private void startEpisode() {
        stopTicker();
        DJXDrama drama = current();
        if (drama == null) return;
        drama.index = episode;
        updateTexts();
        if (catalogue.isLocked(drama.id, episode)) {
            startUnlock(drama);
            return;
        }
        catalogue.recordHistory(drama.id, episode);
        playing = true;
        if (listener != null) {
            listener.onDJXVideoPlay(event(drama));
            if (position > 0) listener.onDJXSeekTo(episode, position);
        }
        DJXSdk.MAIN.postDelayed(ticker, TICK_MILLIS);
    }

    private void tick() {
        DJXDrama drama = current();
        if (!playing || drama == null) return;
        position += TICK_MILLIS;
        if (listener != null) listener.onDurationChange(position);
        updateTexts();
        if (position < episodeMillis()) {
            DJXSdk.MAIN.postDelayed(ticker, TICK_MILLIS);
            return;
        }
        playing = false;
        if (listener != null) {
            listener.onDJXVideoCompletion(event(drama));
            listener.onDJXVideoOver(event(drama));
        }
        next();
    }

    private void next() {
        stopTicker();
        if (adCell != null) {
            finishAd();
            return;
        }
        slot++;
        IDJXDramaAdCustomProvider provider = provider();
        List<Integer> positions = provider == null ? null : provider.getDetailDrawAdPositions();
        if (positions != null && positions.contains(slot) && showAd(provider)) return;
        advance(1);
    }

    private void advance(int step) {
        DJXDrama drama = current();
        if (drama == null) return;
        if (drawParams == null) {
            int target = episode + step;
            if (target < 1 || target > drama.total) return;
            episode = target;
        } else if (step > 0 && episode < Math.min(drama.total, Math.max(1, drawParams.dramaFree))) {
            episode++;
        } else {
            int target = page + step;
            if (target < 0 || target >= feed.size()) return;
            page = target;
            episode = 1;
        }
        position = 0;
        if (listener != null) listener.onDJXPageChange(slot, event(current()));
        startEpisode();
    }

    private boolean showAd(IDJXDramaAdCustomProvider provider) {
        final IDJXCustomView cell = provider.getDetailAdDrawView();
        if (cell == null || adHolder == null) return false;
        cell.notifyListener(() -> DJXSdk.MAIN.post(this::finishAd));
        cell.createHolder(slot, episode);
        View view = cell.bindHolder(slot, episode);
        if (view == null) {
            cell.onDestroy();
            return false;
        }
        adCell = cell;
        detach(view);
        adHolder.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adHolder.setVisibility(View.VISIBLE);
        cell.selectHolder(slot, episode);
        DJXSdk.MAIN.postDelayed(adTimeout, Long.getLong("stub.djx.adMillis", 5000L));
        return true;
    }

    private boolean dropAd() {
        if (adCell == null) return false;
        DJXSdk.MAIN.removeCallbacks(adTimeout);
        if (adHolder != null) {
            adHolder.removeAllViews();
            adHolder.setVisibility(View.GONE);
        }
        IDJXCustomView cell = adCell;
        adCell = null;
        cell.onDestroy();
        return true;
    }

    private void finishAd() {
        if (dropAd()) advance(1);
    }

    private void startUnlock(final DJXDrama drama) {
        final IDJXDramaUnlockListener unlockListener = config == null ? null : config.unlockListener;
        if (unlockListener == null || unlocking) return;
        unlocking = true;
        final Map<String, Object> map = event(drama);
        final int from = episode;
        final boolean[] answered = {false};
        unlockListener.unlockFlowStart(drama, info -> DJXSdk.MAIN.post(() -> {
            if (answered[0]) return;
            answered[0] = true;
            onUnlockAnswer(unlockListener, drama, from, info, map);
        }), map);
    }

    private void onUnlockAnswer(final IDJXDramaUnlockListener unlockListener, final DJXDrama drama, final int from,
                                final DJXDramaUnlockInfo info, final Map<String, Object> map) {
        if (info == null || info.cancelUnlock) {
            endUnlock(unlockListener, drama, IDJXDramaUnlockListener.UnlockErrorStatus.USER_CANCEL, map);
        } else if (info.dramaId != drama.id) {
            endUnlock(unlockListener, drama, IDJXDramaUnlockListener.UnlockErrorStatus.WRONG_DRAMA, map);
        } else if (info.method != DJXDramaUnlockMethod.METHOD_AD) {
            endUnlock(unlockListener, drama, IDJXDramaUnlockListener.UnlockErrorStatus.UNSUPPORTED_METHOD, map);
        } else if (config.unlockAdMode != DJXDramaUnlockAdMode.MODE_SPECIFIC) {
            unlocked(unlockListener, drama, from, info, map);
        } else {
            final boolean[] verified = {false};
            unlockListener.showCustomAd(drama, new IDJXDramaUnlockListener.CustomAdCallback() {
                @Override
                public void onShow(String ecpm) {
                }

                @Override
                public void onRewardVerify(DJXRewardAdResult result) {
                    DJXSdk.MAIN.post(() -> {
                        if (verified[0]) return;
                        verified[0] = true;
                        if (result != null && result.isVerify()) unlocked(unlockListener, drama, from, info, map);
                        else endUnlock(unlockListener, drama, IDJXDramaUnlockListener.UnlockErrorStatus.AD_NOT_REWARDED, map);
                    });
                }
            });
        }
    }

    private void unlocked(IDJXDramaUnlockListener unlockListener, DJXDrama drama, int from, DJXDramaUnlockInfo info, Map<String, Object> map) {
        catalogue.unlock(drama.id, from, Math.max(1, info.lockSet));
        endUnlock(unlockListener, drama, null, map);
        if (info.showToast && root != null) toast(String.format(Locale.ROOT, "已解锁第%d-%d集", from, from + Math.max(1, info.lockSet) - 1), DJXToastType.UNLOCK);
        DJXDrama playing = current();
        if (playing != null && playing.id == drama.id && episode == from) startEpisode();
    }

    private void endUnlock(IDJXDramaUnlockListener unlockListener, DJXDrama drama, IDJXDramaUnlockListener.UnlockErrorStatus status, Map<String, Object> map) {
        unlocking = false;
        unlockListener.unlockFlowEnd(drama, status, map);
    }

    private void toggleFavourite() {
        DJXDrama drama = current();
        if (drama == null) return;
        boolean favourite = catalogue.toggleFavourite(drama.id);
        updateTexts();
        toast(favourite ? "已收藏" : "已取消收藏", DJXToastType.FAVOR);
    }

    private void toast(String text, DJXToastType type) {
        if (!DJXSdk.toast(root.getContext(), text, type)) Toast.makeText(root.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    void releaseView() {
        stopTicker();
        dropAd();
        root = null;
        adHolder = null;
    }

    @Override
    public Fragment getFragment() {
        if (fragment == null) fragment = new DJXPlayerFragment(this);
        return fragment;
    }

    @Override
    public void setCurrentDramaIndex(int index) {
        DJXDrama drama = current();
        if (drama == null || index < 1 || index > drama.total) return;
        stopTicker();
        dropAd();
        episode = index;
        position = 0;
        startEpisode();
    }

    @Override
    public int getCurrentDramaIndex() {
        return episode;
    }

    @Override
    public void destroy() {
        releaseView();
        fragment = null;
    }
}
