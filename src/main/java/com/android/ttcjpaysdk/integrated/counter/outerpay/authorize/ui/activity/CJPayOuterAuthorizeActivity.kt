/*
 * Runs an outer-pay authorization screen: it fetches an agreement for the bind_content parameter,
 * shows it, and on confirmation submits the bind. initData starts loading and calls
 * fetchAuthProtocol, and the presenter answers through the BindCallback methods onAuthorize or
 * onFetchAuthProtocolFail. Confirming the agreement calls bindBytePay, whose answer arrives in
 * onBytePay or onError. Each finish() call in this class comes after finishWithStatus has reported
 * a status string to the outer pay service. protocolPopup stays null until an agreement has been
 * shown, so calls on it before then do nothing.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.HostInfo
import com.android.ttcjpaysdk.base.PayParams
import com.android.ttcjpaysdk.base.framework.mvp.MvpBaseLoggerActivity
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.IOuterPayService
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.CJPayBindAuthorizeBean
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.CJPayBindBytePayBean
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay
import com.bytedance.sdk.empay.proguard.model.ShareData
import com.bytedance.sdk.empay.proguard.dialog.DialogFactory
import com.bytedance.sdk.empay.proguard.result.DisplayUtils
import com.bytedance.sdk.empay.proguard.bind.BindCallback
import com.bytedance.sdk.empay.proguard.authorize.AuthorizeReporter
import com.bytedance.sdk.empay.proguard.authorize.BindAuthorizeApi
import com.bytedance.sdk.empay.proguard.authorizepresenter.BindAuthorizePresenter
import com.bytedance.sdk.empay.proguard.authorizeview.AuthorizeViewHolder
import com.bytedance.sdk.empay.proguard.mvp.RequestTracker
import com.alralin.empay.R
import org.json.JSONObject

class CJPayOuterAuthorizeActivity : MvpBaseLoggerActivity<BindAuthorizePresenter, AuthorizeReporter>(),
    BindCallback {
    /**
     * Not assigned in this class; when it is null, bind_content is sent as an empty string and
     * mode falls back to 0.
     */
    @JvmField var bizParams: PayParams? = null
    private var rootView: View? = null
    private var outerAuthorizeRoot: RelativeLayout? = null
    /**
     * Created only in a successful onAuthorize and null before that.
     */
    private var protocolPopup: AuthorizeViewHolder? = null
    /**
     * Looked up in initData and may be null, in which case loading, error dialogs and status
     * reports are all skipped through safe calls.
     */
    private var payService: IOuterPayService? = null

    override fun getLayoutId(): Int {
        return R.layout.cj_pay_activity_outer_authorize_layout
    }

    override fun bindViews() {
        rootView = findViewById(R.id.cj_pay_single_fragment_activity_root_view)
        outerAuthorizeRoot = findViewById(R.id.cj_pay_outer_authorize_root)
    }

    override fun initActions() {}

    override fun initListeners() {}

    override fun initStyle() {}

    /**
     * Loading starts before the request and is hidden in onAuthorize, and the app id is set on the
     * callback center before any request is sent.
     */
    override fun initData() {
        payService = CJPayServiceManager.getInstance().getIService(IOuterPayService::class.java)
        payService?.startLoading(this)
        CJPayCallBackCenter.getInstance().setAppId(bizParams?.getAppId())
        fetchAuthProtocol()
    }

    override fun getModel(): RequestTracker {
        return BindAuthorizeApi()
    }

    override fun needSwipeBack(): Boolean = false

    override fun onBackPressed() {
        // Reports status "1" before the base class handles the back press.
        finishWithStatus("1","")
        super.onBackPressed()
    }

    /**
     * Both requests send only bind_content, taken from bizParams or left empty.
     */
    private fun fetchAuthProtocol() {
        val requestParam = HashMap<String, String>()
        requestParam["bind_content"] = bizParams?.getParam("bind_content")?: ""
        getPresenter()?.loadBindAuthorize(requestParam)
    }

    /**
     * Triggered by the agreement's confirm button; the response comes back in onBytePay or
     * onError.
     */
    private fun bindBytePay() {
        val requestParam = HashMap<String, String>()
        requestParam["bind_content"] = bizParams?.getParam("bind_content")?: ""
        getPresenter()?.loadBindBytePay(requestParam)
    }

    override fun onAuthorize(bindAuthorizeBean: CJPayBindAuthorizeBean?) {
        // A null bean and a code other than UM0000 are handled alike, with the error dialog and an
        // empty message.
        if (bindAuthorizeBean != null && bindAuthorizeBean.isResponseOK()) {
            payService?.hideLoading(this, true, null, true)
            protocolPopup = AuthorizeViewHolder(outerAuthorizeRoot, bindAuthorizeBean, object :
                AuthorizeViewHolder.AuthorizeViewListener {
                override fun onProtocolClicked(protocolName: String) {
                    getLogger()?.reportAuthClick(protocolName)
                }

                override fun onConfirmClicked(clickName: String) {
                    bindBytePay()
                    getLogger()?.reportAuthClick(clickName)
                }

                // Reports the same status as the system back key, then closes the screen.
                override fun onBackClicked() {
                    finishWithStatus("1","")
                    getLogger()?.reportAuthClick("\u5173\u95ed")
                    finish()
                }
            })
            // Shows the agreement; showButtonInfoDialog later calls this with false to hide it
            // before its own dialog appears.
            protocolPopup?.animateAgreement(true)
            getLogger()?.reportAuthShow()
        } else {
            payService?.let {
                it.hideLoading(this, false, null, false)
                it.showSingleBtnErrorDialog(this, bizParams?.mode ?: 0, "")
            }
        }
    }

    /**
     * Shows the server message, or an empty one when msg is null, and logs the failure; the screen
     * is not finished here.
     */
    override fun onFetchAuthProtocolFail(code: String?, msg: String?) {
        payService?.showSingleBtnErrorDialog(this, bizParams?.mode ?: 0, msg ?: "")
        // 埋点
        getLogger()?.reportMethodResult(
            "onFetchAuthProtocolFail",
            code, msg)
    }

    override fun onBytePay(bindBytePayBean: CJPayBindBytePayBean?) {
        // Success needs a non-null bean with code UM0000; after that, is_complete chooses between
        // finishing with status "0" and continuing at redirect_url.
        if (bindBytePayBean != null && bindBytePayBean.isResponseOK()) {
            getLogger()?.reportAuthResult("1", bindBytePayBean.code, bindBytePayBean.msg)
            if (bindBytePayBean.is_complete) {
                // 结束主业务流程
                finishWithStatus("0", "")
                finish()
            } else {
                // 走提供的schema
                openSchema(bindBytePayBean.redirect_url, bindBytePayBean.is_redirect_url_lynx)
            }
        } else {
            // On failure, button_info comes first: its dialog is shown if it has enough text,
            // otherwise a generic network toast appears. Without button_info the server msg is
            // toasted, and the network string is used when msg is empty.
            if (bindBytePayBean != null && bindBytePayBean.button_info != null) {
                if (!showButtonInfoDialog(bindBytePayBean.button_info!!)) {
                    DisplayUtils.displayToast(
                        this,
                        getString(R.string.cj_pay_network_exception),
                        0, 17, 0, 0
                    )
                }
            } else {
                DisplayUtils.displayToast(
                    this,
                    if (TextUtils.isEmpty(bindBytePayBean?.msg)) getString(R.string.cj_pay_network_exception) else bindBytePayBean?.msg,
                    0, 17, 0, 0
                )
            }
            // The failure is reported with status "0", and empty strings stand in for a missing
            // bean.
            getLogger()?.reportAuthResult(
                "0", bindBytePayBean?.code?:"", bindBytePayBean?.msg?:"")
            // 埋点
            getLogger()?.reportMethodResult(
                "onBindBytepaySuccess",
                bindBytePayBean?.code,bindBytePayBean?.msg,bindBytePayBean?.button_info?.main_title)
        }
        // Runs on every outcome so the confirm button leaves its loading state; it does nothing if
        // the agreement view was never created.
        protocolPopup?.setConfirmLoading(false)
    }

    /**
     * Failure path for the bind request: it toasts msg as given, even when null, and reports the
     * same way as a failed onBytePay.
     */
    override fun onError(code: String?, msg: String?) {
        DisplayUtils.displayToast( this, msg, 0, 17, 0, 0)
        // 请求失败
        getLogger()?.reportAuthResult(
            "0",
            code ?: "",
            msg?:""
        )
        protocolPopup?.setConfirmLoading(false)
        // 埋点
        getLogger()?.reportMethodResult(
            "onBindBytepayFail",
            code, msg)
    }

    // 通过通用支付入口打开 schema
    private fun openSchema(schema: String?, isLynx: Boolean?) {
        // An empty or null schema returns here without reporting anything, and the screen stays
        // open.
        if(TextUtils.isEmpty(schema)) return
        // Exceptions from building the JSON or starting the pay call are logged under
        // executeLynxProcess and not rethrown.
        try {
            val json = JSONObject()
            json.put("schema", schema)
            // The schema is wrapped as {"schema": ...} and passed with 98 when isLynx is true and
            // 99 otherwise, so a null isLynx takes 99.
            CJPayCallBackCenter.getInstance().getGeneralPay()?.pay(this, json.toString(),
                if (isLynx == true) 98 else 99,
                "",
                "",
                "",
                "from_native",HostInfo.Companion.toJson(ShareData.hostInfo),
                object : IGeneralPay.IGeneralPayCallback{
                    override fun onResult(requestCode: Int, data: String) {
                        // Result code "0" finishes with status "0" and "-1" with status "2"; any
                        // other code, or a missing one (optString gives ""), leaves the screen
                        // open.
                        val resultCode = JSONObject(data).optString("code")
                        if ("0" == resultCode) {
                            finishWithStatus("0", "")
                            finish()
                        } else if ("-1" == resultCode) {
                            // 返回态
                            finishWithStatus("2", "")
                            finish()
                        }
                    }
                })
        } catch (e: Exception) {
            // 埋点
            getLogger()?.reportMethodResult(
                "executeLynxProcess",
                null, "Parser error: ${e.toString()}")
        }
    }

    private fun showButtonInfoDialog(buttonInfo: CJPayButtonInfo): Boolean {
        // Needs button text plus a title or a description. For example, main_title "A", page_desc
        // "" and button_desc "OK" show the dialog, but button_desc "" returns false and the caller
        // shows a toast instead.
        if ((TextUtils.isEmpty(buttonInfo.main_title)
                && TextUtils.isEmpty(buttonInfo.page_desc))
            || TextUtils.isEmpty(buttonInfo.button_desc)) {
            return false
        }
        protocolPopup?.animateAgreement(false)
        val dialogParam = DialogFactory.createParams(this)
            .setExtraClickListener(View.OnClickListener {
                finishWithStatus("2", "")
                dismissCommonDialog()
                finish()
            }).setTitle(buttonInfo.main_title)
            .setTitleBold(true)
            .setTitleColor(resources.getColor(R.color.cj_pay_color_black_161823))
            .setContent(buttonInfo.page_desc)
            .setExtraText(buttonInfo.button_desc)
            .setExtraBold(true)
            .setExtraColor(resources.getColor(R.color.cj_pay_color_black_161823))
            .setWidth(280)
        showCommonDialog(dialogParam)
        return true
    }

    /**
     * Passes status and result to the outer pay service with the request's mode, or 0 when
     * bizParams is null; it does not finish the activity itself.
     */
    private fun finishWithStatus(status: String, result:String) {
        payService?.onFinishCallback(this ,bizParams?.mode ?: 0, status, result)
    }
}
