package com.bytedance.sdk.empay.proguard.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.net.URL
import java.util.concurrent.Executors

/** Loads images by url off the main thread and answers on it. */
class ImageLoader private constructor() {
    interface OnImageLoadCallback {
        fun onLoadSuccess(bitmap: Bitmap?)
        fun onLoadFailed(bitmap: Bitmap?)
    }

    private val executor = Executors.newFixedThreadPool(2)
    private val main = Handler(Looper.getMainLooper())

    fun loadImage(url: String?, callback: OnImageLoadCallback?) {
        if (url.isNullOrEmpty()) {
            callback?.onLoadFailed(null)
            return
        }
        executor.execute {
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
            main.post { if (bitmap != null) callback?.onLoadSuccess(bitmap) else callback?.onLoadFailed(null) }
        }
    }

    fun load(context: Context?, url: String?, view: ImageView?) {
        view ?: return
        view.tag = url
        loadImage(url, object : OnImageLoadCallback {
            override fun onLoadSuccess(bitmap: Bitmap?) {
                if (view.tag == url) view.setImageBitmap(bitmap)
            }

            override fun onLoadFailed(bitmap: Bitmap?) {
            }
        })
    }

    companion object {
        private val INSTANCE by lazy { ImageLoader() }

        @JvmStatic
        fun getInstance() = INSTANCE

        @JvmStatic
        fun instance() = INSTANCE
    }
}
