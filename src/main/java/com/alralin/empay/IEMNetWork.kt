package com.alralin.empay

/** The host's HTTP transport; EMPay has no client of its own. */
interface IEMNetWork {
    /**
     * The callback may be null, so the transport may have nowhere to answer.
     */
    fun execPost(url: String, params: Map<String, String>, headers: Map<String, String>, callback: IEMNetCallback?)

    fun execGet(url: String, params: Map<String, String>, headers: Map<String, String>, callback: IEMNetCallback?)
}
