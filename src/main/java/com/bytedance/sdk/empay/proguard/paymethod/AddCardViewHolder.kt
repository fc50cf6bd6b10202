/*
 * Draws a payment-method row for adding a card. It keeps all of the parent's binding except two
 * parts: the icon becomes one fixed add drawable with the unavailable mask switched on or off, and
 * taps always go to the listener's detail callback rather than to selection.
 */
package com.bytedance.sdk.empay.proguard.paymethod

import android.view.View
import android.widget.ImageView

import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.alralin.empay.R

class AddCardViewHolder(
    itemView: View ,
) : NormalMethodViewHolder(itemView) {

    override fun bind(info: PaymentMethodInfo) {
        super.bind(info)
    }

    override fun bindIcon(info: PaymentMethodInfo) {
        // Style 0 is always passed, and the enabled flag comes from the parent's isCardEnabled. A
        // card number in the recent keys therefore also shows the mask.
        updateAddCardIcon(0, getIcon(), getUnableMask(), isCardEnabled(info))
    }

    override fun createClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                val listener = getListener()
                if (listener != null) {
                    // Every tap opens detail, whatever the payment type, but bindState attaches
                    // this listener only to enabled rows.
                    listener.onDetail(paymentMethodInfo)
                }
            }
        }
    }

    private fun updateAddCardIcon(style: Int, icon: ImageView?, unableMask: ImageView?, isEnabled: Boolean) {
        // Without either view there is nothing to draw, so the row keeps its previous icon state.
        if (icon == null || unableMask == null) {
            return
        }
        if (style == 0) {
            icon.setImageResource(R.drawable.cj_pay_icon_add_new_style)
        } else {
            icon.setImageResource(R.drawable.cj_pay_icon_add_new_style)
        }
        if (isEnabled) {
            unableMask.visibility = View.GONE
        } else {
            unableMask.visibility = View.VISIBLE
        }
    }
}
