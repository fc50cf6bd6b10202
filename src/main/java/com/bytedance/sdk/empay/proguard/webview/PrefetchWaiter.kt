/*
 * Polls readyFlags every 50 ms on a pool thread until the key is marked done, then passes the
 * cached response, possibly null, to the callback once.
 */
package com.bytedance.sdk.empay.proguard.webview

class PrefetchWaiter(private var key: String, private var callback: ResultCallback?) : Runnable {

    private var isFinish = false

    override fun run() {
        while (!isFinish) {
            val readyFlag = WebPrefetchManager.readyFlags[key]
            if (readyFlag == true) {
                val data = WebPrefetchManager.responseCache[key]
                callback?.onResult(data)
                isFinish = true
            }
            else{
                Thread.sleep(50)
            }
        }
    }
}
