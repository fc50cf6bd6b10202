/*
 * Receives an API call's parsed result, or its failure code and message.
 */
package com.alralin.empay.net

interface IEMApiCallback<in T> {
    fun onApiSuccess(data: T)

    fun onApiFail(code: Int, msg: String?)
}
