/*
 * Implements each ActionListener callback as a no-op, open so subclasses override only the ones
 * they need; KeepDialogConfig uses it as the default listener.
 */
package com.bytedance.sdk.empay.proguard.keepdialog

import org.json.JSONObject

open class EmptyActionListener : ActionListener {

    override fun onExchangeClick(type: Int, keepDialogParams: JSONObject) {}

    override fun onDialogShow(hasVoucher: Boolean, type: Int, keepDialogParams: JSONObject) {}

    override fun onKeepClick(hasVoucher: Boolean, type: Int, keepDialogParams: JSONObject) {}

    override fun onCancelClick(hasVoucher: Boolean, type: Int, keepDialogParams: JSONObject) {}
}
