/*
 * Binds the title bar of a payment-method list screen: the back arrow, a fixed title and the list
 * view, each looked up once from the content view at construction. A back press may notify through
 * notifyBack(2) and is then passed on to the hosting Activity.
 */
package com.bytedance.sdk.empay.proguard.counterui

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.bytedance.sdk.empay.proguard.result2.BaseViewHolder
import com.bytedance.sdk.empay.proguard.util.ClickUtils
import com.alralin.empay.R

class CounterTitleHolder(contentView: View) : BaseViewHolder(contentView) {

    /** 返回按钮。 */
    private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    override val layoutId: Int
        get() = R.layout.cj_pay_fragment_integrated_method_style

    /** 标题。 */
    private val titleView: TextView = contentView.findViewById(R.id.cj_pay_middle_title)

    /** 支付方式列表。 */
    override val recyclerView: ExtendRecyclerView = contentView.findViewById(R.id.cj_pay_payment_method_recycler_view)

    /** 加载条。 */
    private val loadingView: CJPayTextLoadingView = contentView.findViewById(R.id.cj_pay_loading_view)

    /**
     * The bean is not read, so the same icon and title are set for any data, including null.
     */
    override fun bindData(bean: CounterResponseBean?) {
        setBackIcon()
        setTitleText()
    }

    private fun setBackIcon() {
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow)
    }

    private fun setTitleText() {
        // Without a context the title is set to an empty string instead of throwing.
        titleView.text = getContext()?.resources?.getString(R.string.cj_pay_title_more_card) ?: ""
    }

    override fun bindBackClick() {
        // The notification goes out before the Activity handles the back press; if the context is
        // not an Activity, only the notification happens.
        ClickUtils.setOnSafeClick(backView) {
            if (shouldNotifyBack()) notifyBack(2)
            (getContext() as? Activity)?.onBackPressed()
        }
    }
}
