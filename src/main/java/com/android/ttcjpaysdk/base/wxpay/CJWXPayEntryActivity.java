/*
 * Relays WeChat Open SDK callbacks to the payment listener registered with WxPayManager. The
 * incoming intent goes to the current WxPayHandler's IWXAPI with this activity as the event
 * handler, which leads to onResp. The response is then matched to a listener by prepay id, and its
 * error code is reported as text. The activity shows no screen and finishes after dispatch.
 */
package com.android.ttcjpaysdk.base.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.paymentbasis.PayResultListener;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调
 */
public class CJWXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleWxIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleWxIntent(getIntent());
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        handlePayResp(resp);
    }

    public void handlePayResp(BaseResp resp) {
        // Only pay-command responses are handled; other WeChat responses are ignored.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        PayResultListener currentHandler = WxPayManager.getInstance().getCurrentHandler();

        if (resp instanceof PayResp) {
            PayResp payResp = (PayResp) resp;
            // For a PayResp, the prepay-id lookup replaces the current handler, so a null lookup
            // drops the response even when a current handler exists.
            currentHandler = WxPayManager.getInstance().getHandlerByPrepayId(payResp.prepayId);
        }

        if (currentHandler == null) {
            return;
        }
        currentHandler.onPayResult(String.valueOf(resp.errCode));
        if (currentHandler instanceof WxPayHandler) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    public void handleWxIntent(Intent intent) {
        PayResultListener handler = WxPayManager.getInstance().getCurrentHandler();
        if (handler == null) {
            return;
        }
        // Only a WxPayHandler with a non-null IWXAPI can dispatch; otherwise the intent is dropped
        // and onResp never runs.
        if (handler instanceof WxPayHandler) {
            IWXAPI wxApi = ((WxPayHandler) handler).getWxApi();
            if (wxApi != null) {
                wxApi.handleIntent(intent, this);
            }
        }
    }

}
