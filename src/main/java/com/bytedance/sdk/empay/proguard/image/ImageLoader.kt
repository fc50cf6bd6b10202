/*
 * Fetches images over one shared OkHttpClient, decodes them into Bitmaps and reports through
 * OnImageLoadCallback on the main thread. loadImage builds and enqueues the request, decodes a
 * successful body and posts success or failure to the main Handler. load ties this to an
 * ImageView, using the view's tag to remember the latest URL it was given. One lazily created
 * instance is returned by both getInstance and instance.
 */
package com.bytedance.sdk.empay.proguard.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/** Loads a picture from its URL off the main thread and answers on the main thread. */
class ImageLoader private constructor() {

    /**
     * Both methods are called on the main thread; loadImage always passes null to onLoadFailed.
     */
    interface OnImageLoadCallback {
        fun onLoadSuccess(bitmap: Bitmap?)

        fun onLoadFailed(bitmap: Bitmap?)
    }

    /**
     * One client for all loads, so they share its connection pool and dispatcher.
     */
    private val client = OkHttpClient()
    private val main = Handler(Looper.getMainLooper())

    fun loadImage(url: String?, callback: OnImageLoadCallback?) {
        val request = url?.let { runCatching { Request.Builder().url(it).build() }.getOrNull() }
        if (request == null) {
            // Posted rather than called directly, so the callback never runs inside loadImage
            // itself.
            main.post { callback?.onLoadFailed(null) }
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { callback?.onLoadFailed(null) }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response; a non-2xx status or a body BitmapFactory cannot decode
                // both give null, so a 404 and an HTML page alike end as failure.
                val bitmap = response.use { if (it.isSuccessful) it.body?.byteStream()?.let(BitmapFactory::decodeStream) else null }
                main.post { if (bitmap != null) callback?.onLoadSuccess(bitmap) else callback?.onLoadFailed(null) }
            }
        })
    }

    /** Shows the picture of [url] in [view] unless the view was given another url meanwhile. */
    fun load(context: Context?, url: String?, view: ImageView?) {
        view ?: return
        // Each call overwrites the tag, so the latest call for a view decides what it shows.
        view.tag = url
        loadImage(url, object : OnImageLoadCallback {
            override fun onLoadSuccess(bitmap: Bitmap?) {
                // An older response for a view since given another URL fails this check and is
                // dropped; the check runs on the main thread, the same thread that sets the tag.
                if (view.tag == url) view.setImageBitmap(bitmap)
            }

            override fun onLoadFailed(bitmap: Bitmap?) {
            }
        })
    }

    companion object {
        /**
         * by lazy is synchronized by default, so concurrent first calls still get one instance.
         */
        private val loader by lazy { ImageLoader() }

        @JvmStatic
        fun getInstance(): ImageLoader = loader

        @JvmStatic
        fun instance(): ImageLoader = loader
    }
}
