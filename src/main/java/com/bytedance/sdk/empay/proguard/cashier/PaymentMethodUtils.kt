/*
 * Turns checkout data into the PaymentMethodInfo rows a cashier lists, and answers yes/no
 * questions about that data. The two build functions run each TypeItems through one factory per
 * ptcode. For "bytepay" they expand ShareData's shared pay-type item into a balance row and a
 * quick-pay card or add-card row, then reorder by a sort list and settle which row is checked.
 * Much of the state is read from or written to ShareData, so these calls depend on it being filled
 * first. Several checks hand off to PayTypeUtils when
 * com.android.ttcjpaysdk.integrated.counter.c.a.a() returns true.
 */
package com.bytedance.sdk.empay.proguard.cashier

import android.content.Context
import android.text.TextUtils
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.integrated.counter.data.Card
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeInfo
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems
import com.android.ttcjpaysdk.integrated.counter.data.UserInfo
import com.bytedance.sdk.empay.proguard.model.ShareData
import com.alralin.empay.R

/**
 * Holds only companion functions and keeps no state of its own; the state they share lives in
 * ShareData.
 */
class PaymentMethodUtils {
    companion object {
        /**
         * When c.a.a() is true the count comes from PayTypeUtils.getBankCardCount. Otherwise it is
         * the size of getQuickPayCards, so only cards with a non-empty bank_card_id count, and a
         * null bean gives 0.
         */
        fun getQuickPayCardCount(counterResponseBean: CounterResponseBean?): Int {
            if (com.android.ttcjpaysdk.integrated.counter.c.a.a()){
                return PayTypeUtils.getBankCardCount(counterResponseBean)
            }
            return getQuickPayCards(counterResponseBean).size
        }

        /**
         * Uses the first paytype item whose ptcode is "bytepay" and keeps its quick-pay cards that
         * have a non-empty bank_card_id. A null bean or no bytepay item gives a new empty list.
         * For example, cards with ids "a", "" and "b" yield two cards.
         */
        fun getQuickPayCards(counterResponseBean: CounterResponseBean?): List<Card> {
            if (counterResponseBean == null) return ArrayList()
            val paytypeItem =
                counterResponseBean.data.paytype_items.find { it.ptcode == "bytepay" }
            return paytypeItem?.let { item ->
                item.paytype_item.paytype_info.quick_pay.cards.filter { cardInfo ->
                    !TextUtils.isEmpty(cardInfo.bank_card_id)
                }
            } ?: ArrayList()
        }

        /**
         * Outside the delegating branch the answer comes from ShareData's shared pay-type item.
         * The first "balance" entry in pay_channels decides, returning true only when
         * balance.status is "1"; with no "balance" channel the result is false.
         */
        fun hasBalancePayChannel(counterResponseBean: CounterResponseBean?): Boolean {
            if (com.android.ttcjpaysdk.integrated.counter.c.a.a()) {
                return PayTypeUtils.isBalanceEnabled()
            }
            val payItemInfo = ShareData.getCJPayPayTypeItemInfo()
            payItemInfo.paytype_info.pay_channels.forEach {
                if (it == "balance") {
                    return payItemInfo.paytype_info.balance.status == "1"
                }
            }
            return false
        }

        /**
         * The user info is read from ShareData's shared pay-type item.
         */
        fun getUserInfo(counterResponseBean: CounterResponseBean?): UserInfo {
            return ShareData.getCJPayPayTypeItemInfo().user_info
        }

        /**
         * Serializes the shared item's promotion_process through CJPayJsonParser; when
         * promotion_process is null the result is an empty string.
         */
        fun getPromotionProcessJson(counterResponseBean: CounterResponseBean?): String {
            val payItemInfo = ShareData.getCJPayPayTypeItemInfo()
            val promotionProcess = payItemInfo.promotion_process
            return if (promotionProcess != null) {
                CJPayJsonParser.toJsonObject(promotionProcess as CJPayObject).toString()
            } else {
                ""
            }
        }

        /**
         * Unlike hasBalancePayChannel, this only checks that "balance" appears in the shared
         * item's pay_channels and ignores the balance status. When c.a.a() is true,
         * PayTypeUtils.isBalanceShownOnHome decides instead.
         */
        fun isBalanceChannelEnabled(counterResponseBean: CounterResponseBean?): Boolean {
            if (com.android.ttcjpaysdk.integrated.counter.c.a.a()) {
                return PayTypeUtils.isBalanceShownOnHome()
            }
            val payItemInfo = ShareData.getCJPayPayTypeItemInfo()
            payItemInfo.paytype_info.pay_channels.forEach {
                if (it == "balance") {
                    return true
                }
            }
            return false
        }

        /**
         * Scans the bytepay items in order. The first one that lists "quickpay" among its channels
         * decides, returning true only if quick_pay.enable_bind_card is "1". A bytepay item
         * without a quickpay channel is passed over, and a null bean or no match gives false.
         */
        fun isQuickPayBindCardEnabled(counterResponseBean: CounterResponseBean?): Boolean {
            counterResponseBean?.let {
                it.data.paytype_items.forEach { item ->
                    if (item.ptcode == "bytepay") {
                        item.paytype_item.paytype_info.pay_channels.forEach { channel ->
                            if (channel == "quickpay") {
                                return item.paytype_item.paytype_info.quick_pay.enable_bind_card == "1"
                            }
                        }
                    }
                }
            }
            return false
        }

        /**
         * Turns sorted_ptcodes into text and drops its first and last character. For a list whose
         * toString is "[bytepay, alipay]" the result is "bytepay, alipay".
         */
        fun getSortedPtcodesString(counterResponseBean: CounterResponseBean?): String {
            return counterResponseBean?.data?.sorted_ptcodes.toString()
                .substring(1, counterResponseBean?.data?.sorted_ptcodes.toString().length - 1)
        }

        /**
         * Builds the rows for the main cashier. Each TypeItems with a non-null ptcode goes through
         * the when below; then the list is reordered by newSortArray and one row is checked.
         * defaultPay is the paymentType to preselect, and each factory sets isChecked when its
         * type matches it.
         */
        fun buildPaymentMethods(
            context: Context?,
            paymentInfo: ArrayList<TypeItems>,
            newSortArray: ArrayList<String>,
            defaultPay: String
        ): ArrayList<PaymentMethodInfo> {
            var paymentMethodList = ArrayList<PaymentMethodInfo>()
            // Rows are appended in paymentInfo order. Balance and quick-pay rows are added during
            // the bytepay item's turn, so they sit where that item stood.
            paymentInfo.forEach { payTypeInfo ->
                payTypeInfo.ptcode?.let { ptCode ->
                    val method = when (ptCode) {
                        "" ->
                            createWalletMethod(payTypeInfo, defaultPay)

                        "alipay" ->
                            createAlipayMethod(payTypeInfo, defaultPay)

                        "bytepay" -> {
                            // When BytePayFilter says to skip, the bytepay item adds no rows at
                            // all.
                            if (!BytePayFilter.shouldSkipBytePay(context)) {
                                // The item's paytype_item is replaced with ShareData's shared
                                // pay-type item. This changes the caller's TypeItems, and the
                                // channels read below come from the shared item.
                                payTypeInfo.paytype_item = ShareData.getCJPayPayTypeItemInfo()
                                // Each channel adds its own row; channels other than "balance" and
                                // "quickpay" add nothing.
                                payTypeInfo.paytype_item.paytype_info.pay_channels.forEach {
                                    when (it) {
                                        "balance" -> {
                                            paymentMethodList.add(createBalanceMethod(
                                                payTypeInfo.paytype_item.paytype_info,
                                                defaultPay
                                            ))
                                        }

                                        "quickpay" -> {
                                            // Cards come from ShareData.checkoutResponseBean and
                                            // are filtered to those with a bank_card_id; they are
                                            // not taken from the item assigned above.
                                            val cardList = getQuickPayCards(ShareData.checkoutResponseBean)
                                            // Only the first card becomes a row. With no card, an
                                            // add-card row takes the place of the quick-pay row.
                                            if (!cardList.isNullOrEmpty()) {
                                                paymentMethodList.add(
                                                    createQuickPayCardMethod(payTypeInfo.paytype_item.paytype_info, cardList[0], defaultPay)
                                                )
                                            } else {
                                                paymentMethodList.add(
                                                    createAddCardMethod(payTypeInfo.paytype_item.paytype_info, defaultPay)
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                            // The bytepay branch yields null because its rows were already added,
                            // so the add at the end skips it.
                            null
                        }

                        "qrcode" ->
                            createQrCodeMethod(payTypeInfo, defaultPay)

                        "dypay" ->
                            createDyPayMethod(payTypeInfo, defaultPay)

                        "" ->
                            createEmptyTypeMethod(payTypeInfo, defaultPay)

                        else -> null
                    }
                    // Null results, from unknown ptcodes or the bytepay branch, are not added.
                    method?.let { paymentMethodList.add(it) }
                }
            }

            // 排序逻辑
            if (newSortArray.size > 0) {
                // The sort rebuilds the list. For each key in newSortArray, every row with that
                // paymentType is appended in its current order, and a "quickpay" key also pulls in
                // "addcard" rows. Rows whose type matches no key are dropped, and a key listed
                // twice adds its rows twice. For example, keys [balance, quickpay] over [alipay,
                // addcard, balance] give [balance, addcard].
                val tempPaymentMethodList: ArrayList<PaymentMethodInfo> = arrayListOf()
                newSortArray.forEach { sortPayType ->
                    paymentMethodList.forEach { it ->
                        if (sortPayType == it.paymentType) {
                            tempPaymentMethodList.add(it)
                        }
                        if(sortPayType == "quickpay" && "addcard" == it.paymentType){
                            tempPaymentMethodList.add(it)
                        }
                    }
                }
                paymentMethodList = tempPaymentMethodList
            }

            // 选中逻辑
            if (paymentMethodList.size > 0) {
                // If no factory checked a row and defaultPay is non-empty, the first row after
                // sorting is checked. An empty defaultPay leaves every row unchecked here.
                if (!paymentMethodList.any { it.isChecked } && !TextUtils.isEmpty(defaultPay)) {
                    paymentMethodList[0].isChecked = true
                }
            }
            // In sign-and-pay mode a checked sign-withholding row is not kept as the default. The
            // first such row is unchecked and the first non-withholding row with status "1" is
            // checked. If no such row exists, the withholding row just loses its check.
            if (ShareData.checkoutResponseBean?.data?.isSignAndPay() == true
                && paymentMethodList.any { it.isChecked && it.is_sign_withholding }) {
                // default pay method is sign pay method
                paymentMethodList.firstOrNull { it.isChecked && it.is_sign_withholding }?.isChecked = false
                paymentMethodList.firstOrNull { !it.is_sign_withholding && it.status == "1" }?.isChecked = true
            }
            return paymentMethodList
        }

        /**
         * Follows buildPaymentMethods, with two differences. The quick-pay channel lists only the
         * card whose card_no equals shareData's selectCardInfo card_no. The ptcodes "qrcode" and
         * "dypay" fall to else and are dropped.
         */
        fun buildPaymentMethodsForCard(
            context: Context?,
            paymentInfo: ArrayList<TypeItems>,
            shareData: ShareData?,
            newSortArray: ArrayList<String>,
            defaultPay: String
        ): ArrayList<PaymentMethodInfo> {
            var paymentMethodList = ArrayList<PaymentMethodInfo>()
            paymentInfo.forEach { payTypeInfo ->
                payTypeInfo.ptcode?.let { ptCode ->
                    val method = when (ptCode) {
                        "" ->
                            createWalletMethod(payTypeInfo, defaultPay)

                        "alipay" ->
                            createAlipayMethod(payTypeInfo, defaultPay)

                        "bytepay" -> {
                            if (!BytePayFilter.shouldSkipBytePay(context)) {
                                payTypeInfo.paytype_item = ShareData.getCJPayPayTypeItemInfo()
                                payTypeInfo.paytype_item.paytype_info.pay_channels.forEach {
                                    when (it) {
                                        "balance" -> {
                                            paymentMethodList.add(createBalanceMethod(
                                                payTypeInfo.paytype_item.paytype_info,
                                                defaultPay
                                            ))
                                        }

                                        "quickpay" -> {
                                            // Cards here are the shared item's full
                                            // quick_pay.cards, with no bank_card_id filter. If
                                            // cards exist but none matches the selected card_no,
                                            // neither a card row nor an add-card row is added.
                                            if (payTypeInfo.paytype_item.paytype_info.quick_pay.cards.size > 0) {
                                                // only the card matching the selected card is listed
                                                payTypeInfo.paytype_item.paytype_info.quick_pay.cards.forEach nextCard@{ cardInfo ->
                                                    if (cardInfo.card_no == shareData?.selectCardInfo?.card_no) {
                                                        paymentMethodList.add(createQuickPayCardMethod(payTypeInfo.paytype_item.paytype_info,
                                                            cardInfo, defaultPay))
                                                    }
                                                }
                                            } else {
                                                paymentMethodList.add(
                                                    createAddCardMethod(payTypeInfo.paytype_item.paytype_info, defaultPay)
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                            null
                        }

                        "" ->
                            createEmptyTypeMethod(payTypeInfo, defaultPay)

                        else -> null
                    }
                    method?.let { paymentMethodList.add(it) }
                }
            }

            // 排序逻辑
            if (newSortArray.size > 0) {
                // Sorting and selection below follow the same rules as in buildPaymentMethods,
                // including "quickpay" pulling in "addcard" rows.
                val tempPaymentMethodList: ArrayList<PaymentMethodInfo> = arrayListOf()
                newSortArray.forEach { sortPayType ->
                    paymentMethodList.forEach {
                        if (sortPayType == it.paymentType) {
                            tempPaymentMethodList.add(it)
                        }
                        if(sortPayType == "quickpay" && "addcard" == it.paymentType){
                            tempPaymentMethodList.add(it)
                        }
                    }
                }
                paymentMethodList = tempPaymentMethodList
            }

            // 选中逻辑
            if (paymentMethodList.size > 0) {
                if (!paymentMethodList.any { it.isChecked } && !TextUtils.isEmpty(defaultPay)) {
                    paymentMethodList[0].isChecked = true
                }
            }
            // As in buildPaymentMethods, a checked sign-withholding row is swapped for the first
            // enabled non-withholding row.
            if (ShareData.checkoutResponseBean?.data?.isSignAndPay() == true
                && paymentMethodList.any { it.isChecked && it.is_sign_withholding }) {
                // default pay method is sign pay method
                paymentMethodList.firstOrNull { it.isChecked && it.is_sign_withholding }?.isChecked = false
                paymentMethodList.firstOrNull { !it.is_sign_withholding && it.status == "1" }?.isChecked = true
            }
            return paymentMethodList
        }

        /**
         * Maps a TypeItems to a "dypay" row. status becomes "1" only when the item's status is 1;
         * any other value gives "0". Unlike the alipay and qrcode rows, it also copies mark_array
         * and retain_info. is_sign_withholding is true only in sign-and-pay mode and when
         * sign_status is 1.
         */
        fun createDyPayMethod(payTypeInfo: TypeItems, selectPayMethod: String): PaymentMethodInfo {
            return PaymentMethodInfo().apply {
                icon_url = payTypeInfo.icon_url
                status = if (payTypeInfo.status == 1) "1" else "0"
                title = payTypeInfo.title
                sub_title = payTypeInfo.sub_title
                sub_title_color = payTypeInfo.sub_title_color
                mark = payTypeInfo.mark
                mark_array = payTypeInfo.mark_array
                retainInfo = payTypeInfo.paytype_item?.retain_info
                card_no = ""
                isChecked = ("dypay" == selectPayMethod)
                paymentType = "dypay"
                need_pwd = payTypeInfo.need_pwd
                need_send_sms = ""
                mobile_mask = ""
                tt_mark = ""
                tt_title = ""
                tt_sub_title = ""
                tt_icon_url = ""
                is_sign_withholding = ShareData.checkoutResponseBean?.data?.isSignAndPay() == true
                        && payTypeInfo.sign_status == 1
            }
        }

        /**
         * Same mapping as createDyPayMethod for "alipay", without mark_array and retain_info.
         */
        fun createAlipayMethod(payTypeInfo: TypeItems, selectPayMethod: String): PaymentMethodInfo {
            return PaymentMethodInfo().apply {
                icon_url = payTypeInfo.icon_url
                status = if (payTypeInfo.status == 1) "1" else "0"
                title = payTypeInfo.title
                sub_title = payTypeInfo.sub_title
                sub_title_color = payTypeInfo.sub_title_color
                mark = payTypeInfo.mark
                card_no = ""
                isChecked = ("alipay" == selectPayMethod)
                paymentType = "alipay"
                need_pwd = payTypeInfo.need_pwd
                need_send_sms = ""
                mobile_mask = ""
                tt_mark = ""
                tt_title = ""
                tt_sub_title = ""
                tt_icon_url = ""
                is_sign_withholding = ShareData.checkoutResponseBean?.data?.isSignAndPay() == true
                        && payTypeInfo.sign_status == 1
            }
        }

        /**
         * Wallet row with paymentType "". It is checked only when selectPayMethod is also the
         * empty string, and it carries the same sign-withholding rule as the alipay row.
         */
        fun createWalletMethod(payTypeInfo: TypeItems, selectPayMethod: String): PaymentMethodInfo {
            return PaymentMethodInfo().apply {
                icon_url = payTypeInfo.icon_url
                status = if (payTypeInfo.status == 1) "1" else "0"
                title = payTypeInfo.title
                sub_title = payTypeInfo.sub_title
                sub_title_color = payTypeInfo.sub_title_color
                mark = payTypeInfo.mark
                card_no = ""
                isChecked = ("" == selectPayMethod)
                paymentType = ""
                need_pwd = payTypeInfo.need_pwd
                need_send_sms = ""
                mobile_mask = ""
                tt_mark = ""
                tt_title = ""
                tt_sub_title = ""
                tt_icon_url = ""
                is_sign_withholding = ShareData.checkoutResponseBean?.data?.isSignAndPay() == true
                        && payTypeInfo.sign_status == 1
            }
        }

        /**
         * The "morepaymethod" row is built always enabled, unchecked and with need_pwd "0". Its
         * title is the cj_pay_more_pay_method string, or null when context or its resources are
         * null.
         */
        fun createMorePayMethod(context: Context?): PaymentMethodInfo {
            return PaymentMethodInfo().apply {
                status = "1"
                title = context?.resources?.getString(R.string.cj_pay_more_pay_method)
                card_no = ""
                isChecked = false
                paymentType = "morepaymethod"
                need_pwd = "0"
                need_send_sms = ""
                mobile_mask = ""
                tt_mark = ""
                tt_title = ""
                tt_sub_title = ""
                tt_icon_url = ""
            }
        }

        /**
         * QR-code row mapped like the alipay row, except is_sign_withholding is not set, so it
         * keeps PaymentMethodInfo's own value.
         */
        fun createQrCodeMethod(payTypeInfo: TypeItems, selectPayMethod: String): PaymentMethodInfo {
            return PaymentMethodInfo().apply {
                icon_url = payTypeInfo.icon_url
                status = if (payTypeInfo.status == 1) "1" else "0"
                title = payTypeInfo.title
                sub_title = payTypeInfo.sub_title
                sub_title_color = payTypeInfo.sub_title_color
                mark = payTypeInfo.mark
                card_no = ""
                isChecked = ("qrcode" == selectPayMethod)
                paymentType = "qrcode"
                need_pwd = payTypeInfo.need_pwd
                need_send_sms = ""
                mobile_mask = ""
                tt_mark = ""
                tt_title = ""
                tt_sub_title = ""
                tt_icon_url = ""
            }
        }

        /**
         * Row for an empty ptcode; it matches createWalletMethod except that is_sign_withholding
         * is not set.
         */
        fun createEmptyTypeMethod(payTypeInfo: TypeItems, selectPayMethod: String): PaymentMethodInfo {
            return PaymentMethodInfo().apply {
                icon_url = payTypeInfo.icon_url
                status = if (payTypeInfo.status == 1) "1" else "0"
                title = payTypeInfo.title
                sub_title = payTypeInfo.sub_title
                sub_title_color = payTypeInfo.sub_title_color
                mark = payTypeInfo.mark
                card_no = ""
                isChecked = ("" == selectPayMethod)
                paymentType = ""
                need_pwd = payTypeInfo.need_pwd
                need_send_sms = ""
                mobile_mask = ""
                tt_mark = ""
                tt_title = ""
                tt_sub_title = ""
                tt_icon_url = ""
            }
        }

        /**
         * Balance row built from PayTypeInfo.balance. status is copied as-is, with no 1-to-"1"
         * conversion. The mobile mask, tt_* fields and identity_verify_way also come from the
         * balance block.
         */
        private fun createBalanceMethod(payTypeInfo: PayTypeInfo, selectPayMethod: String) =
            PaymentMethodInfo().apply {
                icon_url = payTypeInfo.balance.icon_url
                status = payTypeInfo.balance.status
                title = payTypeInfo.balance.title
                sub_title = payTypeInfo.balance.sub_title
                sub_title_icon = ""
                mark = payTypeInfo.balance.mark
                card_no = ""
                isChecked = "balance" == selectPayMethod
                paymentType = "balance"
                need_pwd = payTypeInfo.balance.need_pwd
                need_send_sms = ""
                mobile_mask = payTypeInfo.balance.mobile_mask
                tt_mark = payTypeInfo.balance.tt_mark
                tt_title = payTypeInfo.balance.tt_title
                tt_sub_title = payTypeInfo.balance.tt_sub_title
                tt_icon_url = payTypeInfo.balance.tt_icon_url
                identity_verify_way = payTypeInfo.balance.identity_verify_way
            }

        /**
         * Row for one bound card. The title joins bank name, card type name and the last four
         * characters of card_no_mask in brackets, each part only when non-empty. For example,
         * "Bank A", "Debit" and "****1234" give "Bank ADebit(1234)". The tt_* fields and
         * is_hide_cards come from the quick_pay block that all cards share.
         */
        fun createQuickPayCardMethod(
            payTypeInfo: PayTypeInfo,
            cardInfo: Card,
            selectPayMethod: String
        ) = PaymentMethodInfo().apply {
            icon_url = cardInfo.icon_url
            bank_card_id = cardInfo.bank_card_id
            card_level = cardInfo.card_level
            status = cardInfo.status
            title = ""
            if (!TextUtils.isEmpty(cardInfo.front_bank_code_name)) {
                title += cardInfo.front_bank_code_name
            }

            if (!TextUtils.isEmpty(cardInfo.card_type_name)) {
                title += cardInfo.card_type_name
            }

            // A length above 3 keeps the start index length - 4 at 0 or more, so a 4-character
            // mask is taken whole.
            if (!TextUtils.isEmpty(cardInfo.card_no_mask) && cardInfo.card_no_mask.length > 3) {
                title += "(" + cardInfo.card_no_mask.substring(
                    cardInfo.card_no_mask.length - 4,
                    cardInfo.card_no_mask.length,
                ) + ")"
            }
            sub_title = cardInfo.msg
            card_no = cardInfo.card_no
            isChecked = "quickpay" == selectPayMethod
            paymentType = "quickpay"
            need_pwd = cardInfo.need_pwd
            need_send_sms = cardInfo.need_send_sms
            mobile_mask = cardInfo.mobile_mask
            tt_title = payTypeInfo.quick_pay.title
            tt_mark = payTypeInfo.quick_pay.mark
            tt_sub_title = payTypeInfo.quick_pay.sub_title
            tt_icon_url = payTypeInfo.quick_pay.icon_url
            is_hide_cards = payTypeInfo.quick_pay.is_hide_cards
            sub_title_icon = ""

            // For card_level 2 the card's mark is copied even when empty. For other levels it is
            // copied only when non-empty; otherwise the row keeps its default mark.
            if (2 == cardInfo.card_level) {
                mark = cardInfo.mark

            } else if (!TextUtils.isEmpty(cardInfo.mark)) {
                mark = cardInfo.mark
            }

            card = cardInfo
            // Clearing first makes the row hold only this card's agreements.
            user_agreement.clear()
            user_agreement.addAll(cardInfo.user_agreement)
            front_bank_code_name = cardInfo.front_bank_code_name
            card_no_mask = cardInfo.card_no_mask
            voucher_info = cardInfo.voucher_info
            identity_verify_way = cardInfo.identity_verify_way
        }

        /**
         * Add-bank-card row whose title is cj_pay_add_bank_card, read through
         * HostInfo.applicationContext, so it is null when that context is null. It is checked for
         * "addcard" or "quickpay", so when there is no card the default quick-pay choice lands on
         * this row.
         */
        private fun createAddCardMethod(
            payTypeInfo: PayTypeInfo,
            selectPayMethod: String
        ): PaymentMethodInfo {
            return PaymentMethodInfo().apply {
                icon_url = ""
                status = "1"
                title = com.android.ttcjpaysdk.base.HostInfo.applicationContext?.resources?.getString(R.string.cj_pay_add_bank_card)
                // sub_title is set only when a bind-card discount message exists.
                if (!TextUtils.isEmpty(payTypeInfo.quick_pay.discount_bind_card_msg)) {
                    sub_title = payTypeInfo.quick_pay.discount_bind_card_msg
                }
                mark = ""
                card_no = ""
                isChecked = "addcard" == selectPayMethod
                        || "quickpay" == selectPayMethod
                paymentType = "addcard"
                need_pwd = ""
                need_send_sms = ""
                mobile_mask = ""
                is_hide_merge_guide_section = false
                tt_mark = payTypeInfo.quick_pay.mark
                tt_title = payTypeInfo.quick_pay.title
                tt_sub_title = payTypeInfo.quick_pay.sub_title
                tt_icon_url = payTypeInfo.quick_pay.icon_url
                is_hide_cards = payTypeInfo.quick_pay.is_hide_cards
                // The voucher info comes from quick_pay.promotion_info, and its vouchers_label is
                // then set from card_label.
                voucher_info = payTypeInfo.quick_pay.promotion_info.voucher_info
                voucher_info.vouchers_label = payTypeInfo.quick_pay.promotion_info.card_label
            }
        }

        /**
         * Builds a card row like createQuickPayCardMethod, but selection follows a row picked
         * earlier. It is checked only when selectCardInfo is checked and its card's card_no equals
         * this card's card_no. A null card on selectCardInfo leaves the row unchecked unless this
         * card_no is also null.
         */
        fun createSelectedQuickPayCardMethod(
            payTypeInfo: PayTypeInfo,
            cardInfo: Card,
            selectCardInfo: PaymentMethodInfo
        ): PaymentMethodInfo {
            return PaymentMethodInfo().apply {
                icon_url = cardInfo.icon_url
                card_level = cardInfo.card_level
                status = cardInfo.status
                title = ""
                if (!TextUtils.isEmpty(cardInfo.front_bank_code_name)) {
                    title += cardInfo.front_bank_code_name
                }

                if (!TextUtils.isEmpty(cardInfo.card_type_name)) {
                    title += cardInfo.card_type_name
                }

                if (!TextUtils.isEmpty(cardInfo.card_no_mask) && cardInfo.card_no_mask.length > 3) {
                    title += "(" + cardInfo.card_no_mask.substring(
                        cardInfo.card_no_mask.length - 4,
                        cardInfo.card_no_mask.length,
                    ) + ")"
                }
                sub_title = cardInfo.msg
                card_no = cardInfo.card_no
                isChecked = (selectCardInfo.isChecked && (cardInfo.card_no == selectCardInfo.card?.card_no))
                paymentType = "quickpay"
                need_pwd = cardInfo.need_pwd
                need_send_sms = cardInfo.need_send_sms
                mobile_mask = cardInfo.mobile_mask
                tt_title = payTypeInfo.quick_pay.title
                tt_mark = payTypeInfo.quick_pay.mark
                tt_sub_title = payTypeInfo.quick_pay.sub_title
                tt_icon_url = payTypeInfo.quick_pay.icon_url
                is_hide_cards = payTypeInfo.quick_pay.is_hide_cards
                sub_title_icon = ""

                if (2 == cardInfo.card_level) {
                    mark = cardInfo.mark

                } else if (!TextUtils.isEmpty(cardInfo.mark)) {
                    mark = cardInfo.mark
                }

                card = cardInfo
                user_agreement.clear()
                user_agreement.addAll(cardInfo.user_agreement)
                front_bank_code_name = cardInfo.front_bank_code_name
                card_no_mask = cardInfo.card_no_mask
                voucher_info = cardInfo.voucher_info
                identity_verify_way = cardInfo.identity_verify_way
            }
        }
        /**
         * Generic add-card row typed "addnormalcard". It is never checked and takes
         * plat_voucher_info rather than the quick-pay voucher_info.
         */
        fun createAddNormalCardMethod(payTypeInfo: PayTypeInfo): PaymentMethodInfo {
            return PaymentMethodInfo().apply {
                icon_url = ""
                status = "1"
                title = com.android.ttcjpaysdk.base.HostInfo.applicationContext?.resources?.getString(R.string.cj_pay_add_bank_card)
                if (!TextUtils.isEmpty(payTypeInfo.quick_pay.discount_bind_card_msg)) {
                    sub_title = payTypeInfo.quick_pay.discount_bind_card_msg
                }
                isChecked = false
                paymentType = "addnormalcard"
                voucher_info = payTypeInfo.quick_pay.promotion_info.plat_voucher_info
            }
        }

        /**
         * Row typed "addspecificcard" for adding a given card. Its title is bank name plus card
         * type name with no masked digits; it is never checked and keeps the Card itself.
         */
        fun createAddSpecificCardMethod(cardInfo: Card): PaymentMethodInfo {
            return PaymentMethodInfo().apply {
                icon_url = cardInfo.icon_url
                status = cardInfo.status
                title = ""
                if (!TextUtils.isEmpty(cardInfo.front_bank_code_name)) {
                    title += cardInfo.front_bank_code_name
                }

                if (!TextUtils.isEmpty(cardInfo.card_type_name)) {
                    title += cardInfo.card_type_name
                }
                sub_title = cardInfo.msg
                isChecked = false
                paymentType = "addspecificcard"
                card = cardInfo
                voucher_info = cardInfo.voucher_info
            }
        }

        /**
         * True only when recentKeys exists and contains the value; a null list gives false.
         */
        fun isInRecentKeys(cardNo: String?) = ShareData.recentKeys?.contains(cardNo) == true

        /**
         * Puts a non-empty value at the front of recentKeys, creating the list first. A value
         * already present is not added again, so the list runs newest first without duplicates.
         */
        fun addToRecentKeys(tradeNo: String?) {
            if (TextUtils.isEmpty(tradeNo)) return
            if (ShareData.recentKeys == null) {
                ShareData.recentKeys = ArrayList()
            }
            if (!ShareData.recentKeys.contains(tradeNo)) {
                ShareData.recentKeys?.add(0, tradeNo)
            }
        }

        /**
         * Works like addToRecentKeys for recentCards but with no duplicate check, so a repeated
         * card number appears again at the front.
         */
        fun addToRecentCards(cardNo: String?) {
            if (TextUtils.isEmpty(cardNo)) return
            if (ShareData.recentCards == null) {
                ShareData.recentCards = ArrayList()
            }
            ShareData.recentCards?.add(0, cardNo)
        }

        /**
         * True when checkoutResponseBean reports more than 0 pay items to show.
         */
        fun hasPayItemsToShow(): Boolean {
            val checkoutResponseBean = ShareData.checkoutResponseBean
            return checkoutResponseBean.getPayItemsShowNum() > 0
        }

        /**
         * A card is selectable only if isCardAvailable holds and its card_no is not in recentKeys;
         * a card_no found there excludes the card.
         */
        fun isCardSelectable(selectCardInfo: PaymentMethodInfo): Boolean {
            val isInRecentKeys = isInRecentKeys(selectCardInfo.card_no)
            return selectCardInfo.isCardAvailable() && !isInRecentKeys
        }

        /**
         * When c.a.a() is true, any non-empty vouchers_label in the shared item's sub pay type
         * list gives true, with each step null-safe. Otherwise the quick-pay cards of the bean's
         * first bytepay item are scanned, and any card with a non-empty label gives true. A null
         * bean gives false.
         */
        fun hasVoucherLabel(counterResponseBean: CounterResponseBean?): Boolean {
            if (com.android.ttcjpaysdk.integrated.counter.c.a.a()) {
                val payItemInfo = ShareData.getCJPayPayTypeItemInfo()
                payItemInfo?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.forEach { subPayTypeInfo ->
                    if (!TextUtils.isEmpty(subPayTypeInfo?.pay_type_data?.voucher_info?.vouchers_label)) {
                        return true
                    }
                }
                return false
            }

            if (counterResponseBean == null) return false
            val quickPayCards = counterResponseBean.data.paytype_items.find {
                it.ptcode == "bytepay"
            }?.let { it.paytype_item.paytype_info.quick_pay.cards }
            quickPayCards?.forEach { cardInfo ->
                cardInfo.voucher_info?.vouchers_label?.let {
                    if (!TextUtils.isEmpty(it)) {
                        return true
                    }
                }
            }
            return false
        }
    }
}
