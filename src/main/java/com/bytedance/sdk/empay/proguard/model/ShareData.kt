package com.bytedance.sdk.empay.proguard.model

import com.android.ttcjpaysdk.base.HostInfo
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeItemInfo
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

/** State shared by the pages of one payment. */
object ShareData {
    /** The merchant of the payment under way. */
    var hostInfo: HostInfo? = null

    /**
     * Kept separately from hostInfo; nothing shown here links the two.
     */
    object PayInfo {
        var merchantId: String = ""
        var appId: String = ""
    }

    // cashier: the counter's state
    /** The counter's trade (trade_create answer); checkoutResponseBean is the same bean. */
    var counterResponseBean: CounterResponseBean = CounterResponseBean()
    /**
     * A getter, not a copy: after counterResponseBean is replaced, it returns the new bean.
     */
    val checkoutResponseBean get() = counterResponseBean
    var tradeConfirmResponse: CounterTradeConfirmResponseBean? = null
    var selectCardInfo: PaymentMethodInfo? = null
    var recentKeys: ArrayList<String?> = ArrayList()
    var recentCards: ArrayList<String?> = ArrayList()
    var outerParams: HostInfo? = null
    var isLandscapeMode = false
    /**
     * isCombinePay is true for any non-empty value.
     */
    private var combineType = ""

    object PayGlobalState {
        var isSignAndPay = false
        var isSignStyle = false
        var isOuterAidEnabled = false
        var outerAid = ""
        var source = ""
        var reserved = ""
        var appId = ""
        var appName = ""
    }
    /**
     * Returns the PayGlobalState object itself. Its fields are process-wide and shared by every
     * caller.
     */
    val payGlobalState get() = PayGlobalState

    /** The byte pay item of the counter's pay types; an empty one when there is none. */
    fun getPayTypeItemInfo(): PayTypeItemInfo =
        counterResponseBean.data.paytype_items.firstOrNull { it.ptcode == "bytepay" }?.paytype_item ?: PayTypeItemInfo()
    fun getCJPayPayTypeItemInfo() = getPayTypeItemInfo()
    fun getPaymentMethodInfo() = selectCardInfo
    fun getPaymentType() = selectCardInfo?.paymentType
    fun getBankType() = selectCardInfo?.card_type_name
    fun getBankName() = selectCardInfo?.front_bank_code_name
    fun isCombinePay() = combineType.isNotEmpty()
    fun getCombineType() = combineType
}
