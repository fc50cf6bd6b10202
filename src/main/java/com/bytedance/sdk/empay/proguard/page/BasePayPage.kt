/*
 * Runs a full-screen payment page that is opened with a URI extra, plays a three-dot loading
 * animation, and then either shows the user's nickname and avatar or shows an error dialog. init()
 * binds the views, reads the intent and checks the version, in that order, so the view fields
 * exist before any result is drawn. show() reads the intent again, makes the root visible and
 * starts the loading animation. Subclasses supply getSource() and sendPayResult() and fill the
 * public fields from the parsed params. Results go to CJPayCallBackCenter and to tracking events,
 * and the failure paths finish the activity.
 */
package com.bytedance.sdk.empay.proguard.page

import android.animation.ValueAnimator
import android.app.Activity
import android.net.Uri
import android.os.Parcelable
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.bytedance.sdk.empay.proguard.cashier.CashierParams
import com.bytedance.sdk.empay.proguard.dialog.CommonDialog
import com.bytedance.sdk.empay.proguard.dialog.DialogFactory
import com.bytedance.sdk.empay.proguard.image.ImageLoader
import com.bytedance.sdk.empay.proguard.outerpay.OuterPayRouter
import com.bytedance.sdk.empay.proguard.outerpay.OuterPayTracker
import com.bytedance.sdk.empay.proguard.outerpay.PayResultCodes
import com.bytedance.sdk.empay.proguard.result.AnimationUtils
import com.bytedance.sdk.empay.proguard.result.DisplayUtils
import com.bytedance.sdk.empay.proguard.util.ContextUtils
import com.bytedance.sdk.empay.proguard.util.DensityUtils
import com.bytedance.sdk.empay.proguard.window.WindowFlags
import com.bytedance.sdk.empay.proguard.window.WindowUtils
import com.alralin.empay.R
import org.json.JSONObject

/**
 * Both constructor arguments may be null; methods then skip the work that needs them, through null
 * checks or safe calls.
 */
abstract class BasePayPage(private val rootView: View?, private val activity: Activity?) {

    /**
     * Created only on the first showErrorDialog call and reused afterwards, so later calls keep
     * the first message and the first onConfirm.
     */
    private var dialog: CommonDialog? = null
    private var userInfoLayout: LinearLayout? = null
    private var loadingLayout: LinearLayout? = null
    private var avatarView: ImageView? = null
    private var nicknameView: TextView? = null
    private var loadingAnimator: ValueAnimator? = null

    /**
     * Query parameters of the intent's URI; stays null when that extra is missing or is not a Uri.
     */
    var params: Map<String, String?>? = null
        private set
    var nickName: String = ""
    var bindPhone: String = ""
    var avatar: String = ""
    var isSignAndPay: Boolean = false
    var createTime: Long = 0L
    var coldStart: String = ""
    var dypayVersion: String = ""
    var token: String? = ""
    /**
     * Reset on each parseIntent call; reportResult measures loading_time from it.
     */
    private var startTime2 = 0L

    open fun getSource(): String = ""

    /**
     * The safe cast leaves params unchanged when the extra is absent or of another type. The
     * tracker receives coldStart as it stands now, so in a subclass that sets coldStart after
     * calling super, the first call passes an empty string.
     */
    open fun parseIntent() {
        if (activity != null) {
            startTime2 = System.currentTimeMillis()
            val uri: Uri? = activity.intent?.getParcelableExtra<Parcelable>("tt_cj_pay_data_from_dy") as? Uri
            if (uri != null) {
                params = OuterPayRouter.instance.parseQueryParams(uri)
            }
            OuterPayTracker.instance.setOuterInfo(getSource(), coldStart)
        }
    }

    /**
     * parseIntent must fill the fields that checkVersion reads, and bindViews must run first so
     * that showDefaultResult can write into the views.
     */
    fun init() {
        bindViews()
        parseIntent()
        checkVersion()
    }

    /**
     * Without an activity no views are looked up, so later view updates turn into no-ops through
     * the safe calls; the window is set up either way.
     */
    open fun bindViews() {
        if (activity != null) {
            rootView?.setBackgroundColor(activity.resources.getColor(R.color.cj_pay_color_black_161823))
            userInfoLayout = rootView?.findViewById(R.id.ll_user_info)
            avatarView = rootView?.findViewById(R.id.iv_avatar)
            nicknameView = rootView?.findViewById(R.id.tv_nickname)
            loadingLayout = rootView?.findViewById(R.id.ll_dy_loading)
        }
        setupWindow()
    }

    private fun setupWindow() {
        WindowUtils.setTransparent(activity?.window, rootView, false)
        WindowFlags.setFlags(activity, 0x2000)
    }

    /**
     * Calls parseIntent again, which rereads params and restarts the clock used for loading_time.
     */
    fun show() {
        parseIntent()
        rootView?.visibility = View.VISIBLE
        startLoadingAnimation()
        reportLoading()
    }

    abstract fun sendPayResult(code: Int, msg: String)

    /**
     * An empty errorMsg falls back to the network-error string. Only the extra button gets a label
     * and a listener, and that listener dismisses the dialog before running onConfirm.
     */
    fun showErrorDialog(errCode: String, errorMsg: String, onConfirm: () -> Unit) {
        if (activity != null) {
            if (dialog == null) {
                dialog = DialogFactory.createDialog(DialogFactory.createParams(activity)
                    .setContent(
                        if (TextUtils.isEmpty(errorMsg))
                            activity.getString(R.string.cj_pay_network_error)
                        else
                            errorMsg
                    )
                    .setTitle("")
                    .setSubTitle("")
                    .setCancelText("")
                    .setExtraText(activity.getString(R.string.cj_pay_i_know))
                    .setCancelClickListener(null)
                    .setConfirmClickListener(null)
                    .setExtraClickListener(View.OnClickListener {
                        dialog?.dismiss()
                        onConfirm()
                    })
                    .setCancelColor(activity.resources.getColor(R.color.cj_pay_color_gray_202))
                    .setCancelBold(false)
                    .setConfirmColor(activity.resources.getColor(R.color.cj_pay_color_new_blue))
                    .setConfirmBold(false)
                    .setExtraColor(activity.resources.getColor(R.color.cj_pay_color_new_blue))
                    .setExtraBold(false)
                    .setDialogTheme(R.style.CJ_Pay_Dialog_Without_Layer))
            }
            dialog?.let { ContextUtils.showDialogSafely(it, activity) }
        }
    }

    /**
     * Tag 1 marks a view as filled, so that showUserInfo knows which parts to reveal; null or
     * empty values leave both the view and its tag untouched.
     */
    fun bindUserInfo(nickname: String?, avatarUrl: String?) {
        if (nickname != null && nickname.isNotEmpty()) {
            nicknameView?.tag = 1
            nicknameView?.text = nickname
        }
        if (avatarUrl != null && avatarUrl.isNotEmpty()) {
            avatarView?.tag = 1
            ImageLoader.instance().load(activity, avatarUrl, avatarView)
        }
    }

    /**
     * Reports the result built from the pair, then finishes the activity.
     */
    fun finishWithResult(result: Pair<String, String>) {
        CJPayCallBackCenter.getInstance().j()?.onPayResult(
            PayResultCodes.instance.buildResult(result)
        )
        activity?.finish()
    }

    /**
     * On success this only hides the loading; unlike onPayResult, it neither reveals user info nor
     * reports an event.
     */
    fun handleResult(isSuccess: Boolean, errCode: String, errorMsg: String) {
        hideLoading()
        if (!isSuccess) {
            showErrorDialog(errCode, errorMsg) {
                CJPayCallBackCenter.getInstance().j()?.onPayResult(
                    PayResultCodes.instance.buildResult(PayResultCodes.instance.orderFailResult)
                )
                activity?.finish()
            }
        }
    }

    /**
     * All view work runs inside runOnUiThread, and nothing happens without an activity. Success
     * reveals the user info and reports result "1" with empty error fields. Failure sends no
     * event; instead its dialog button reports the order-fail result and finishes the activity.
     */
    fun onPayResult(isSuccess: Boolean, errCode: String, errorMsg: String) {
        if (activity != null) {
            activity.runOnUiThread {
                hideLoading()
                if (isSuccess) {
                    showUserInfo()
                    reportResult("1", "", "")
                } else {
                    showErrorDialog(errCode, errorMsg) {
                        CJPayCallBackCenter.getInstance().j()?.onPayResult(
                            PayResultCodes.instance.buildResult(PayResultCodes.instance.orderFailResult)
                        )
                        activity.finish()
                    }
                }
            }
        }
    }

    /**
     * Called from show() with result "0"; any exception while filling the JSON is ignored, and the
     * event is still sent with whatever fields were added.
     */
    private fun reportLoading() {
        val json = JSONObject()
        try {
            json.put("result", "0")
            json.put("douyin_version", DisplayUtils.getDouyinVersion(activity))
        } catch (ignored: Exception) {}
        CashierParams.sendEvent("wallet_cashier_opendouyin_loading", json)
    }

    private fun reportResult(result: String, errCode: String, errorMsg: String) {
        val json = JSONObject()
        try {
            json.put("result", result)
            json.put("error_code", errCode)
            json.put("error_message", errorMsg)
            json.put("douyin_version", DisplayUtils.getDouyinVersion(activity))
            // Milliseconds since the last parseIntent; for example, a parse at 1000 and a result
            // at 3500 give 2500.
            json.put("loading_time", System.currentTimeMillis() - startTime2)
        } catch (ignored: Exception) {}
        CashierParams.sendEvent("wallet_cashier_douyincashier_result", json)
    }

    /**
     * The layout is made visible when either part was filled. The animation then runs, and it also
     * runs if the layout was already visible before this call.
     */
    fun showUserInfo() {
        // tag 为 1 表示已绑定内容
        if (nicknameView?.tag == 1) {
            nicknameView?.visibility = View.VISIBLE
            userInfoLayout?.visibility = View.VISIBLE
        }
        if (avatarView?.tag == 1) {
            avatarView?.visibility = View.VISIBLE
            userInfoLayout?.visibility = View.VISIBLE
        }
        if (userInfoLayout?.visibility == View.VISIBLE) {
            animateUserInfo()
        }
    }

    private fun animateUserInfo() {
        if (userInfoLayout == null || !ContextUtils.isActivityAlive(activity)) return
        // Measuring with UNSPECIFIED specs gives measuredWidth and measuredHeight even before a
        // layout pass.
        userInfoLayout?.measure(
            View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED)
        )

        // The scale pivots at the top-left corner, so shifting right by half of the 20% shrink
        // centres the scaled view on its final box; a 200 px wide layout starts 20 px to the
        // right.
        val fromX = (userInfoLayout!!.measuredWidth * (1.0f - 0.8f) / 2)
        // Start offset = half the screen height, minus half the scaled height, minus the status
        // bar, minus 88 dp. For example, a 2000 px screen, a 100 px layout, a 60 px status bar and
        // 264 px for 88 dp give 1000 − 40 − 60 − 264 = 636.
        val fromY = (DisplayUtils.getScreenHeight(activity) / 2 -
            userInfoLayout!!.measuredHeight * 0.8f / 2 -
            DisplayUtils.getStatusBarHeight(activity) -
            DensityUtils.dpToPx(88f, activity))

        val translateAnim = TranslateAnimation(fromX, 0f, fromY, 0f)
        translateAnim.duration = 300
        val scaleAnim = ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f)
        scaleAnim.duration = 300
        val alphaAnim = AlphaAnimation(0.0f, 1.0f)
        alphaAnim.duration = 300

        // With true, the set's interpolator applies to all three animations; fillAfter keeps the
        // final state once the animation ends.
        val set = AnimationSet(true)
        set.addAnimation(scaleAnim)
        set.addAnimation(translateAnim)
        set.addAnimation(alphaAnim)
        val interpolator = AnimationUtils.getInterpolator()
        if (interpolator != null) {
            set.interpolator = interpolator
        }
        set.fillAfter = true
        userInfoLayout?.startAnimation(set)
    }

    private fun startLoadingAnimation() {
        if (rootView == null) return
        val dots = ArrayList<ImageView>().apply {
            add(rootView.findViewById(R.id.dy_brand_loading_dot_iv1))
            add(rootView.findViewById(R.id.dy_brand_loading_dot_iv2))
            add(rootView.findViewById(R.id.dy_brand_loading_dot_iv3))
        }
        if (activity != null) {
            // Linear over 750 ms, animatedValue steps through 0, 1 and 2 for about 250 ms each and
            // reaches 3 only at the end of each cycle. On 3 the 0..2 check skips the highlight, so
            // every dot shows the default background at that moment.
            loadingAnimator = ValueAnimator.ofInt(0, 3).apply {
                duration = 750
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                addUpdateListener {
                    // Each update first resets every dot to the default background and then
                    // highlights the dot at animatedValue.
                    dots.forEach { dot ->
                        dot.background = activity.resources.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot)
                        // 当前进度对应的圆点高亮
                        if (it.animatedValue as Int in 0..2) {
                            dots[it.animatedValue as Int].background =
                                activity.resources.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot_white)
                        }
                    }
                }
            }
            loadingAnimator?.start()
        }
    }

    /**
     * Ends the dot animation, then fades the loading layout out over 200 ms; the layout becomes
     * GONE only when the fade finishes.
     */
    fun hideLoading() {
        loadingAnimator?.end()
        val alphaAnim = AlphaAnimation(1.0f, 0.0f)
        alphaAnim.duration = 200
        val interpolator = AnimationUtils.getInterpolator()
        if (interpolator != null) {
            alphaAnim.interpolator = interpolator
        }
        alphaAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                loadingLayout?.visibility = View.GONE
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })
        loadingLayout?.startAnimation(alphaAnim)
    }

    /**
     * Because the comparison is between strings, "10" <= "3" holds while "4" does not. Values
     * passing the check show the default user info; any other value shows a -99 dialog whose
     * button finishes with the old-version result.
     */
    fun checkVersion() {
        // 版本号按字符串比较
        if (dypayVersion <= "3") {
            showDefaultResult()
        } else {
            showErrorDialog("-99", "抖音版本过低，请升级后重试") {
                finishWithResult(PayResultCodes.instance.oldVersionResult)
            }
        }
    }

    /**
     * Prefers bindPhone over nickName as the displayed name; this only fills the views, and
     * showUserInfo reveals them later.
     */
    open fun showDefaultResult() {
        val id = if (TextUtils.isEmpty(bindPhone)) nickName else bindPhone
        bindUserInfo(id, avatar)
    }
}
