/*
 * Contract for a presenter's view; its nullable context backs BasePresenter.getContext.
 */
package com.bytedance.sdk.empay.proguard.mvp

import android.content.Context

interface ViewHost {
    val context: Context?
}
