/*
 * Callbacks reporting download progress, then either a failure or the finished file path.
 */
package com.talsania.drama.common

interface DownloadProgressListener {
    fun onProgressUpdate(progress: Float)
    fun onFail(e: Exception)
    fun onDownloadFinish(filePath: String)
}
