// Stand-in for the CJPay SDK's MVP page base (com.android.ttcjpaysdk.base.framework.mvp.MvpBaseLoggerActivity):
// restores the page's extras through its generated "$$CJPayData$$Index", creates the presenter P and the
// logger L named by the page's type arguments, attaches the presenter to the page's model, and runs the
// page's set-up steps in order; a common dialog is built with the project's DialogFactory.
package com.android.ttcjpaysdk.base.framework.mvp

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.empay.proguard.dialog.CommonDialog
import com.bytedance.sdk.empay.proguard.dialog.DialogFactory
import com.bytedance.sdk.empay.proguard.dialog.DialogParams
import com.bytedance.sdk.empay.proguard.mvp.BasePresenter
import com.bytedance.sdk.empay.proguard.mvp.RequestTracker
import com.bytedance.sdk.empay.proguard.mvp.ViewHost
import com.bytedance.sdk.empay.proguard.report.IReporter
import java.lang.reflect.ParameterizedType

abstract class MvpBaseLoggerActivity<P : BasePresenter<*, *>, L : IReporter> : AppCompatActivity() {
    private var presenter: P? = null
    private var logger: L? = null
    private var commonDialog: CommonDialog? = null

    open val context: Context?
        get() = this

    abstract fun getLayoutId(): Int

    abstract fun bindViews()

    abstract fun initActions()

    abstract fun initListeners()

    abstract fun initStyle()

    abstract fun initData()

    open fun getModel(): RequestTracker? = null

    open fun needSwipeBack(): Boolean = true

    fun getPresenter(): P? = presenter

    fun getLogger(): L? = logger

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        autoWire(savedInstanceState)
        setContentView(getLayoutId())
        bindViews()
        val arguments = (javaClass.genericSuperclass as? ParameterizedType)?.actualTypeArguments
        presenter = (arguments?.getOrNull(0) as? Class<P>)?.getDeclaredConstructor()?.newInstance()
        logger = (arguments?.getOrNull(1) as? Class<L>)?.getDeclaredConstructor()?.newInstance()
        (presenter as BasePresenter<RequestTracker, ViewHost>?)?.attachView(getModel(), this as? ViewHost)
        initStyle()
        initListeners()
        initActions()
        initData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        index()?.getMethod("saveData", Any::class.java, Any::class.java)?.invoke(null, outState, this)
    }

    override fun onDestroy() {
        dismissCommonDialog()
        presenter?.detachView()
        super.onDestroy()
    }

    fun showCommonDialog(params: DialogParams?) {
        dismissCommonDialog()
        commonDialog = DialogFactory.createDialog(params)
        commonDialog?.show()
    }

    fun dismissCommonDialog() {
        commonDialog?.takeIf { it.isShowing }?.dismiss()
        commonDialog = null
    }

    private fun autoWire(savedInstanceState: Bundle?) {
        val index = index() ?: return
        if (savedInstanceState != null) {
            index.getMethod("restoreData", Any::class.java, Any::class.java).invoke(null, savedInstanceState, this)
        } else {
            index.getMethod("autoWiredData", Any::class.java, Any::class.java).invoke(null, intent.extras ?: Bundle(), this)
        }
    }

    private fun index(): Class<*>? = try {
        Class.forName("com.android.ttcjpaysdk.base.service." + javaClass.simpleName + "\$\$CJPayData\$\$Index")
    } catch (e: ClassNotFoundException) {
        null
    }
}
