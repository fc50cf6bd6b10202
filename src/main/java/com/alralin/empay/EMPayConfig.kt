package com.alralin.empay

import org.json.JSONObject

/**
 * The host's part of EMPay: ids, the order server's host and paths, the network transport, risk
 * info, the environment and where events go.
 */
interface EMPayConfig {
    /**
     * None of these members has a default, so the host must answer each one. Ids and urls may be
     * null.
     */
    val appId: String?
    val did: String?
    val url4CreateOrder: String?
    val url4QueryOrder: String?

    fun onHost(): String?

    fun onNetWorkInject(): IEMNetWork?

    fun getRiskInfo(): Map<String, String>?

    /** The environment type (1 or 2) and its name, or null for the online one. */
    fun onPpeOrBoe(): Pair<Int, String>?

    fun onEventSender(event: String, params: JSONObject)
}
