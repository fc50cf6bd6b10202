/*
 * Connects BindAuthorizeApi to a BindCallback view. Each load method sends its request through the
 * model and forwards the response bean or the failure to the matching view callback. The model and
 * the view are both looked up at call time and may be null. With no model the request is never
 * sent, and if the view is gone when the response arrives, the result is dropped without notice.
 */
package com.bytedance.sdk.empay.proguard.authorizepresenter

import com.android.ttcjpaysdk.base.network.CJPayNetworkCallback
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.CJPayBindAuthorizeBean
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.CJPayBindBytePayBean
import com.bytedance.sdk.empay.proguard.authorize.BindAuthorizeApi
import com.bytedance.sdk.empay.proguard.bind.BindCallback
import com.bytedance.sdk.empay.proguard.mvp.BasePresenter

class BindAuthorizePresenter : BasePresenter<BindAuthorizeApi, BindCallback>() {

    fun loadBindAuthorize(params: Map<String, String>) {
        // The callback's type parameter sets the response type that onSuccess receives, here
        // CJPayBindAuthorizeBean.
        getModel()?.queryBindAuthorizeInfo(params, object : CJPayNetworkCallback<CJPayBindAuthorizeBean>() {
            override fun onSuccess(response: CJPayBindAuthorizeBean) {
                getRootView()?.onAuthorize(response)
            }

            override fun onFailure(errorCode: String?, errorMessage: String?) {
                getRootView()?.onFetchAuthProtocolFail(errorCode, errorMessage)
            }
        })
    }

    fun loadBindBytePay(params: Map<String, String>) {
        getModel()?.bindBytePay(params, object : CJPayNetworkCallback<CJPayBindBytePayBean>() {
            override fun onSuccess(response: CJPayBindBytePayBean) {
                getRootView()?.onBytePay(response)
            }

            override fun onFailure(errorCode: String?, errorMessage: String?) {
                // Bind failures go to the general onError, while a failed info query goes to
                // onFetchAuthProtocolFail.
                getRootView()?.onError(errorCode, errorMessage)
            }
        })
    }
}
