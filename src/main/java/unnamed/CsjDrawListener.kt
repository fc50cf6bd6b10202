/*
 * Receives the SDK's draw-listener callbacks for playback, paging, requests and UI, and passes the
 * play event on to the app's view models. Most callbacks just write a debug line under TAG.
 * onDJXVideoPlay is the one that changes state: it first clears the draw-ad success flag on
 * mainViewModel, then builds a DJXDrama from the event map and hands it to dramaViewModel. The
 * caller supplies both view models and shares them with whatever observes them.
 */
package unnamed

import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel

class CsjDrawListener(
    private val mainViewModel: MainViewModel,
    private val dramaViewModel: DramaViewModel,
) : IDJXDrawListener() {

    companion object {
        private const val TAG = "CsjDrawListener"
    }

    override fun onDJXRefreshFinish() {
        Log.d(TAG, "onDJXRefreshFinish - 刷新任务完成")
    }

    override fun onDJXSeekTo(position: Int, time: Long) {
        Log.d(TAG, "onDJXSeekTo - Position: $position, Time: $time")
    }

    override fun onDJXPageChange(position: Int, map: Map<String, Any>) {
        Log.d(TAG, "onDJXPageChange - Position: $position, Map: $map")
    }

    /**
     * Runs when an episode starts playing. The ad flag is cleared before the drama is built, so it
     * is reset even if a cast below throws.
     */
    override fun onDJXVideoPlay(map: Map<String, Any>) {
        mainViewModel.setDrawAdShowSuccess(false)
        Log.d(TAG, "onDJXVideoPlay - Map: $map")
        // Every field uses a hard cast. A missing key or a value of another boxed type makes the
        // cast throw, and then setDrama is never reached. For example, an Int stored under
        // drama_id fails the cast to Long.
        val drama = DJXDrama().apply {
            id = map["drama_id"] as Long
            title = map["title"] as String
            coverImage = map["cover_image"] as String
            index = map["index"] as Int
            total = map["total"] as Int
            desc = map["desc"] as String
            type = map["type"] as String
        }
        dramaViewModel.setDrama(drama)
    }

    override fun onDJXVideoPause(map: Map<String, Any>) {
        Log.d(TAG, "onDJXVideoPause - Map: $map")
    }

    override fun onDJXVideoContinue(map: Map<String, Any>) {
        Log.d(TAG, "onDJXVideoContinue - Map: $map")
    }

    override fun onDJXVideoCompletion(map: Map<String, Any>) {
        Log.d(TAG, "onDJXVideoCompletion - Map: $map")
    }

    override fun onDJXVideoOver(map: Map<String, Any>) {
        Log.d(TAG, "onDJXVideoOver - Map: $map")
    }

    override fun onDJXClose() {
        Log.d(TAG, "onDJXClose - 界面关闭")
    }

    override fun onDJXReportResult(isSucceed: Boolean, map: Map<String, Any>) {
        Log.d(TAG, "onDJXReportResult - Success: $isSucceed, Map: $map")
    }

    /**
     * The map may be null here and in onDJXRequestFail; the string template then prints it as
     * "null".
     */
    override fun onDJXRequestStart(map: Map<String, Any>?) {
        Log.d(TAG, "onDJXRequestStart - Map: $map")
    }

    override fun onDJXRequestFail(code: Int, msg: String, map: Map<String, Any>?) {
        Log.d(TAG, "onDJXRequestFail - Code: $code, Message: $msg, Map: $map")
    }

    override fun onDJXRequestSuccess(list: List<Map<String, Any>>) {
        Log.d(TAG, "onDJXRequestSuccess - List: $list")
    }

    /**
     * Left empty, so duration updates are neither logged nor acted on.
     */
    override fun onDurationChange(current: Long) {
    }

    override fun onChannelTabChange(channel: Int) {
        Log.d(TAG, "onChannelTabChange - Channel: $channel")
    }

    /**
     * Returning null means no custom view is supplied for the given container.
     */
    override fun createCustomView(container: ViewGroup, map: Map<String, Any?>?): View? {
        Log.d(TAG, "createCustomView - Container: $container, Map: $map")
        return null
    }
}
