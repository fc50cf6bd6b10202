// Stand-in for the CJPay SDK's retain dialog record (com.android.ttcjpaysdk.base.ui.data.RetainRecordManager):
// which trades have shown a retain dialog, kept in memory for the process.
package com.android.ttcjpaysdk.base.ui.data

import java.util.concurrent.ConcurrentHashMap

object RetainRecordManager {
    private val records = ConcurrentHashMap<String, Pair<String, String>>()

    /** The retain kinds, indexed as KeepDialogConfig.getRetainKind gives them. */
    @JvmStatic
    fun getRetainTypes(): List<String> = listOf("default", "text", "bonus")

    @JvmStatic
    fun getRecordStates(): List<String> = listOf("none", "shown", "consumed")

    @JvmStatic
    fun saveRecord(key: String, state: String, type: String) {
        if (key.isNotEmpty()) records[key] = state to type
    }

    @JvmStatic
    fun hasRecord(key: String): Boolean = records[key]?.first == getRecordStates()[1]

    @JvmStatic
    fun consumeRecord(key: String) {
        records[key]?.let { records[key] = getRecordStates()[2] to it.second }
    }
}
