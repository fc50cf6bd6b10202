/*
 * Decides whether a payment flow should fall back to an H5 page for a given merchant.
 * resolveDegradeResult reads the degrade list from settings, parses it into CJPayDegradeBean and
 * stores it in degradeBean. It then searches that list with the rule for the requested type key.
 * Only the five key properties are accepted as type values. Any other value, missing settings or a
 * parse error returns a freshly constructed DegradeResultBean with nothing set on it.
 */
package com.bytedance.sdk.empay.proguard.h52

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.settings.bean.CJPayDegradeBean
import com.android.ttcjpaysdk.base.settings.bean.DegradeResultBean
import org.json.JSONArray
import org.json.JSONObject

object H5DegradeConfig {

    /**
     * Overwritten by every call that finds settings, so it holds the last parsed list; only
     * resolveDegradeResult reads it.
     */
    private var degradeBean: CJPayDegradeBean? = null

    val bdpayUseH5Key = "is_bdpay_use_h5" //是否降级拉起收银台H5

    val cardListUseH5Key = "is_card_list_use_h5" //是否降级使用h5获取卡列表

    val balanceWithdrawUseH5Key = "is_balance_withdraw_use_h5" //是否降级使用H5

    val balanceRechargeUseH5Key = "is_balance_recharge_use_h5" //是否降级使用H5

    val payUseH5Key = "is_pay_use_h5"



    fun resolveDegradeResult(
        merchantId: String?, appId: String?, type: String?
    ): DegradeResultBean {
        val rstBean = DegradeResultBean()
        val rstJson = CJPaySettingsManager.getInstance().b("cjpay_degrade")
        if (rstJson != null) {
            try {
                val degradeInfo = JSONArray(rstJson)
                // The settings hold a bare array, so it is wrapped under degrade_infos to give the
                // shape that CJPayJsonParser maps onto CJPayDegradeBean.
                val finalResult = JSONObject()
                finalResult.put("degrade_infos", degradeInfo)
                degradeBean =
                    CJPayJsonParser.fromJson(
                        finalResult,
                        CJPayDegradeBean::class.java
                    )
                if (degradeBean != null) {
                    if (type == payUseH5Key) {
                        // Only the pay key matches on cjpay_merchant_id; every other branch
                        // matches on bdpay_merchant_id. The first matching entry wins, and its
                        // flag is returned even when it is false.
                        for (degradeInfo in degradeBean!!.degrade_infos) {
                            if (merchantId == degradeInfo.cjpay_merchant_id) {
                                rstBean.merchantId = degradeInfo.cjpay_merchant_id
                                rstBean.appId = degradeInfo.cjpay_app_id
                                rstBean.isNeedDegrade = degradeInfo.is_pay_use_h5
                                return rstBean
                            }
                        }
                    } else if (type == cardListUseH5Key) {
                        for (degradeInfo in degradeBean!!.degrade_infos) {
                            if (merchantId == degradeInfo.bdpay_merchant_id) {
                                // For the card list, the result echoes the caller's merchantId and
                                // appId instead of values taken from the entry.
                                rstBean.merchantId = merchantId
                                rstBean.appId = appId
                                rstBean.isNeedDegrade = degradeInfo.is_card_list_use_h5
                                return rstBean
                            }
                        }
                    } else if (type == balanceWithdrawUseH5Key) {
                        for (degradeInfo in degradeBean!!.degrade_infos) {
                            // Here the flag must also be true for a match, so an entry with a
                            // false flag is skipped and the search goes on. Example: merchantId M1
                            // with entries [bdpay M1, flag false] then [bdpay M1, cjpay M2, flag
                            // true] returns M2 with isNeedDegrade true.
                            if (merchantId == degradeInfo.bdpay_merchant_id && degradeInfo.is_balance_withdraw_use_h5) {
                                rstBean.merchantId = degradeInfo.cjpay_merchant_id
                                rstBean.appId = degradeInfo.cjpay_app_id
                                rstBean.isNeedDegrade = degradeInfo.is_balance_withdraw_use_h5
                                return rstBean
                            }
                        }
                    } else if (type == balanceRechargeUseH5Key) {
                        for (degradeInfo in degradeBean!!.degrade_infos) {
                            // Same rule as for withdraw: only an entry with the recharge flag set
                            // counts as a match.
                            if (merchantId == degradeInfo.bdpay_merchant_id && degradeInfo.is_balance_recharge_use_h5) {
                                rstBean.merchantId = degradeInfo.cjpay_merchant_id
                                rstBean.appId = degradeInfo.cjpay_app_id
                                rstBean.isNeedDegrade = degradeInfo.is_balance_recharge_use_h5
                                return rstBean
                            }
                        }
                    } else if (type == bdpayUseH5Key) {
                        for (degradeInfo in degradeBean!!.degrade_infos) {
                            if (merchantId == degradeInfo.bdpay_merchant_id) {
                                rstBean.merchantId = degradeInfo.bdpay_merchant_id
                                rstBean.appId = degradeInfo.bdpay_app_id
                                rstBean.isNeedDegrade = degradeInfo.is_bdpay_use_h5
                                return rstBean
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Parse and lookup errors are only logged, and the caller still gets the default
                // result.
                e.printStackTrace()
            }
        }

        return rstBean
    }
}
