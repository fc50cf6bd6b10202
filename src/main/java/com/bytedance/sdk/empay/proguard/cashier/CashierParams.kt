/*
 * Builds the request URLs, form parameters, headers, business-content objects and analytics event
 * JSON for the cashier's network calls and tracking, all as static companion functions. Most
 * functions read shared state from ShareData (hostInfo, counterResponseBean, tradeConfirmResponse,
 * payGlobalState), so their output depends on which responses have already been stored there. A
 * request takes its endpoint from buildUrl, its form fields from buildRequestParams or
 * buildRequestParamsFull (with a risk_info JSON from getRiskInfo), and its headers from
 * buildHeaders. Events start from getDefaultJson or getContextJson, which pick app and merchant
 * ids and fill buildBaseJson (plus buildFullJson for the context variant); sendEvent and
 * sendEventWithContext then merge caller extras and pass the result to the callback center.
 */
package com.bytedance.sdk.empay.proguard.cashier

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.view.View

import com.android.ttcjpaysdk.base.HostInfo
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.framework.event.ParamsEvent
import com.android.ttcjpaysdk.integrated.counter.CounterStyle
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.android.ttcjpaysdk.integrated.counter.data.CardItem
import com.android.ttcjpaysdk.integrated.counter.data.CardSignBizContentParams
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmBizContentParams
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CreditItem
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.PreTradeCreateParam
import com.android.ttcjpaysdk.integrated.counter.data.PromotionProcessInfo
import com.android.ttcjpaysdk.integrated.counter.data.RiskInfo
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo
import com.android.ttcjpaysdk.integrated.counter.data.TradeConfirmBizContentParams
import com.bytedance.sdk.empay.proguard.result.BridgeJsonBuilder
import com.bytedance.sdk.empay.proguard.result.DisplayUtils
import com.bytedance.sdk.empay.proguard.model.ShareData
import com.bytedance.sdk.empay.proguard.widget.H5Launcher
import com.bytedance.sdk.empay.proguard.event.EventBus
import com.bytedance.sdk.empay.proguard.h52.SchemeRouter

import java.net.URLEncoder
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Constructs request params and event data for cashier API calls.
 *
 * Builds app_id, merchant_id, process, biz_content, risk_info, headers
 * (devinfo, Cookie) and the URL with tp_log_id.
 */
class CashierParams {

    companion object {

        /**
         * Reports only when at least one of appId, did or merchantId is null or empty. The list is
         * joined with joinToString's default ", " separator, so a null did and an empty merchantId
         * give missing_params "did, merchantId".
         */
        @JvmStatic
        fun reportMissingParams(interfaceType: String, serviceName: String, appId: String?, did: String?, merchantId: String?) {
            if (appId.isNullOrEmpty() || did.isNullOrEmpty() || merchantId.isNullOrEmpty()) {
                val missingParams = mutableListOf<String>()
                if (appId.isNullOrEmpty()) {
                    missingParams.add("")
                }
                if (did.isNullOrEmpty()) {
                    missingParams.add("did")
                }
                if (merchantId.isNullOrEmpty()) {
                    missingParams.add("merchantId")
                }

                // Any failure while building the JSON or calling the monitor is swallowed, so
                // reporting never throws into the calling request path.
                try {
                    val jsonObject = JSONObject().apply {
                        put("interface_type", interfaceType)
                        put("missing_params", missingParams.joinToString())
                    }
                    CJPayCallBackCenter.getInstance().onMonitorEvent(serviceName, jsonObject)
                } catch (e: Exception) {}
            }
        }

        /**
         * The settings host, when non-empty, replaces the BridgeJsonBuilder base URL entirely. So
         * with host H and path P the result is H+P, otherwise base+P. The tp_log_id query is
         * appended with a bare "?", so the path is expected to carry no query string of its own.
         */
        @JvmStatic
        fun buildUrl(includeTpLogId: Boolean, path: String): String {
            var requestUrl = BridgeJsonBuilder.getBaseUrl() + path
            var requestUrl1 = requestUrl
            if (!TextUtils.isEmpty(CJPaySettingsManager.getInstance().getHost())) {
                requestUrl1 = CJPaySettingsManager.getInstance().getHost() + path
            }
            if (includeTpLogId) {
                // When ShareData.hostInfo is null, buildTpLogId returns an empty string and the
                // URL ends in "?tp_log_id=" with no value.
                requestUrl1 += "?tp_log_id=" + buildTpLogId()
            }
            return requestUrl1
        }

        // Format: merchantId_timestamp_tradeNo_outOrderNo
        private fun buildTpLogId(): String {
            // Without host info there are no params to draw from, so the id is empty rather than a
            // run of separators.
            val params = ShareData.hostInfo?.getParams() ?: return ""
            var tpLogId = ""

            // Only merchant_id drops its underscore when missing. The timestamp and trade_no slots
            // always emit one, which keeps trade_no in the same position. Example: merchant_id
            // "M", no timestamp, trade_no "T", no out_order_no gives "M_" then "M__" then "M__T_".
            if (!TextUtils.isEmpty(params["merchant_id"])) {
                tpLogId += params["merchant_id"] + "_"
            }
            // A missing timestamp still contributes "_", so an all-empty param map yields "__".
            if (!TextUtils.isEmpty(params["timestamp"])) {
                tpLogId += params["timestamp"] + "_"
            } else {
                tpLogId += "_"
            }
            if (!TextUtils.isEmpty(params["trade_no"])) {
                tpLogId += params["trade_no"] + "_"
            } else {
                tpLogId += "_"
            }
            if (!TextUtils.isEmpty(params["out_order_no"])) {
                tpLogId += params["out_order_no"]
            }
            return tpLogId
        }

        /**
         * Always passes includeProcess = false, so app_id resolution below runs for every call
         * made through this shorthand.
         */
        @JvmStatic
        fun buildRequestParams(serviceName: String?, bizContent: String?, appId: String?, merchantId: String? = null): Map<String, String?> {
            return buildRequestParamsFull(serviceName, bizContent, appId, includeProcess = false, merchantId = merchantId)
        }

        /**
         * The includeProcess flag only controls whether app_id is added. The process field is
         * decided separately, by service name.
         */
        @JvmStatic
        fun buildRequestParamsFull(serviceName: String?, bizContent: String?, appId: String?, includeProcess: Boolean, merchantId: String?): Map<String, String?> {
            // mutableMapOf returns a LinkedHashMap, so fields keep insertion order: method,
            // format, charset, version, then the optional ids, process and trace fields, then
            // biz_content, scene and risk_info.
            val params = mutableMapOf<String, String?>()
            params["method"] = serviceName
            params["format"] = "JSON"
            params["charset"] = "utf-8"
            params["version"] = "2.0.0"

            // The caller's appId wins. Otherwise the counter response's merchant app_id is used
            // only if non-empty, and if neither is available the app_id key is left out of the
            // map.
            if (!includeProcess) {
                if (!TextUtils.isEmpty(appId)) {
                    params["app_id"] = appId
                } else {
                    val merchantInfo = ShareData.counterResponseBean?.data?.merchant_info
                    if (merchantInfo != null) {
                        val counterAppId = ShareData.counterResponseBean?.data?.merchant_info?.app_id
                        if (!TextUtils.isEmpty(counterAppId)) {
                            params["app_id"] = ShareData.counterResponseBean?.data?.merchant_info?.app_id
                        }
                    }
                }
            }

            // merchant_id is added only when non-empty, so a null or "" merchantId leaves the key
            // absent rather than present with an empty value.
            if (!merchantId.isNullOrEmpty()) {
                params["merchant_id"] = merchantId
            }

            // Every named service except trade_create gets a process field. It is an empty string
            // until a counter response has been stored in ShareData.
            if (!TextUtils.isEmpty(serviceName) && "tp.cashier.trade_create" != serviceName) {
                val process = ShareData.counterResponseBean?.process ?: ""
                params["process"] = process
            }

            // optString yields an empty string when fe_metrics lacks trace_id. The map value
            // becomes null when there is no counter response or no fe_metrics.
            if ("tp.cashier.trade_confirm" == serviceName) {
                val traceId = ShareData.counterResponseBean?.data?.fe_metrics?.optString("trace_id")
                params["trace_id"] = traceId
                params["channel_support_scene"] = ""
            }

            params["biz_content"] = bizContent
            params["scene"] = ""
            // getRiskInfo always sets risk_str, and Kotlin's nullable toString turns a null toJson
            // result into the text "null" instead of throwing.
            val riskInfo = getRiskInfo()
            params["risk_info"] = riskInfo.risk_str?.toJson().toString()
            return params
        }

        /**
         * devinfo is always sent, and Cookie is sent unless HostInfo disables cookies. Host
         * extraParams are copied last, so an extra entry named "Cookie" or "devinfo" replaces the
         * value built here.
         */
        @JvmStatic
        fun buildHeaders(serviceName: String?, body: String?): Map<String, String> {
            val headers = mutableMapOf<String, String>()
            headers["devinfo"] = getDevInfo()
            if (!HostInfo.isCookieDisabled) {
                headers["Cookie"] = getCookie()
            }

            val extraParams = ShareData.hostInfo?.extraParams
            if (extraParams != null) {
                for ((key, value) in extraParams) {
                    headers[key] = value
                }
            }
            return headers
        }

        /**
         * Serialises device fields to JSON and URL-encodes them as UTF-8 so the result fits in a
         * header. The inner and outer catch both log and return an empty string, so callers never
         * see an exception.
         */
        @JvmStatic
        fun getDevInfo(): String {
            try {
                val jsonObject: JSONObject = JSONObject()
                jsonObject.put("", DisplayUtils.getDeviceModel(HostInfo.context))
                jsonObject.put("lang", if ("" == HostInfo.language) "zh-Hans" else "")
                jsonObject.put("", HostInfo.appVersion)
                jsonObject.put("device_id", HostInfo.deviceId)
                if (DisplayUtils.isTablet(HostInfo.context)) {
                    jsonObject.put("", 1)
                }
                // Encoding is tried separately so an encoding failure returns an empty string even
                // though the JSON itself was built.
                try {
                    return URLEncoder.encode(jsonObject.toString(), "UTF-8")
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    return ""
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                return ""
            }
        }

        /**
         * Joins the cookie map into one header value, "key=value" pairs separated by ";" with no
         * trailing separator. Example: {a=1, b=2} gives "a=1;b=2". A null map gives an empty
         * string.
         */
        @JvmStatic
        fun getCookie(): String {
            val cookies: Map<String, String>? = HostInfo.cookieManager.getCookies()
            var str = ""
            if (cookies == null) return str
            val cookies1: Map<String, String> = HostInfo.cookieManager.getCookies() ?: return str
            // i is pre-incremented before the size check, so only the final entry matches
            // cookies1.size and skips the ";".
            var i = 0
            for ((key, value) in cookies1) {
                if (++i == cookies1.size) {
                    str = "$str$key=$value"
                    continue
                }
                str = "$str$key=$value;"
            }
            return str
        }

        /**
         * Returns null when there is no counter response. Otherwise trade_no is read straight from
         * data.trade_info, so the response's data and trade_info must be non-null.
         */
        fun buildCounterTradeConfirmParams(counterResponseBean: CounterResponseBean?, source: String?, ptcode: String?, bankCardId: String?, promotionProcessJson: String?, combineType: String?, creditInstallment: String?): CounterTradeConfirmBizContentParams? {
            val counterTradeConfirmBizContentParams = CounterTradeConfirmBizContentParams()
            if (counterResponseBean == null) {
                return null
            } else {
                val preTradeCreateParam = PreTradeCreateParam()
                preTradeCreateParam.bank_card_id = bankCardId
                preTradeCreateParam.business_scene = source
                preTradeCreateParam.credit_pay_installment = creditInstallment
                // The promotion JSON string is parsed into PromotionProcessInfo and later
                // serialised back as part of ptcode_info.
                preTradeCreateParam.promotion_process = CJPayJsonParser.fromJson(promotionProcessJson, PromotionProcessInfo::class.java)
                counterTradeConfirmBizContentParams.trade_no = counterResponseBean.data.trade_info.trade_no
                counterTradeConfirmBizContentParams.ptcode = ptcode
                // combine_type is set only for a non-empty value, so it is absent from the
                // serialised JSON instead of being blank.
                if (!TextUtils.isEmpty(combineType)) {
                    preTradeCreateParam.combine_type = combineType
                }
                // ptcode_info carries the whole PreTradeCreateParam as a JSON string nested inside
                // the biz content, not as a nested object.
                counterTradeConfirmBizContentParams.ptcode_info = CJPayJsonParser.toJsonObject(preTradeCreateParam).toString()
                return counterTradeConfirmBizContentParams
            }
        }

        /**
         * Fills trade and merchant fields from the confirm response's channel_data, which must be
         * fully populated because those fields are read without null checks. The payment type then
         * selects which sub-item is attached.
         */
        fun buildTradeConfirmBizContent(counterTradeConfirmResponseBean: CounterTradeConfirmResponseBean?, paymentMethodInfo: PaymentMethodInfo?): TradeConfirmBizContentParams? {
            if (counterTradeConfirmResponseBean == null) return null
            val tradeConfirmBizContentParams = TradeConfirmBizContentParams()
            tradeConfirmBizContentParams.trade_no = counterTradeConfirmResponseBean.data.pay_params.channel_data.trade_info.trade_no
            tradeConfirmBizContentParams.out_trade_no = counterTradeConfirmResponseBean.data.pay_params.channel_data.trade_info.out_trade_no
            // trade_amount and pay_amount are both taken from trade_info.trade_amount.
            tradeConfirmBizContentParams.trade_amount = counterTradeConfirmResponseBean.data.pay_params.channel_data.trade_info.trade_amount.toInt()
            tradeConfirmBizContentParams.pay_amount = counterTradeConfirmResponseBean.data.pay_params.channel_data.trade_info.trade_amount.toInt()
            tradeConfirmBizContentParams.merchant_id = counterTradeConfirmResponseBean.data.pay_params.channel_data.merchant_info.merchant_id
            var paymentType = paymentMethodInfo?.paymentType
            // An active combined payment overrides whatever type the caller's payment method
            // reports, which routes it to the combinepay branch below.
            if (ShareData.isCombinePay()) paymentType = "combinepay"
            if (!TextUtils.isEmpty(paymentType)) {
                tradeConfirmBizContentParams.pay_type = paymentType
            }
            tradeConfirmBizContentParams.process_info = counterTradeConfirmResponseBean.data.pay_params.channel_data.process_info
            // The voucher list is copied only when it is non-null and non-empty, leaving the field
            // at its default otherwise.
            if (paymentMethodInfo?.voucher_no_list != null && !paymentMethodInfo.voucher_no_list.isEmpty()) {
                tradeConfirmBizContentParams.voucher_no_list = paymentMethodInfo.voucher_no_list
            }
            // balance and income add no sub-item. creditpay adds the installment and decision id.
            // combinepay and quickpay add a card item with the user's certificate and name. Any
            // other type, including null, adds nothing.
            when (paymentType) {
                "balance", "income" -> {
                }
                "creditpay" -> {
                    tradeConfirmBizContentParams.credit_item = CreditItem().apply {
                        credit_pay_installment = counterTradeConfirmResponseBean.data.pay_params.channel_data.pay_info.credit_pay_installment
                        decision_id = counterTradeConfirmResponseBean.data.pay_params.channel_data.pay_info.decision_id
                    }
                }
                "combinepay" -> {
                    tradeConfirmBizContentParams.card_item = CardItem().apply {
                        // The CardItem is attached even when paymentMethodInfo is null. In that
                        // case all its fields keep their defaults.
                        if (paymentMethodInfo != null) {
                            bank_card_id = paymentMethodInfo.bank_card_id
                            card_no = paymentMethodInfo.card_no
                            certificate_num = counterTradeConfirmResponseBean.data.pay_params.channel_data.user_info.certificate_num
                            certificate_type = counterTradeConfirmResponseBean.data.pay_params.channel_data.user_info.certificate_type
                            true_name = counterTradeConfirmResponseBean.data.pay_params.channel_data.user_info.m_name
                        }
                    }
                    // Only the combined path records the combine type, read from ShareData at call
                    // time.
                    tradeConfirmBizContentParams.combine_type = ShareData.getCombineType()
                }
                "quickpay" -> {
                    tradeConfirmBizContentParams.card_item = CardItem().apply {
                        if (paymentMethodInfo != null) {
                            bank_card_id = paymentMethodInfo.bank_card_id
                            card_no = paymentMethodInfo.card_no
                            certificate_num = counterTradeConfirmResponseBean.data.pay_params.channel_data.user_info.certificate_num
                            certificate_type = counterTradeConfirmResponseBean.data.pay_params.channel_data.user_info.certificate_type
                            true_name = counterTradeConfirmResponseBean.data.pay_params.channel_data.user_info.m_name
                        }
                    }
                }
            }
            // The risk info here comes from the trade-confirm merchant via createMerchantParams,
            // not from the host's own ids.
            tradeConfirmBizContentParams.risk_info = buildRiskInfo()
            return tradeConfirmBizContentParams
        }

        /**
         * Returns null without a confirm response. bank_card_id may be null when no payment method
         * is given.
         */
        fun buildCardSignBizContent(counterTradeConfirmResponseBean: CounterTradeConfirmResponseBean?, paymentMethodInfo: PaymentMethodInfo?): CardSignBizContentParams? {
            if (counterTradeConfirmResponseBean == null) return null
            val cardSignBizContentParams = CardSignBizContentParams()
            cardSignBizContentParams.process_info = counterTradeConfirmResponseBean.data.pay_params.channel_data.process_info
            cardSignBizContentParams.bank_card_id = paymentMethodInfo?.bank_card_id
            cardSignBizContentParams.risk_info = buildRiskInfo()
            return cardSignBizContentParams
        }

        @JvmStatic
        fun buildRiskInfo(): RiskInfo {
            val riskInfo = RiskInfo()
            val riskStrInfo = RiskInfo.RiskStrInfo()
            riskInfo.identity_token = ""
            riskStrInfo.riskInfoParamsMap = createMerchantParams().getRiskInfoParams()
            riskInfo.risk_str = riskStrInfo
            return riskInfo
        }

        @JvmStatic
        fun getRiskInfo(): RiskInfo {
            val riskInfo = RiskInfo()
            val riskStrInfo = RiskInfo.RiskStrInfo()
            riskInfo.identity_token = ""
            riskStrInfo.riskInfoParamsMap = ShareData.hostInfo?.getRiskInfoParams()
            riskInfo.risk_str = riskStrInfo
            return riskInfo
        }

        @JvmStatic
        fun createMerchantParams(): HostInfo {
            val hostInfo = HostInfo()
            val merchantId = ShareData.tradeConfirmResponse?.data?.pay_params?.channel_data?.merchant_info?.merchant_id
            val appId = ShareData.tradeConfirmResponse?.data?.pay_params?.channel_data?.merchant_info?.app_id
            if (!merchantId.isNullOrEmpty() && !appId.isNullOrEmpty() && ShareData.hostInfo?.getRiskInfoParams() != null) {
                hostInfo.merchantId = merchantId
                hostInfo.appId = appId
                // Orientation is 1 in landscape mode and 0 otherwise.
                hostInfo.setOrientation(if (ShareData.isLandscapeMode) 1 else 0)
                val riskInfoParams = mutableMapOf<String, String>()
                // The host's params are copied first and merchant_id and app_id are written after,
                // so the confirm response's ids override any host values under those keys.
                riskInfoParams.putAll(ShareData.hostInfo?.getRiskInfoParams() ?: mutableMapOf())
                riskInfoParams["merchant_id"] = merchantId
                riskInfoParams["app_id"] = appId
                hostInfo.setRiskInfoParams(riskInfoParams)
            }
            return hostInfo
        }

        /**
         * Returns null for a missing or finishing activity, so callers must handle having no
         * listener. The returned listener runs showGuideViewListener before any button action.
         */
        fun createDialogClickListener(button: Int, dialog: Dialog?, activity: Activity?, promotionLabel: String?, auth: String?, merchantId: String?, showGuideViewListener: View.OnClickListener?): View.OnClickListener? {
            if (activity == null || activity.isFinishing) return null
            return object : View.OnClickListener {
                override fun onClick(view: View) {
                    showGuideViewListener?.onClick(view)
                    // Whether the dialog closes is decided by H5Launcher.isNotCancelCode for this
                    // button code, before the button's action runs.
                    if (H5Launcher.isNotCancelCode(button)) {
                        dialog?.dismiss()
                    }
                    // Actions on the counter (finish, restart, exit, refresh, H5) run only when
                    // the activity is a CJPayCounterActivity. For any other activity those codes
                    // do nothing.
                    when (button) {
                        1 -> {
                            // Code 1 records result code 104 before finishing, while code 8 exits
                            // without setting any result code.
                            CJPayCallBackCenter.getInstance().setResultCode(104)
                            if (activity is CJPayCounterActivity) (activity as CJPayCounterActivity).finishCounter()
                        }
                        2 -> {
                            if (activity is CJPayCounterActivity) (activity as CJPayCounterActivity).restartPay()
                        }
                        3 -> {
                            CJPayCallBackCenter.getInstance().setResultCode(113)
                            if (activity is CJPayCounterActivity) (activity as CJPayCounterActivity).exitCounter()
                        }
                        5 -> activity.onBackPressed()
                        6 -> {
                            SchemeRouter.openForgetPassPage(ShareData.hostInfo?.appId, ShareData.hostInfo?.merchantId, ShareData.hostInfo?.getActivityContext())
                        }
                        8 -> {
                            if (activity is CJPayCounterActivity) (activity as CJPayCounterActivity).exitCounter()
                        }
                        9 -> {
                            if (activity is CJPayCounterActivity) (activity as CJPayCounterActivity).refreshPayMethods()
                        }
                        10 -> {
                            if (activity is CJPayCounterActivity) H5Launcher.openH5WithParams(activity, promotionLabel ?: "", ShareData.hostInfo)
                        }
                        11 -> {
                            val jsonObject = JSONObject()
                            try {
                                // Code 11 only posts a ParamsEvent asynchronously. JSON failures
                                // are ignored, so the click still completes.
                                jsonObject.put("nonblock_anti_laundering_canceled", "1")
                                EventBus.postAsync(ParamsEvent(jsonObject))
                            } catch (e: Exception) {}
                        }
                        // Codes 4 and 7 deliberately take no action beyond the guide callback and
                        // possible dismissal.
                        7, 4 -> {}
                        13 -> {
                            H5Launcher.openCustomerChat(activity, ShareData.hostInfo)
                        }
                        else -> {
                            CJPayCallBackCenter.getInstance().setResultCode(104)
                            activity.onBackPressed()
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun sendEvent(name: String?, extras: JSONObject?): JSONObject {
            val event = getDefaultJson()
            if (extras != null) {
                var key: String
                val it = extras.keys()
                while (it.hasNext()) {
                    key = it.next()
                    event.put(key, extras.get(key))
                }
            }
            CJPayCallBackCenter.getInstance().onEvent(name, event)
            return event
        }

        /**
         * Same merge as sendEvent but starts from getContextJson. A JSONException raised while
         * building that base propagates to the caller.
         */
        fun sendEventWithContext(context: Context?, name: String?, extras: JSONObject?): JSONObject {
            val event = getContextJson(context)
            if (extras != null) {
                var key: String
                val it = extras.keys()
                while (it.hasNext()) {
                    key = it.next()
                    event.put(key, extras.get(key))
                }
            }
            CJPayCallBackCenter.getInstance().onEvent(name, event)
            return event
        }

        @JvmStatic
        fun getCallBackParams(paymentMethod: String?): Map<String, String>? {
            val payMethod = paymentMethod ?: ""
            val params = mutableMapOf<String, String>()

            if (CJPayCallBackCenter.getInstance().payResult != null) {
                if (CJPayCallBackCenter.getInstance().payResult?.callBackInfo != null) {
                    val callbackInfo = CJPayCallBackCenter.getInstance().payResult!!.callBackInfo
                    // Callback info is copied first, so a non-empty payment method overwrites any
                    // tt_cj_pay_payment_method already in it.
                    params.putAll(callbackInfo)
                    if (!TextUtils.isEmpty(payMethod)) {
                        params["tt_cj_pay_payment_method"] = payMethod
                    }
                } else {
                    if (TextUtils.isEmpty(payMethod)) {
                        return null
                    }
                    params["tt_cj_pay_payment_method"] = payMethod
                }
            }
            return params
        }

        @JvmStatic
        fun getDefaultJson(): JSONObject {
            val source = ShareData.counterResponseBean?.source?.let { if (!TextUtils.isEmpty(it)) it else "" } ?: ""
            return buildCommonJson(source)
        }

        @JvmStatic
        fun buildCommonJson(source: String?): JSONObject {
            val hostInfo = ShareData.hostInfo
            val appId: String?
            val merchantId: String?

            if (TextUtils.isEmpty(hostInfo?.appId) || TextUtils.isEmpty(hostInfo?.merchantId)) {
                val merchantInfo = ShareData.counterResponseBean?.data?.merchant_info
                if (merchantInfo != null) {
                    appId = ShareData.counterResponseBean?.data?.merchant_info?.app_id
                    merchantId = ShareData.counterResponseBean?.data?.merchant_info?.merchant_id
                    return buildBaseJson(source, appId, merchantId)
                }
            }
            appId = ShareData.hostInfo?.appId
            merchantId = ShareData.hostInfo?.merchantId
            return buildBaseJson(source, appId, merchantId)
        }

        @JvmStatic
        fun buildBaseJson(source: String?, appId: String?, merchantId: String?): JSONObject {
            val event = JSONObject()
            event.put("app_id", appId)
            event.put("merchant_id", merchantId)
            event.put("", HostInfo.appVersion)
            event.put("os_name", "Android" + Build.VERSION.RELEASE)
            event.put("app_platform", "native")
            event.put("cjpay_sdk_version", DisplayUtils.getSdkVersion())
            event.put("params_for_special", "")
            event.put("is_chaselight", 1)
            event.put("is_bankfold", 0)
            // caijing_source is written only for a non-empty source. cashier_source falls back to
            // 0 without host info.
            if (!TextUtils.isEmpty(source)) {
                event.put("caijing_source", source)
            }
            val cashierSource = ShareData.hostInfo?.cashierSource ?: 0
            event.put("cashier_source", cashierSource)

            val responseBean = ShareData.counterResponseBean
            if (responseBean != null) {
                event.put("identity_type", PaymentMethodUtils.getUserInfo(responseBean).auth_status)
                event.put("trade_no", responseBean.data.trade_info.trade_no)
                event.put("is_new_user", if (PaymentMethodUtils.getUserInfo(responseBean).is_new_user) 1 else 0)

                var key: String
                var oozeString = ""
                // Every fe_metrics entry is copied into the event and overwrites same-named keys
                // written above, such as trade_no.
                val it1 = responseBean.data.fe_metrics.keys()
                while (it1.hasNext()) {
                    key = it1.next()
                    event.put(key, responseBean.data.fe_metrics.get(key) ?: "")
                }

                // The dual-list counter reports two method lists and a combined-balance flag.
                // Every other style reports a single method_list.
                if (CounterStyle.isDualListStyle()) {
                    event.put("first_method_list", PaymentMethodUtils.getSortedPtcodesString(responseBean))
                    event.put("second_method_list", PayTypeUtils.getHomePayTypeString())
                    event.put("is_comavailable", if (PayTypeUtils.isBalanceCombinePay()) 1 else 0)
                } else {
                    event.put("method_list", PaymentMethodUtils.getSortedPtcodesString(responseBean))
                }

                // An empty pay_source defers to the global sign-style state. Otherwise the
                // response's own sign-and-pay flag decides the value.
                val cashierStyle = if (TextUtils.isEmpty(responseBean.data.pay_source)) {
                    if (ShareData.payGlobalState.isSignStyle) 1 else 0
                } else {
                    if (responseBean.data.isSignAndPay()) 1 else 0
                }
                event.put("cashier_style", cashierStyle)
                val bankCardCount = PaymentMethodUtils.getQuickPayCardCount(responseBean)
                // is_bankcard is written as the strings "1"/"0", while the neighbouring flags are
                // integers.
                event.put("is_bankcard", if (bankCardCount > 0) "1" else "0")
                event.put("is_balavailable", if (PaymentMethodUtils.isBalanceChannelEnabled(responseBean)) 1 else 0)
                var isHaveBalance: Int = if (PaymentMethodUtils.hasBalancePayChannel(responseBean)) 1 else 0
                event.put("is_have_balance", isHaveBalance)
                event.put("dy_charge_scene", responseBean.data?.trade_info?.stat_info?.scene)
                event.put("amount", responseBean.data.trade_info.amount)

                // Not folded when no show limit is set (0 or less) or all ptcodes fit. Example:
                // sorted_ptcodes [a, b, c, d] with show num 2 gives subList [c, d], whose toString
                // "[c, d]" is trimmed to "c, d".
                if (responseBean.getPayItemsShowNum() <= 0 || responseBean.data.sorted_ptcodes.size <= responseBean.getPayItemsShowNum()) {
                    event.put("is_fold", 0)
                    event.put("fold_method", "")
                } else {
                    event.put("is_fold", 1)
                    val s2 = responseBean.data.sorted_ptcodes
                    var paymentType = s2.subList(responseBean.getPayItemsShowNum(), s2.size).toString()
                    paymentType = paymentType.substring(1, paymentType.length - 1)
                    event.put("fold_method", paymentType)
                }

                val paymentType = ShareData.getPaymentType()
                if (!TextUtils.isEmpty(paymentType)) {
                    event.put("method", paymentType)
                }
                // bank_name and bank_type are added only when ShareData has a bank type.
                if (!TextUtils.isEmpty(ShareData.getBankType())) {
                    event.put("bank_type", if (TextUtils.equals("1", ShareData.getBankType())) "" else "")
                    event.put("bank_name", ShareData.getBankName())
                }

                var subPayTypeSumInfoList: ArrayList<SubPayTypeInfo>? = null
                // Takes the sub-pay-type list from the first paytype item whose ptcode matches,
                // stopping at that item.
                val it2 = responseBean.data.paytype_items.iterator()
                while (it2.hasNext()) {
                    val typeItems = it2.next()
                    if ("bytepay" == typeItems.ptcode) {
                        subPayTypeSumInfoList = typeItems.paytype_item?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list
                        break
                    }
                }

                // No matching list gives is_creavailable as an empty string. An empty list falls
                // back to the ShareData pay-type item's list. The value is "1" only when the
                // credit_pay entry has status "1".
                if (subPayTypeSumInfoList == null) {
                    event.put("is_creavailable", "")
                } else {
                    if (subPayTypeSumInfoList.size == 0) {
                        subPayTypeSumInfoList = ShareData.getCJPayPayTypeItemInfo().paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list
                    }
                    var isCreAvailable = ""
                    val it3 = subPayTypeSumInfoList?.iterator()
                    if (it3 != null) {
                        while (it3.hasNext()) {
                            val subPayTypeInfo = it3.next()
                            if ("credit_pay" == subPayTypeInfo.sub_pay_type) {
                                isCreAvailable = if ("1" == subPayTypeInfo.status) "1" else ""
                                break
                            }
                        }
                    }
                    event.put("is_creavailable", isCreAvailable)
                }

                var creditPayInfo: SubPayTypeInfo? = null
                // This second lookup dereferences paytype_info and sub_pay_type_sum_info without
                // null checks, so ShareData's pay-type item must carry them.
                val it4 = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.iterator()
                while (it4.hasNext()) {
                    val subPayTypeInfo2 = it4.next()
                    if ("credit_pay" == subPayTypeInfo2.sub_pay_type) {
                        creditPayInfo = subPayTypeInfo2
                        break
                    }
                }
                if (creditPayInfo != null) {
                    // Installments are joined with commas and credit_stage takes the chosen one.
                    // Example: installments 3, 6, 12 with 6 chosen gives credit_stage_list
                    // "3,6,12" and credit_stage 6. If none is chosen, credit_stage is an empty
                    // string.
                    if (creditPayInfo.pay_type_data.credit_pay_methods.size > 0) {
                        oozeString = ""
                        var idx = 0
                        for (payMethods in creditPayInfo.pay_type_data.credit_pay_methods) {
                            oozeString = oozeString + payMethods.installment + (if (idx == creditPayInfo.pay_type_data.credit_pay_methods.size - 1) "" else ",")
                            if (payMethods.choose) {
                                event.put("credit_stage", payMethods.installment)
                            }
                            idx++
                        }
                        if (!event.has("credit_stage")) {
                            event.put("credit_stage", "")
                        }
                    } else {
                        // With credit_pay present but no installment methods, credit_stage is "1"
                        // only if the selected method is creditpay. credit_stage_list is always
                        // "1" on this path.
                        val creditpay = ShareData.getPaymentMethodInfo()
                        oozeString = if ("creditpay" == creditpay?.paymentType) "1" else ""
                        event.put("credit_stage", oozeString)
                        oozeString = "1"
                    }
                } else {
                    // Without a credit_pay sub-type, both credit_stage and credit_stage_list stay
                    // empty strings.
                    event.put("credit_stage", "")
                }
                event.put("credit_stage_list", oozeString)

                // Each matching item writes tips_msg, so the last match wins.
                for (typeItems in responseBean.data.paytype_items) {
                    if ("bytepay" == typeItems.ptcode) {
                        event.put("tips_msg", typeItems.tips_msg)
                    }
                }
            }

            val confirmBean = ShareData.tradeConfirmResponse
            // Check-type fields are added only when the stored confirm response is not a qrcode
            // payment. issue_check_type becomes "100" when the card must be re-signed, and
            // otherwise takes pwd_check_way.
            if (confirmBean != null && confirmBean.data.pay_params.ptcode != "qrcode") {
                var str = ""
                if ("" != source && confirmBean.data.pay_params.ptcode != "qrcode") {
                    if ("1" == confirmBean.data.pay_params.channel_data.user_info.pwd_check_way) {
                        val fingerOpenService = CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService::class.java) as ICJPayFingerprintService?
                        if (fingerOpenService != null && fingerOpenService.isLocalEnableFingerprint(ShareData.hostInfo?.getActivityContext(), confirmBean.data.pay_params.channel_data.user_info.uid, true)) {
                            str = ""
                        }
                    } else if ("3" == confirmBean.data.pay_params.channel_data.user_info.pwd_check_way) {
                        str = ""
                    }
                }
                event.put("check_type", str)
                event.put("issue_check_type", if (confirmBean.data.pay_params.channel_data.need_resign_card) "100" else confirmBean.data.pay_params.channel_data.user_info.pwd_check_way)
                event.put("real_check_type", confirmBean.data.pay_params.channel_data.user_info.real_check_type)
            }

            // Password-guide fields need only a confirm response. pswd_pay_type is 1 exactly when
            // pwd_check_way is "3".
            if (confirmBean != null) {
                event.put("", if (confirmBean.data.pay_params.channel_data.nopwd_guide_info.need_guide) 1 else 0)
                event.put("is_pswd_default", if (confirmBean.data.pay_params.channel_data.nopwd_guide_info.is_checked) 1 else 0)
                event.put("pswd_pay_type", if ("3" == confirmBean.data.pay_params.channel_data.user_info.pwd_check_way) 1 else 0)
            }
            // process_id comes from ShareData's pay-type item promotion process and is written
            // only when non-empty.
            var processId1 = ShareData.getCJPayPayTypeItemInfo().promotion_process.process_id
            if (!TextUtils.isEmpty(processId1)) {
                event.put("process_id", processId1)
            }
            event.put("is_incomeavailable", if (PayTypeUtils.isIncomeEnabled()) 1 else 0)
            event.put("is_comavailable_income", if (PayTypeUtils.isIncomeCombinePay()) 1 else 0)
            // outer_aid requires both the enabled flag and a non-empty value.
            if (ShareData.payGlobalState.isOuterAidEnabled && ShareData.payGlobalState.outerAid.isNotEmpty()) {
                event.put("outer_aid", ShareData.payGlobalState.outerAid)
            }
            // The manufacturer is lower-cased with the default locale before being reported.
            event.put("device_brand", Build.MANUFACTURER.lowercase(Locale.getDefault()))
            return event
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun getContextJson(context: Context?): JSONObject {
            val source = ShareData.counterResponseBean?.source?.let { if (!TextUtils.isEmpty(it)) it else "" } ?: ""
            return buildContextJson(context, source)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun buildContextJson(context: Context?, source: String?): JSONObject {
            val hostInfo = ShareData.hostInfo
            val appId: String?
            val merchantId: String?
            if (TextUtils.isEmpty(hostInfo?.appId) || TextUtils.isEmpty(hostInfo?.merchantId)) {
                val merchantInfo = ShareData.counterResponseBean?.data?.merchant_info
                if (merchantInfo != null) {
                    appId = ShareData.counterResponseBean?.data?.merchant_info?.app_id
                    merchantId = ShareData.counterResponseBean?.data?.merchant_info?.merchant_id
                    return buildFullJson(context, source, appId, merchantId)
                }
            }
            appId = ShareData.hostInfo?.appId
            merchantId = ShareData.hostInfo?.merchantId
            return buildFullJson(context, source, appId, merchantId)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun buildFullJson(context: Context?, source: String?, appId: String?, merchantId: String?): JSONObject {
            val event = buildBaseJson(source, appId, merchantId)
            event.put("version", "CJPay-" + DisplayUtils.getSdkVersion())
            val responseBean = ShareData.counterResponseBean
            if (responseBean != null) {
                // cashier_type is written only for show_style 0 to 5. Under 2 to 5, host showStyle
                // 2 writes it only when the orientation helper reports 0, 1 or 8. Host style 3
                // writes it only when a context is given, and styles 0, 1 and -1 always write it.
                // Any other host style leaves the key out.
                when (responseBean.data.cashdesk_show_conf.show_style) {
                    0, 1 -> event.put("cashier_type", "")
                    2, 3, 4, 5 -> {
                        when (ShareData.hostInfo?.showStyle) {
                            2 -> {
                                val currentOrientation = OrientationHelper.getInstance().getCurrentOrientation()
                                if (currentOrientation == 0 || currentOrientation == 1 || currentOrientation == 8) {
                                    event.put("cashier_type", "")
                                }
                            }
                            3 -> {
                                if (context != null) {
                                    if (DisplayUtils.getScreenWidth(context) <= DisplayUtils.getScreenHeight(context)) {
                                        event.put("cashier_type", "")
                                    } else {
                                        event.put("cashier_type", "")
                                    }
                                }
                            }
                            0, 1, -1 -> event.put("cashier_type", "")
                        }
                    }
                }

                // These fields are set after the base JSON, so they replace the base's amount.
                // fe_metrics is copied again afterwards and can override them.
                event.put("amount", responseBean.data.trade_info.amount)
                event.put("info", "")
                event.put("type", "")
                event.put("product_info", responseBean.data.trade_info.trade_name)
                event.put("", 0)
                event.put("campaign_info", "")
                event.put("activity_info", JSONArray())

                var key: String
                val it1 = responseBean.data.fe_metrics.keys()
                while (it1.hasNext()) {
                    key = it1.next()
                    event.put(key, responseBean.data.fe_metrics.get(key) ?: "")
                }
            }
            return event
        }

        @JvmStatic
        fun isLandscapeCashier(config: Configuration?, context: Context?): Boolean {
            if (context == null) return false
            val showStyle = ShareData.hostInfo?.showStyle
            val isLandscape: Boolean = if (config == null) {
                DisplayUtils.getScreenWidth(context) > DisplayUtils.getScreenHeight(context)
            } else {
                config.orientation != Configuration.ORIENTATION_PORTRAIT
            }

            // Host showStyle 0 is never landscape. Styles 1, -1 and 3 follow the computed
            // orientation. Any other value, including null, asks the orientation helper and is
            // true only when it exists and reports 0 or 8.
            return if (showStyle != null && showStyle == 0) {
                false
            } else if (showStyle != null && (showStyle == 1 || showStyle == -1)) {
                isLandscape
            } else if (showStyle != null && showStyle == 3) {
                isLandscape
            } else {
                OrientationHelper.getInstance() != null &&
                    OrientationHelper.getInstance().getCurrentOrientation() != 1 &&
                    OrientationHelper.getInstance().getCurrentOrientation() != 9 &&
                    (OrientationHelper.getInstance().getCurrentOrientation() == 0 ||
                        OrientationHelper.getInstance().getCurrentOrientation() == 8)
            }
        }

        @JvmStatic
        fun shouldShowLandscape(context: Context?): Boolean {
            if (!CounterStyle.isHalfScreenStyle() && !CounterStyle.isFullScreenStyle() && !CounterStyle.isDualListStyle()) {
                return false
            }
            return isLandscapeCashier(null, context)
        }
    }
}
