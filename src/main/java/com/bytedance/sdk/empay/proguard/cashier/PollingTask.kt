package com.bytedance.sdk.empay.proguard.cashier

import android.os.Handler
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 轮询任务
 */
class PollingTask(
    private val timeSpan: Int,
    private val maxRequestCount: Int
) : Runnable {
    /**
     * Starts true, so run() can send before start() is called.
     */
    private val running = AtomicBoolean(true)

    private var thread: Thread? = null
    private var requestCount: Int = 0
    private var requestCallback: RequestCallback? = null

    // 标记是否有请求正在进行，防止并发请求
    // @Volatile 保证可见性，使得 run() 中的读取能及时看到 sendRequest() 中的写入
    @Volatile
    private var isRequestInProgress: Boolean = false

    fun getRequestCount(): Int = requestCount

    // 设置请求进行状态，用于防止并发请求
    fun setRequestInProgress(inProgress: Boolean) {
        this.isRequestInProgress = inProgress
    }

    fun setRequestCallback(callback: RequestCallback?) {
        this.requestCallback = callback
    }

    // 由线程或 Handler 执行，每次最多发起一次请求
    override fun run() {
        // 运行中、未达到请求次数（-1 表示不限）且没有请求在进行时才发起请求
        if (running.get()) {
            // A maxRequestCount of 3 allows requests 1, 2 and 3; the count rises before sending,
            // so a failed send still uses up one attempt.
            if ((requestCount < maxRequestCount || maxRequestCount == -1) && !isRequestInProgress) {
                requestCount++
                sendRequest()
            }
        }
    }

    fun start() {
        running.set(true)
        // 线程未在运行时才启动
        if (thread?.state == Thread.State.NEW) {
            // A thread that has already run is not started again; after stop() the thread is null
            // and start() starts nothing new.
            thread?.start()
        }
    }

    fun stop() {
        running.set(false)
        // Dropping the reference does not interrupt a thread already running; run() checks running
        // instead.
        thread = null
    }

    private fun sendRequest() {
        try {
            // 创建 Map 并传递给回调
            val requestParams = HashMap<String, String>()

            requestCallback?.onRequestParams(requestParams)

            // 标记请求开始
            isRequestInProgress = true

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 在请求完成后手动调度下一次执行的方法
    fun scheduleNext() {
        // 标记请求结束，允许下次请求
        isRequestInProgress = false

        // 使用 Handler postDelayed 延迟调度下次执行
        val handler = Handler()
        handler.postDelayed(this, timeSpan.toLong())
    }

    fun isMaxRequestCountReached(): Boolean {
        // A maxRequestCount of -1 means no limit, as in run().
        return maxRequestCount != -1 && requestCount >= maxRequestCount
    }

    interface RequestCallback {
        fun onRequestParams(requestParams: MutableMap<String, String>)
    }

    init {
        running.set(true)
        // 在构造函数中创建线程，指定执行此任务的 run() 方法
        this.thread = Thread(this)
    }
}
