/*
 * Answers questions about the cashier's payment methods by reading the pay-type list in ShareData,
 * and turns an add-card entry into a PaymentMethodInfo. Each query fetches
 * ShareData.getPayTypeItemInfo() again and walks sub_pay_type_info_list, so results reflect what
 * ShareData holds at call time. When ShareData has no item info, the queries return 0, false or an
 * empty string. The balance and income lookups stop at the first entry of that type.
 */
package com.bytedance.sdk.empay.proguard.cashier

import android.text.TextUtils
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo
import com.bytedance.sdk.empay.proguard.model.ShareData

class PayTypeUtils {
    companion object {

        /**
         * Display fields come from the sub pay type and bank fields from its pay_type_data.
         * card_no and paymentType are both fixed to "addcard" instead of being copied from
         * addBankInfo.
         */
        fun buildAddCardInfo(addBankInfo: SubPayTypeInfo, isSelect: Boolean): PaymentMethodInfo {
            val addCard = PaymentMethodInfo()
            addCard.index = addBankInfo.index
            addCard.icon_url = addBankInfo.icon_url
            addCard.status = addBankInfo.status
            addCard.title = addBankInfo.title
            addCard.sub_title = addBankInfo.sub_title
            addCard.mark = addBankInfo.mark
            addCard.card_no = "addcard"
            addCard.isChecked = isSelect
            addCard.paymentType = "addcard"
            addCard.front_bank_code = addBankInfo.pay_type_data.bank_code
            addCard.voucher_info = addBankInfo.pay_type_data.voucher_info
            addCard.identity_verify_way = addBankInfo.identity_verify_way
            addCard.card_add_ext = addBankInfo.pay_type_data.card_add_ext
            addCard.card_type_name = addBankInfo.pay_type_data.card_type
            addCard.voucher_msg_list = addBankInfo.pay_type_data.voucher_msg_list
            addCard.standardRecDesc = addBankInfo.pay_type_data.standard_rec_desc
            addCard.standardShowAmount = addBankInfo.pay_type_data.standard_show_amount
            return addCard
        }

        /**
         * The response is only checked for null; the count itself comes from ShareData. For
         * example, entries bank_card, bank_card and balance give 2.
         */
        fun getBankCardCount(response: CounterResponseBean?): Int {
            if (response == null) {
                return 0
            }
            val payTypeInfo: List<SubPayTypeInfo> = (ShareData.getPayTypeItemInfo() ?: return 0).paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
            return run {
                var count = 0
                for (subPayTypeInfo in payTypeInfo) {
                    if (TextUtils.equals("bank_card", subPayTypeInfo.sub_pay_type)) {
                        count++
                    }
                }
                count
            }
        }

        fun isBalanceEnabled(): Boolean {
            val payTypeInfo: List<SubPayTypeInfo> = (ShareData.getPayTypeItemInfo() ?: return false).paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
            for (subPayTypeInfo in payTypeInfo) {
                if (TextUtils.equals(subPayTypeInfo.sub_pay_type, "balance")) {
                    // Only the first "balance" entry decides: status "1" gives true, and any other
                    // status, including null, gives false.
                    return TextUtils.equals(subPayTypeInfo.status, "1")
                }
            }
            return false
        }

        fun isBalanceShownOnHome(): Boolean {
            val payTypeInfo: List<SubPayTypeInfo> = (ShareData.getPayTypeItemInfo() ?: return false).paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
            for (subPayTypeInfo in payTypeInfo) {
                // Unlike isBalanceEnabled, the scan goes on past a balance entry that is not shown
                // on home, so any shown balance entry gives true.
                if (TextUtils.equals(subPayTypeInfo.sub_pay_type, "balance") && subPayTypeInfo.home_page_show) {
                    return true
                }
            }
            return false
        }

        fun getHomePayTypeString(): String {
            // Safe calls run along the whole path, so a null at any level returns "".
            val payTypeInfos = ShareData.getPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list ?: return ""
            var payTypeStr = ""
            for (subPayTypeInfo in payTypeInfos) {
                if (subPayTypeInfo.home_page_show) {
                    // For example, home-shown entries bank_card, balance and credit_pay, in list
                    // order, build "quickpay,balance,creditpay,". Types not listed here are
                    // skipped.
                    when (subPayTypeInfo.sub_pay_type) {
                        "new_bank_card" -> payTypeStr += "addcard,"
                        "bank_card" -> payTypeStr += "quickpay,"
                        "credit_pay" -> payTypeStr += "creditpay,"
                        "balance" -> payTypeStr += "balance,"
                        "income" -> payTypeStr += "income,"
                        else -> {}
                    }
                }
            }
            // Drops the trailing comma. If no known type is shown on home, the result is "".
            return if (TextUtils.isEmpty(payTypeStr)) "" else payTypeStr.substring(0, payTypeStr.length - 1)
        }

        fun isBalanceCombinePay(): Boolean {
            val payTypeInfos = ShareData.getPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list ?: return false
            for (subPayTypeInfo in payTypeInfos) {
                if (TextUtils.equals(subPayTypeInfo.sub_pay_type, "balance")) {
                    // A null pay_type_data or a null flag gives false, and later balance entries
                    // are not checked.
                    return subPayTypeInfo.pay_type_data?.show_combine_pay ?: false
                }
            }
            return false
        }

        fun isIncomeCombinePay(): Boolean {
            val payTypeInfos = ShareData.getPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list ?: return false
            for (subPayTypeInfo in payTypeInfos) {
                if (TextUtils.equals(subPayTypeInfo.sub_pay_type, "income")) {
                    // Follows the same rule as isBalanceCombinePay, applied to the first "income"
                    // entry.
                    return subPayTypeInfo.pay_type_data?.show_combine_pay ?: false
                }
            }
            return false
        }

        fun isIncomeEnabled(): Boolean {
            val payTypeInfo: List<SubPayTypeInfo> = (ShareData.getPayTypeItemInfo() ?: return false).paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
            for (subPayTypeInfo in payTypeInfo) {
                if (TextUtils.equals(subPayTypeInfo.sub_pay_type, "income")) {
                    // Only the first "income" entry decides: status "1" gives true, and anything
                    // else gives false.
                    return TextUtils.equals(subPayTypeInfo.status, "1")
                }
            }
            return false
        }
    }
}
