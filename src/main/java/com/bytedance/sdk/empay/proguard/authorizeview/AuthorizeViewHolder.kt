/*
 * Renders the authorize page from a CJPayBindAuthorizeBean and passes user actions to an
 * AuthorizeViewListener. Construction finds the views, sets up the agreement checkbox and the
 * clickable protocol text, then attaches click handlers. The confirm button reaches the listener
 * only once the agreement rule is met. It then switches to a loading state that blocks further
 * confirms until the owner calls setConfirmLoading(false). Each protocol link reports its group to
 * the listener and opens the agreement screen for that group.
 */
package com.bytedance.sdk.empay.proguard.authorizeview

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.framework.BaseViewHolder
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayAgreementService
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.theme.widget.CJPayClickableSpan
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.CJPayBindAuthorizeBean
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.ProtocolGroupContents
import com.bytedance.sdk.empay.proguard.result.AnimationUtils
import com.bytedance.sdk.empay.proguard.util.ClickUtils
import com.bytedance.sdk.empay.proguard.util.ContextUtils
import com.bytedance.sdk.empay.proguard.util.JsonUtils
import com.alralin.empay.R

class AuthorizeViewHolder(
    private val rootView: View?,
    private val bean: CJPayBindAuthorizeBean,
    private val listener: AuthorizeViewListener
) : BaseViewHolder(rootView) {

    /**
     * These view fields stay null when rootView is null or an id is not found, so every use below
     * goes through a safe call.
     */
    private var agreementCheckBox: CJPayCircleCheckBox? = null
    private var ivBack: ImageView? = null
    private var confirmButton: CJPayCustomButton? = null
    private var agreementGroup: View? = null
    private var rootContainer: RelativeLayout? = null
    private var tvAgreementContent: TextView? = null
    private var tvTitle: TextView? = null
    private var progressBar: ProgressBar? = null
    private var tvToast: View? = null
    /**
     * Set only by setConfirmLoading; while it is true, confirm clicks are ignored.
     */
    private var isLoading = false

    /**
     * Views are bound before listeners because the listeners are attached to the views found here.
     */
    init {
        bindViews()
        bindClickListeners()
    }

    private fun bindViews() {
        rootContainer = rootView?.findViewById(R.id.cj_pay_outer_authorize_root)
        tvTitle = rootView?.findViewById(R.id.cj_pay_outer_authorize_title)
        tvAgreementContent = rootView?.findViewById(R.id.cj_pay_outer_authorize_agreement_content)
        confirmButton = rootView?.findViewById(R.id.cj_pay_outer_authorize_confirm_btn)
        progressBar = rootView?.findViewById(R.id.cj_pay_outer_authorize_confirm_btn_loading)
        ivBack = rootView?.findViewById(R.id.cj_pay_outer_authorize_back)
        agreementCheckBox = rootView?.findViewById(R.id.cj_pay_outer_authorize_agreement_checkbox)
        agreementGroup = rootView?.findViewById(R.id.cj_pay_outer_agreement_group)
        tvToast = rootView?.findViewById(R.id.cj_pay_outer_authorize_toast)

        agreementCheckBox?.let {
            it.setIESNewStyle(true)
            it.setWithCircleWhenUnchecked(true)
            it.setChecked(false)
            // The box starts unchecked and is shown only when protocol_check_box equals "1";
            // otherwise it is GONE, which checkAgreementValid counts as consent.
            it.visibility = if (bean.protocol_group_contents?.protocol_check_box == "1") View.VISIBLE else View.GONE
        }

        bindProtocolText()
    }

    private fun bindClickListeners() {
        ClickUtils.setOnSafeClick(confirmButton) {
            if (checkAgreementValid()) {
                // A repeat tap while a request is pending does nothing.
                if (isLoading) return@setOnSafeClick
                // The button text is read before setConfirmLoading(true) blanks it.
                listener.onConfirmClicked(confirmButton?.text.toString())
                setConfirmLoading(true)
            } else {
                // Shows the hint view, then hides it after 3000 ms through
                // ContextUtils.runDelayedOnMainIfActive with the holder's activity.
                tvToast?.visibility = View.VISIBLE
                ContextUtils.runDelayedOnMainIfActive(getActivity(), {
                    tvToast?.visibility = View.INVISIBLE
                }, 3000L)
            }
        }

        ClickUtils.setOnSafeClick(ivBack) {
            listener.onBackClicked()
        }

        agreementCheckBox?.let {
            ClickUtils.setOnSafeClick(it) {
                agreementCheckBox?.toggleChecked()
            }
        }
    }

    private fun bindProtocolText() {
        val authDisplayDesc = bean.authorize_brief_info.display_desc
        val guideMessage = bean.protocol_group_contents.guide_message
        val tailGuideMessage = bean.protocol_group_contents.tail_guide_message
        tvTitle?.visibility = if (TextUtils.isEmpty(authDisplayDesc)) View.GONE else View.VISIBLE
        tvTitle?.text = authDisplayDesc
        // offsetCount holds the start index of the next link in sb. Example: guide text of length
        // 4 plus the space puts the first link at 5. A group name of length 2 then spans 5 to 7,
        // its separator sits at 7, and the next link starts at 8.
        var offsetCount = guideMessage.length
        val sb = SpannableStringBuilder(guideMessage)
        val protocolGroupContents = bean.protocol_group_contents
        val protocolGroupNameJson = JsonUtils.mapToJson(protocolGroupContents.protocol_group_names)
        sb.append(" ")
        offsetCount++
        val iterator = protocolGroupNameJson.keys()
        while (iterator.hasNext()) {
            val protocolName = iterator.next()
            val groupName = protocolGroupNameJson.optString(protocolName)
            sb.append(groupName)
            val spanEnd = offsetCount + groupName.length
            sb.setSpan(
                ProtocolLinkSpan(groupName, protocolName, protocolGroupContents, this),
                offsetCount,
                spanEnd,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            sb.append("、")
            // skip the separator appended after each link
            offsetCount = spanEnd + 1
        }
        // Drops the separator after the last link; when there are no groups, it drops the space
        // added after the guide text instead.
        sb.delete(sb.length - 1, sb.length)
        sb.append("，")
        sb.append(tailGuideMessage)
        // LinkMovementMethod lets the spans receive clicks; the tap highlight color comes from a
        // color resource.
        tvAgreementContent?.movementMethod = LinkMovementMethod.getInstance()
        getContext()?.resources?.let {
            tvAgreementContent?.setHighlightColor(it.getColor(R.color.cj_pay_color_trans))
        }
        tvAgreementContent?.text = sb
    }

    fun setConfirmLoading(loading: Boolean) {
        if (loading) {
            progressBar?.visibility = View.VISIBLE
            confirmButton?.text = ""
            isLoading = true
        } else {
            progressBar?.visibility = View.GONE
            // Restores the button text from a string resource, since the loading state cleared it.
            confirmButton?.text = getContext().getString(R.string.cj_pay_authorize_confirm_button)
            isLoading = false
        }
    }

    fun animateAgreement(show: Boolean) {
        rootContainer?.let { root ->
            if (root.measuredHeight == 0) {
                val specWidth = View.MeasureSpec.makeMeasureSpec(0, 0)
                val specHeight = View.MeasureSpec.makeMeasureSpec(0, 0)
                root.measure(specWidth, specHeight)
            }
            AnimationUtils.slideVertically(root, show, root.measuredHeight, null)
        }
    }

    // Accepted when the box is checked, when the box is hidden, or when no agreement is shown
    private fun checkAgreementValid(): Boolean {
        val rootGroup = agreementGroup
        val checkBox = agreementCheckBox

        if (rootGroup?.visibility == View.VISIBLE && checkBox?.visibility == View.VISIBLE) {
            val innerCb = checkBox?.getCheckBox()
            if (innerCb?.isChecked == true) return true
        }
        if (rootGroup?.visibility == View.VISIBLE && checkBox?.visibility == View.GONE) {
            return true
        }
        if (rootGroup?.visibility == View.GONE) {
            return true
        }
        // Any other case returns false: an unchecked visible box, a null or INVISIBLE agreement
        // group, or a null or INVISIBLE checkbox.
        return false
    }

    interface AuthorizeViewListener {
        fun onBackClicked()
        fun onProtocolClicked(groupName: String)
        fun onConfirmClicked(buttonText: String)
    }

    /**
     * Clickable span for one protocol group. groupName is the shown text reported to the listener,
     * while protocolGroupName is the key used to fetch that group's protocol list.
     */
    internal class ProtocolLinkSpan(
        private val groupName: String,
        private val protocolGroupName: String,
        private val contents: ProtocolGroupContents,
        private val holder: AuthorizeViewHolder
    ) : CJPayClickableSpan() {

        override fun onSpanClick(widget: View) {
            // Reports the click first, then opens the agreement screen with the protocols of this
            // group.
            holder.listener.onProtocolClicked(groupName)
            val service = CJPayServiceManager.getInstance().getIService(ICJPayAgreementService::class.java) as ICJPayAgreementService
            service.startCJPayAgreementActivity(
                holder.getContext(),
                contents.getProtocolJsonListByGroup(protocolGroupName),
                true,
                null
            )
        }
    }
}
