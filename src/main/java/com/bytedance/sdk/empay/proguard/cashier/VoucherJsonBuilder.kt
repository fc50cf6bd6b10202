/*
 * Turns the vouchers of a payment counter's methods into org.json arrays of flat voucher objects,
 * and reads banner and guide texts from the shared pay-type summary. Every voucher passes through
 * voucherToJson, which writes the keys id, type, reduce, label and front_bank_code. The
 * front_bank_code slot holds a card bank code, a credit installment or an empty string, depending
 * on the caller. buildVoucherJsonArray uses CounterUtils to choose between the BytePay path and
 * the quickpay/addcard path. The banner and message getters read ShareData when they are called,
 * so they reflect whatever checkout data it holds at that moment.
 */
package com.bytedance.sdk.empay.proguard.cashier

import android.text.TextUtils
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo
import com.android.ttcjpaysdk.integrated.counter.CounterUtils
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.QuickPay
import com.bytedance.sdk.empay.proguard.model.ShareData
import org.json.JSONArray
import org.json.JSONObject

/**
 * 抖音支付优惠券JSON构建器
 * 负责构建和解析优惠券相关的JSON数据
 */
class VoucherJsonBuilder {
    companion object {
        /**
         * 构建优惠券JSON数组
         */
        fun buildVoucherJsonArray(paymentMethods: ArrayList<PaymentMethodInfo>): JSONArray {
            // On a BytePay counter, vouchers come from the sub-methods of the bytepay method
            // instead of the top-level card methods below.
            if (CounterUtils.isBytePayCounter()) {
                return buildBytePayVouchers(paymentMethods)
            }
            
            val jsonArr = JSONArray()
            // Only quickpay and addcard methods with a non-empty voucher label contribute. Each of
            // their vouchers is tagged with the card's front bank code, and a voucher that throws
            // during conversion is skipped without stopping the rest.
            val payArr = paymentMethods.filter {
                    (it.paymentType == "quickpay" || it.paymentType == "addcard") &&
                    !TextUtils.isEmpty(it.voucher_info.vouchers_label)
            }
            payArr.forEach {
                val fullArr = it.voucher_info.vouchers
                fullArr.forEach { voucher ->
                    try {
                        jsonArr.put(voucherToJson(voucher, it.card.front_bank_code))
                    } catch (_: Exception) {}
                }
            }
            return jsonArr
        }
        
        /**
         * 构建抖音支付的优惠券列表
         */
        private fun buildBytePayVouchers(paymentMethods: ArrayList<PaymentMethodInfo>): JSONArray {
            val jsonArr = JSONArray()
            // The first method of type bytepay is used. When there is none, payArr stays null,
            // neither fallback below runs, and the result can only be empty.
            val bytePayPmInfo = paymentMethods.find { it.paymentType == "bytepay" }
            val payArr = bytePayPmInfo?.subMethodInfo?.filter {
                !TextUtils.isEmpty(it.voucher_info.vouchers_label)
            }
            payArr?.forEach {
                val fullArr = it.voucher_info.vouchers
                fullArr.forEach { voucher ->
                    try {
                        jsonArr.put(voucherToJson(voucher, it.front_bank_code))
                    } catch (_: Exception) {}
                }
            }

            // Vouchers of the first creditpay sub-method are appended with isSkipFirstPayment set
            // to true, so every credit installment option contributes, not only the chosen one.
            val payArr2 = bytePayPmInfo?.subMethodInfo?.find { it.paymentType == "creditpay" }
            payArr2?.let {
                val creditVouchers = collectCreditPayVouchers(it, true)
                if (creditVouchers.size > 0) {
                    creditVouchers.forEach {  voucher ->
                        jsonArr.put(voucher)
                    }
                }
            }

            // 只有优惠标签而没有优惠券时，仅输出标签
            if (jsonArr.length() == 0 && payArr != null && payArr.size == 1) {
                val firstPayArr = payArr[0]
                if (firstPayArr.voucher_info.vouchers.size == 0 && !TextUtils.isEmpty(firstPayArr.voucher_info.vouchers_label)) {
                    try {
                        val emptyObj = JSONObject()
                        emptyObj.put("label", firstPayArr.voucher_info.vouchers_label)
                        jsonArr.put(emptyObj)
                    } catch (_: Exception) {}
                }
            }
            
            // 子支付方式均无优惠时，使用汇总信息中的优惠券
            if (payArr != null && payArr.isEmpty()) {
                val voucherMsgList = ShareData.getPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.voucher_msg_list
                if (voucherMsgList != null && voucherMsgList.size > 0) {
                    val voucherInfoList = ShareData.getPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.voucher_info?.vouchers
                    voucherInfoList?.forEach { voucher ->
                        try {
                            jsonArr.put(voucherToJson(voucher, ""))
                        } catch (_: Exception) {}
                    }
                }

            }
            
            return jsonArr
        }
        
        /**
         * 判断是否显示快捷支付优惠Banner
         */
        fun shouldShowQuickPayBanner(paymentMethods: ArrayList<PaymentMethodInfo>): Boolean {
            val info = paymentMethods.firstOrNull { 
                (it.paymentType == "quickpay" || it.paymentType == "addcard") && 
                !TextUtils.isEmpty(it.voucher_info.vouchers_label) 
            }
            val promotionInfo = getQuickPayPromotion(ShareData.checkoutResponseBean)
            // Elvis binds tighter than &&, so the first term is true only when no matching method
            // was found. A found method always has a non-empty label, which makes isEmpty false.
            // The banner therefore shows only when no card method has a voucher label and both the
            // banner text and the button label are present.
            return info?.voucher_info?.vouchers_label?.let { TextUtils.isEmpty(it) } ?: true && 
                   !TextUtils.isEmpty(promotionInfo.card_banner) && 
                   !TextUtils.isEmpty(promotionInfo.card_banner_button_label)
        }
        
        /**
         * 判断是否有首页引导文案
         */
        fun hasHomePageGuideText(paymentMethods: ArrayList<PaymentMethodInfo>): Boolean {
            // The result depends only on home_page_guide_text in the shared pay-type summary: it
            // is true when that text is non-empty.
            return !TextUtils.isEmpty(ShareData.getPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.home_page_guide_text)
        }
        
        /**
         * 获取快捷支付优惠信息
         */
        fun getQuickPayPromotion(shareData: CounterResponseBean?): QuickPay.PromotionInfo {
            // Returns the promotion of the first bytepay item whose pay channels include quickpay.
            // A null bean or no match yields a newly constructed PromotionInfo.
            shareData?.let {
                for (item in it.data.paytype_items) {
                    if (item.ptcode == "bytepay") {
                        for (channel in item.paytype_item.paytype_info.pay_channels) {
                            if (channel == "quickpay") {
                                return item.paytype_item.paytype_info.quick_pay.promotion_info
                            }
                        }
                    }
                }
            }
            return QuickPay.PromotionInfo()
        }
        
        /**
         * 获取优惠券JSON数组
         */
        fun getVoucherJsonArray(info: PaymentMethodInfo, front_bank_code: String?): JSONArray {
            val jsonArr = JSONArray()
            // Passing false means a creditpay method contributes only the vouchers of its chosen
            // installment option.
            val vouchers = collectVoucherJson(info, front_bank_code, false)
            vouchers.forEach { jsonArr.put(it) }
            return jsonArr
        }
        
        /**
         * 收集优惠券JSON对象
         */
        fun collectVoucherJson(info: PaymentMethodInfo, front_bank_code: String?, isSkipFirstPayment: Boolean): ArrayList<JSONObject> {
            val jsonArr = ArrayList<JSONObject>()
            // For credit pay, vouchers are tagged by installment, and the given bank code is not
            // used.
            if (info.paymentType == "creditpay") {
                collectCreditPayVouchers(info, isSkipFirstPayment).forEach { jsonArr.add(it) }
            } else {
                info.voucher_info.vouchers.forEach {
                    try {
                        jsonArr.add(voucherToJson(it, front_bank_code))
                    } catch (_: Exception) {}
                }
            }
            return jsonArr
        }
        
        /**
         * 收集信用支付优惠券
         */
        private fun collectCreditPayVouchers(method: PaymentMethodInfo, isSkipFirstPayment: Boolean): ArrayList<JSONObject> {
            val vouchers = ArrayList<JSONObject>()
            if (method.pay_type_data.credit_pay_methods.isNotEmpty()) {
                method.pay_type_data.credit_pay_methods.forEach {
                    // The condition reduces to isSkipFirstPayment || choose: true takes every
                    // credit method, while false takes only the chosen ones. Each voucher's
                    // front_bank_code slot holds that method's installment.
                    if (isSkipFirstPayment || (!isSkipFirstPayment && it.choose)) {
                        it.voucher_info.vouchers.forEach { voucher ->
                            try {
                                vouchers.add(voucherToJson(voucher, it.installment))
                            } catch (_: Exception) {}
                        }
                    }
                }
            } else {
                // Without credit pay methods, the vouchers on pay_type_data are used and tagged
                // with installment "1".
                method.pay_type_data.voucher_info.vouchers.forEach { voucher ->
                    try {
                        vouchers.add(voucherToJson(voucher, "1"))
                    } catch (_: Exception) {}
                }
            }
            return vouchers
        }
        
        /**
         * 将优惠券转换为JSON对象
         */
        fun voucherToJson(info: VoucherInfo.Voucher, code: String?): JSONObject {
            // All puts share one try, so a failure leaves the object holding the keys already
            // written instead of throwing.
            val obj = JSONObject()
            try {
                obj.put("id", info.voucher_no)
                // type is 0 for discount_voucher and 1 for any other voucher type.
                obj.put("type", if (info.voucher_type == "discount_voucher") 0 else 1)
                obj.put("reduce", info.reduce_amount)
                obj.put("label", info.label)
                // With org.json, putting a null value removes the key, so a null code yields an
                // object without front_bank_code.
                obj.put("front_bank_code", code)
            } catch (e: Exception) {
            }
            return obj
        }
        
        /**
         * 判断是否有合并支付Banner
         */
        fun hasCombinePayBanner(): Boolean {
            val bannerAction = ShareData.getPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action
            // Only a banner whose button action is combine_pay counts, and it also needs non-empty
            // text.
            if (bannerAction == "combine_pay") {
                val bannerText = ShareData.getPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
                return !TextUtils.isEmpty(bannerText)
            }
            return false
        }
        
        /**
         * 获取绑卡Banner文本
         */
        fun getBindCardBannerText(): String? {
            val bannerAction = ShareData.getPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action
            if (bannerAction == "bindcard") {
                // Returns "" when the action differs, but can return null when the action matches
                // and the text is absent.
                return ShareData.getPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
            }
            return ""
        }
        
        /**
         * 获取子支付类型列表Banner文本
         */
        fun getSubPayTypeListBannerText(): String? {
            val bannerAction = ShareData.getPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action
            if (bannerAction == "sub_pay_type_list") {
                return ShareData.getPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
            }
            return ""
        }
        
        /**
         * 获取抖音支付优惠消息
         */
        fun getBytePayVoucherMsg(): String {
            var bytePayVoucherMsg = ""
            val subPayInfo = ShareData.getPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info
            subPayInfo?.let {
                if (it.sub_pay_type_info_list.isNotEmpty()) {
                    try {
                        val bytepayVoucherMsgMap = subPayInfo.bytepay_voucher_msg_map
                        // The map is keyed by the first sub pay type's index as a string, and its
                        // value is parsed as a JSON array.
                        val voucherMsgJson = bytepayVoucherMsgMap[it.sub_pay_type_info_list[0].index.toString()]
                        val voucherMsgList = org.json.JSONArray(voucherMsgJson)
                        for (i in 0 until voucherMsgList.length()) {
                            val voucherMsg = voucherMsgList.getString(i)
                            // Entries are joined with commas, so ["a","b","c"] gives "a,b,c". A
                            // lookup or parse failure is swallowed, returning "" or whatever had
                            // been joined before the failure.
                            bytePayVoucherMsg = if (i == 0) {
                                voucherMsg
                            } else {
                                "$bytePayVoucherMsg,$voucherMsg"
                            }
                        }
                    } catch (_: Exception) {}
                }
            }
            return bytePayVoucherMsg
        }
    }
}
