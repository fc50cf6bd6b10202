// Stand-ins for the CJPay SDK's cashier request beans (com.android.ttcjpaysdk.integrated.counter.data):
// the parts of a trade confirm request, written to JSON field by field by CJPayJsonParser.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import org.json.JSONObject

class RiskInfo(
    @JvmField var identity_token: String = "",
    @JvmField var risk_str: RiskStrInfo? = null,
) : CJPayObject {
    /** The host's risk parameters, sent as one JSON object. */
    class RiskStrInfo(
        @JvmField var riskInfoParamsMap: Map<String, String>? = null,
    ) : CJPayObject {
        fun toJson(): JSONObject = JSONObject(riskInfoParamsMap ?: emptyMap<String, String>())
    }
}

class CardItem(
    @JvmField var bank_card_id: String? = "",
    @JvmField var card_no: String? = "",
    @JvmField var certificate_num: String? = "",
    @JvmField var certificate_type: String? = "",
    @JvmField var true_name: String? = "",
) : CJPayObject

class CreditItem(
    @JvmField var credit_pay_installment: String? = "",
    @JvmField var decision_id: String? = "",
) : CJPayObject

class OneTimePwd : CJPayObject

class SecureRequestParams : CJPayObject

class AccountInfo : CJPayObject

class ProcessInfo : CJPayObject
