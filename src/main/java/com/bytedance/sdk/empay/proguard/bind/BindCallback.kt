package com.bytedance.sdk.empay.proguard.bind

import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.CJPayBindAuthorizeBean
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.CJPayBindBytePayBean
import com.bytedance.sdk.empay.proguard.mvp.ViewHost

/**
 * 绑定回调接口。
 */
public interface BindCallback : ViewHost {
    /**
     * 授权结果回调。
     *
     * @param data 授权结果数据
     */
    fun onAuthorize(data: CJPayBindAuthorizeBean?)

    /**
     * 支付签约结果回调。
     *
     * @param data 支付签约结果数据
     */
    fun onBytePay(data: CJPayBindBytePayBean?)

    /**
     * 授权失败回调。
     *
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    fun onFetchAuthProtocolFail(errorCode: String?, errorMsg: String?)

    /**
     * 支付签约失败回调。
     *
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    fun onError(errorCode: String?, errorMsg: String?)
}
