/*
 * Opens the forgotten-password flow for a merchant. openForgetPassPage normalises its arguments
 * and calls openForgetPassRoute, which prefers the forgetpass_schema from settings and routes it
 * through CJPayCallBackCenter. When that schema is blank, or opening it throws, openSetPassH5
 * launches the set-password guide page through the H5 service.
 */
package com.bytedance.sdk.empay.proguard.h52

import android.content.Context
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.HostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.bytedance.sdk.empay.proguard.result.BridgeJsonBuilder

object SchemeRouter {

    fun openForgetPassPage(
        appId: String?,
        merchantId: String?,
        mContext: Context?,
        jsonToString: String? = ""
    ) {
        // Without a context nothing is opened; a null appId, merchantId or extra params value
        // becomes an empty string.
        if (mContext == null) return

        val otherParams = jsonToString ?: ""

        openForgetPassRoute(appId.orEmpty(), merchantId.orEmpty(), mContext, otherParams)
    }

    private fun openSchemeWithMerchant(
        scheme: String,
        appId: String,
        merchantId: String,
        context: Context,
        otherParams: String
    ) {
        // Parameters are joined with &, so the schema is expected to already carry a query string.
        val schemeWithParams = scheme +
                "&merchant_id=" + merchantId +
                "&app_id=" + appId

        try {
            val callbackService = CJPayCallBackCenter.getInstance()
            val eventManager = callbackService.d()
            // The handler from d is tried first and gets the context; the one from c is used only
            // when d gives null. The H5 page is opened only if this block throws.
            if (eventManager != null) {
                eventManager.openScheme(
                    context,
                    schemeWithParams
                )
            } else {
                val schemeCallback = callbackService.c()
                if (schemeCallback != null) {
                    schemeCallback.openScheme(schemeWithParams)
                }
            }
        } catch (e: Exception) {
            openSetPassH5(appId, merchantId, context, otherParams)
        }
    }

    private fun openSetPassH5(
        appId: String,
        merchantId: String,
        context: Context,
        otherParams: String
    ) {
        // otherParams is appended as given, so it must begin with & to extend the query. Example:
        // merchant M, app A and otherParams "&x=1" give
        // .../usercenter/setpass/guide?merchant_id=M&app_id=A&x=1.
        val h5Url = BridgeJsonBuilder.getBaseUrl() + "/usercenter/setpass/guide?merchant_id=" +
                merchantId + "&app_id=" +
                appId + otherParams

        val payH5Service =
            CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)

        val hostInfo = HostInfo().apply {
            this.merchantId = merchantId
            this.appId = appId
        }
        val paramBuilder = H5ParamBuilder()
            .setContext(context)
            .setUrl(h5Url)
            .setHostInfo(HostInfo.toJson(hostInfo))

        // If the H5 service is not registered, nothing is started.
        payH5Service?.startH5(paramBuilder)
    }

    private fun openForgetPassRoute(
        appId: String,
        merchantId: String,
        context: Context,
        otherParams: String
    ) {
        val settingsStorage = CJPaySettingsManager.getInstance()
        val schemaConfig = settingsStorage.d()
        val encodeUrl: String = schemaConfig?.forgetpass_schema ?: ""

        if (encodeUrl.isNotBlank()) {
            openSchemeWithMerchant(encodeUrl, appId, merchantId, context, otherParams)
        } else {
            openSetPassH5(appId, merchantId, context, otherParams)
        }
    }
}
