package com.talsania.drama.common

import com.tencent.upgrade.callback.DownloadListener
import com.tencent.upgrade.download.DefaultDownLoader
import com.tencent.upgrade.download.IDownloader

/**
 * The upgrade SDK's downloader: downloads with the SDK's own HTTP downloader and reports progress,
 * the finished file or the failure to the app as well as to the SDK.
 */
class AppUpgradeDownloader(private val progressListener: DownloadProgressListener) : IDownloader {

    override fun download(url: String, size: Long, filePath: String, md5: String, listener: DownloadListener) {
        // A new DefaultDownLoader per call; url, size, path and md5 are passed through unchanged.
        DefaultDownLoader().download(url, size, filePath, md5, object : DownloadListener {
            override fun onDownloadFinish(filepath: String) {
                // In each callback the app's listener is told before the SDK's listener.
                progressListener.onDownloadFinish(filepath)
                listener.onDownloadFinish(filepath)
            }

            override fun onFail(e: Exception) {
                progressListener.onFail(e)
                listener.onFail(e)
            }

            override fun onProcessUpdate(percent: Float) {
                progressListener.onProgressUpdate(percent)
                listener.onProcessUpdate(percent)
            }
        })
    }
}
