package com.bytedance.sdk.empay.proguard.callback

/** Callbacks a counter popup hands back to its page. */
class CallbackHolder {
    /** Asks the page to confirm the payment's result again. */
    interface ConfirmCallback {
        fun confirm()
    }
}
