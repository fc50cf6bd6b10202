package com.alralin.empay

import android.content.Intent
import com.android.ttcjpaysdk.base.wxpay.WxPayHandler
import com.android.ttcjpaysdk.base.wxpay.WxPayManager
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

object EMWXHandler {

    /**
     * Forwards the intent only when the registered pay handler is a WxPayHandler; otherwise it is silently
     * dropped.
     */
    fun handleIntent(intent: Intent?, wxapi: IWXAPIEventHandler) {
        if (intent == null) {
            return
        }
        val payHandler = WxPayManager.getInstance().currentHandler as? WxPayHandler
        val wxApi = payHandler?.wxApi
        wxApi?.handleIntent(intent, wxapi)
    }

    fun handleResp(resp: BaseResp?): Boolean {
        // 5: WeChat pay response
        if (resp == null || resp.type != 5) {
            return false
        }
        // Any response other than a PayResp is ignored.
        val payResp = resp as? PayResp ?: return false
        // The handler is looked up by prepayId; the error code is sent as a string, and true is
        // returned only when that handler is a WxPayHandler.
        val handler = WxPayManager.getInstance().getHandlerByPrepayId(payResp.prepayId)
        if (handler != null) {
            handler.onPayResult(payResp.errCode.toString())
            return handler is WxPayHandler
        }
        return false
    }
}
