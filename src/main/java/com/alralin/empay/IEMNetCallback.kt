package com.alralin.empay

/**
 * Receives the outcome of one IEMNetWork request.
 */
interface IEMNetCallback {
    /** The response body of a request the server answered. */
    fun onSuccess(body: String?)

    /** The request failed before the server answered, or the server answered with an HTTP error. */
    fun onFail(code: Int, msg: String?)
}
