/*
 * Times named stages of a flow and sends each stage as a tracking event through one shared
 * instance. startSection opens a section, and reportSection or recordSectionTime then report the
 * time since the previous mark. endSection reports the sum of those stage times and drops the
 * section. State is one map from section name to timed entries, guarded by synchronized methods,
 * and every exception is caught and dropped.
 */
package com.android.ttcjpaysdk.base

import com.bytedance.sdk.empay.proguard.result.BridgeJsonBuilder

class CJPayTrackReport private constructor() {

    /**
     * Each list begins with one start marker, so recordSectionTime can always read last(). A
     * section that is absent from the map silently ignores records and ends.
     */
    private val sectionTimes = hashMapOf<String, ArrayList<SectionTime>>()

    @Synchronized
    fun startSection(sectionName: String) {
        try {
            // Restarting an open section discards its earlier marks, so the next endSection totals
            // only from this new start.
            sectionTimes.remove(sectionName)
            sectionTimes[sectionName] = ArrayList()
            sectionTimes[sectionName]?.add(
                SectionTime(
                    "TIME_TRACK_START_SECTION",
                    System.currentTimeMillis(),
                    0L
                )
            )
        } catch (ignored: Exception) {
        }
    }

    @Synchronized
    fun recordSectionTime(
        sectionName: String,
        subSection: String,
        errorCode: String,
        extraInfo: HashMap<String, String>?
    ) {
        try {
            if (sectionTimes.containsKey(sectionName)) {
                sectionTimes[sectionName]?.let {
                    val now = System.currentTimeMillis()
                    // The delta is measured from the previous mark, not from the start. For
                    // example, a start at 1000 and marks at 1300 and 1800 give 300 and then 500.
                    val diff = now - it.last().currentTime
                    reportSectionEvent(sectionName, subSection, errorCode, diff, extraInfo)
                    it.add(SectionTime(sectionName, now, diff))
                }
            }
        } catch (ignored: Exception) {
        }
    }

    fun reportSection(
        sectionName: String,
        subSection: String,
        errorCode: String = ""
    ) {
        recordSectionTime(sectionName, subSection, errorCode, null)
    }

    @Synchronized
    fun endSection(sectionName: String, errorCode: String, extraInfo: HashMap<String, String>?) {
        try {
            if (sectionTimes.containsKey(sectionName)) {
                // Removing the entry first closes the section, so a second endSection finds no key
                // and reports nothing. Skipping the zero-delta start marker and summing the rest
                // gives last mark minus start, e.g. 300 + 500 = 800.
                val totalTime = sectionTimes.remove(sectionName)?.let {
                    var totalTime = 0L
                    it.forEach { section ->
                        if (section.name != "TIME_TRACK_START_SECTION") {
                            totalTime += section.deltaTime
                        }
                    }
                    totalTime
                } ?: 0L
                // With no marks recorded the total stays 0 and no summary event is sent.
                if (totalTime > 0) {
                    reportSectionEvent(sectionName, "总和", errorCode, totalTime, extraInfo)
                }
            }
        } catch (ignored: Exception) {
        }
    }

    @Synchronized
    fun endSection(sectionName: String, errorCode: String = "") {
        endSection(sectionName, errorCode, null)
    }

    private fun reportSectionEvent(
        sectionName: String,
        subSection: String,
        errorCode: String,
        time: Long,
        extraInfo: HashMap<String, String>?
    ) {
        try {
            val bridgeJson = BridgeJsonBuilder.build("", "")
            bridgeJson.put("scenes_name", sectionName)
            bridgeJson.put("sub_section", subSection)
            bridgeJson.put("type", errorCode)
            bridgeJson.put("time", time)
            // Extra entries are written after the fixed fields, so a key such as time in extraInfo
            // replaces the measured value.
            extraInfo?.forEach {
                bridgeJson.put(it.key, it.value)
            }
            EventTracker.getInstance().onEvent("wallet_rd_custom_scenes_time", bridgeJson)
        } catch (ignored: Exception) {
        }
    }

    class SectionTime(val name: String, val currentTime: Long, val deltaTime: Long)

    enum class TrackSection(val value: String) {
        START_INTEGRATED_COUNTER("聚合支付收银台启动耗时"),
        START_FRONT_COUNTER("前置收银台启动耗时"),
        START_RECHARGE_COUNTER("充值收银台启动耗时"),
        START_WITHDRAW_COUNTER("提现收银台启动耗时"),
        START_MY_CARD("我的银行卡启动耗时"),
        START_CARD_BIN("绑卡首页启动耗时"),
        START_PAY_PROCESS("支付流程")
    }

    companion object TrackReportHolder {
        val SINGLE_INSTANCE: CJPayTrackReport by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CJPayTrackReport() }

        @JvmStatic
        fun getInstance(): CJPayTrackReport = SINGLE_INSTANCE
    }
}
