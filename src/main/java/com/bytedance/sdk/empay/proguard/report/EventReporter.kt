/*
 * Forwards event bodies to MSManager when its class is present, probing once and caching the
 * result in availability. The manager is created lazily from the host aid and reused, and every
 * exception inside report is swallowed.
 */
package com.bytedance.sdk.empay.proguard.report

import com.android.ttcjpaysdk.base.HostInfo
import com.bytedance.mobsec.metasec.ml.MSManager
import com.bytedance.mobsec.metasec.ml.MSManagerUtils

object EventReporter {

    // -1: not checked yet, 0: MSManager missing, 1: MSManager present
    @Volatile
    private var availability = -1

    private var manager: MSManager? = null

    @JvmStatic
    fun report(eventBody: String?) {
        runCatching {
            // runCatching is inline, so each return here exits report itself.
            if (eventBody.isNullOrEmpty() || availability == 0) {
                return
            }
            if (HostInfo.aid.isNullOrEmpty()) {
                return
            }
            if (availability == -1) {
                availability = detectMsManager()
                if (availability == 0) {
                    return
                }
            }
            if (manager == null) {
                // The manager is cached with the first non-empty aid. A null result leaves manager
                // null, and the lookup is retried on the next report.
                manager = MSManagerUtils.get(HostInfo.aid)
            }
            manager?.report(eventBody)
        }
    }

    private fun detectMsManager(): Int {
        return try {
            Class.forName("com.bytedance.mobsec.metasec.ml.MSManagerUtils")
            1
        } catch (exception: Exception) {
            0
        }
    }
}
