/*
 * Holds a model and a view for a presenter, so subclasses can reach them and the view's context
 * until detachView cancels the model's tracked requests and drops both references.
 */
package com.bytedance.sdk.empay.proguard.mvp

import android.content.Context

open class BasePresenter<M : RequestTracker, V : ViewHost>() {

    private var mView: V? = null
    private var mModel: M? = null

    constructor(model: M, view: V) : this() {
        mView = view
        mModel = model
    }

    /**
     * A null argument keeps the current reference, so attachView(null, v) swaps only the view.
     */
    open fun attachView(mModel: M?, mView: V?) {
        if (mModel != null) {
            this.mModel = mModel
        }
        if (mView != null) {
            this.mView = mView
        }
    }

    open fun detachView() {
        // Requests are cancelled before the model is nulled, because afterwards the model can no
        // longer be reached.
        mModel?.cancelAll()
        mModel = null
        mView = null
    }

    fun getRootView(): V? = mView
    fun getModel(): M? = mModel
    fun getContext(): Context? = mView?.context
}
