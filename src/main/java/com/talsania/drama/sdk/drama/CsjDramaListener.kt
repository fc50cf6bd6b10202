/*
 * Receives playback, page and request events from the drama SDK and mirrors the relevant ones into
 * MainViewModel and DramaViewModel. On each play event it rebuilds a DJXDrama from the event map
 * and stores it, marks drama info as shown and sends a watch log. Pause hides the episode panel
 * and pauses progress, continue resumes progress, and duration changes push the current position
 * into DramaViewModel. Most other callbacks only log. getDramaInfo requests dramas by id from the
 * SDK service and stores each one it gets back.
 */
package com.talsania.drama.sdk.drama

import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.talsania.drama.data.model.UserOptLog
import com.talsania.drama.data.model.UserOptLogType
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel

class CsjDramaListener(
    private val mainViewModel: MainViewModel,
    private val dramaViewModel: DramaViewModel
) : IDJXDramaListener() {

    companion object {
        private const val TAG = "CsjDjListener"
        const val UNLOCK_ACTION_CANCEL = "unlock_action_cancel"
        const val UNLOCK_ACTION_CONFIRM = "unlock_action_confirm"
    }

    override fun onDJXSeekTo(position: Int, time: Long) {
        Log.d(TAG,"onDJXSeekTo: position=$position, time=$time")
    }

    override fun onDJXPageChange(position: Int, map: Map<String, Any>) {
        Log.d(TAG, "onDJXPageChange: position=$position, map=$map")
    }

    /**
     * 短剧视频播放
     */
    override fun onDJXVideoPlay(map: Map<String, Any>) {
        Log.d(TAG, "onDJXVideoPlay: map=$map")

        // Clears the draw-ad flag before the episode's data is applied.
        mainViewModel.setIsDrawAd(false)

        val drama = DJXDrama()
        // Each key read below must be present with exactly the cast type. A missing key or a
        // different type, such as an Integer under drama_id, throws before setDrama is reached.
        drama.id = map["drama_id"] as Long
        drama.title = map["title"] as String
        drama.coverImage = map["cover_image"] as String
        drama.index = map["index"] as Int
        drama.total = map["total"] as Int
        drama.desc = map["desc"] as String
        drama.type = map["type"] as String
        dramaViewModel.setDrama(drama)

        // Set after setDrama, so drama info is flagged as shown only once the new drama has been
        // stored.
        mainViewModel.dramaInfoShow = true

        val log = UserOptLog(
            appid = "1776172482538024962",
            optType = UserOptLogType.WATCH_MOVIE.value,
            description = "观看短剧-${drama.title}-第${drama.index}集"
        )

        mainViewModel.fetchSendUserOptLog(log)
    }

    override fun onDJXVideoPause(map: Map<String, Any>) {
        Log.d(TAG, "onDJXVideoPause: map=$map")
        // The setter is called only when the panel is currently shown; a false or null value is
        // left untouched.
        if (mainViewModel.showEpisodePanel.value == true) {
            mainViewModel.setShowEpisodePanel(false)
        }

        // Paired with resumeProgress in onDJXVideoContinue.
        mainViewModel.pauseProgress()
    }

    override fun onDJXVideoContinue(map: Map<String, Any>) {
        Log.d(TAG, "onDJXVideoContinue: map=$map")
        mainViewModel.resumeProgress()
    }

    override fun onDJXVideoCompletion(map: Map<String, Any>) {
        Log.d(TAG, "onDJXVideoCompletion: map=$map")
    }

    override fun onDJXVideoOver(map: Map<String, Any>) {
        Log.d(TAG, "onDJXVideoOver: map=$map")
    }

    /**
     * 点击关闭沉浸页的回调,可以用于关闭自己 APP 的播放页。
     */
    override fun onDJXClose() {
        Log.d(TAG, "onDJXClose")
    }

    override fun onDJXRequestStart(map: Map<String, Any>?) {
        Log.d(TAG, "onDJXRequestStart: map=$map")
    }

    override fun onDJXRequestFail(code: Int, msg: String, map: Map<String, Any>?) {
        Log.d(TAG, "onDJXRequestFail: code=$code, msg=$msg, map=$map")
    }

    override fun onDJXRequestSuccess(list: List<Map<String, Any>>) {
        Log.d(TAG, "onDJXRequestSuccess: list=$list")
    }

    override fun onDramaSwitch(map: Map<String, Any>?) {
        Log.d(TAG, "onDramaSwitch: map=$map")
    }

    override fun onDramaGalleryShow(map: Map<String, Any>?) {
        Log.d(TAG, "onDramaGalleryShow: map=$map")
    }

    override fun onDramaGalleryClick(map: Map<String, Any>?) {
        Log.d(TAG, "onDramaGalleryClick: map=$map")
    }

    override fun onRewardDialogShow(map: Map<String, Any>?) {
        Log.d(TAG, "onRewardDialogShow: map=$map")
    }

    override fun onUnlockDialogAction(action: String, map: Map<String, Any>?) {
        Log.d(TAG, "onUnlockDialogAction: action=$action, map=$map")
    }

    override fun createCustomView(container: ViewGroup, map: Map<String, Any>?): View? {
        Log.d(TAG, "createCustomView: container=$container, map=$map")
        // Returns null, so this listener adds no custom view to the container.
        return null
    }

    override fun onDurationChange(current: Long) {
        // Called with the current play position, which is forwarded unchanged.
        dramaViewModel.setCurrentPlayProgress(current)
    }
}

fun getDramaInfo(dramaIds: List<Long>, dramaViewModel: DramaViewModel) {
    val callback = object : IDJXService.IDJXDramaCallback {
        override fun onSuccess(dramas: List<DJXDrama>?, p1: MutableMap<String, Any>?) {
            // A null list is ignored; otherwise setDrama is called once for each returned drama,
            // in list order.
            dramas?.let {
                for (drama in dramas) {
                    dramaViewModel.setDrama(drama)
                }
            }
        }

        // Failures leave dramaViewModel unchanged.
        override fun onError(code: Int, msg: String?) {
        }
    }

    // Hands the ids and the callback to the SDK service; results are applied only from onSuccess
    // above.
    DJXSdk.service().requestDrama(dramaIds, callback)
}
