// Stand-in for the CJPay SDK's settings model (com.android.ttcjpaysdk.base.settings.bean): the settings read by name.
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.CJPayObject

class CJPaySettingsModel(
    @JvmField var show_new_loading: Boolean = false,
    @JvmField var cashier_title: String = "",
) : CJPayObject

class CJPayLoadingConfig(
    @JvmField var loading_time_out: Int = 15,
) : CJPayObject

class CJPaySchemaConfig(
    @JvmField var forgetpass_schema: String = "",
) : CJPayObject

class CJPayDegradeBean(
    @JvmField var degrade_infos: ArrayList<DegradeInfo> = arrayListOf(),
) : CJPayObject {
    class DegradeInfo(
        @JvmField var cjpay_app_id: String = "",
        @JvmField var cjpay_merchant_id: String = "",
        @JvmField var bdpay_app_id: String = "",
        @JvmField var bdpay_merchant_id: String = "",
        @JvmField var is_pay_use_h5: Boolean = false,
        @JvmField var is_card_list_use_h5: Boolean = false,
        @JvmField var is_balance_withdraw_use_h5: Boolean = false,
        @JvmField var is_balance_recharge_use_h5: Boolean = false,
        @JvmField var is_bdpay_use_h5: Boolean = false,
    ) : CJPayObject
}

class DegradeResultBean(
    @JvmField var merchantId: String? = "",
    @JvmField var appId: String? = "",
    @JvmField var isNeedDegrade: Boolean = false,
) : CJPayObject
