/*
 * Decides whether a retention dialog may appear for a trade, builds its texts from RetainInfo and
 * KeepDialogConfig, shows it, and reports the show and each button click to the config's
 * ActionListener with a JSON payload. tryShowKeepDialog runs canShowKeepDialog and then
 * showDialog, which gets title, content and button texts from buildDialogInfo. Kinds 1 and 2 use
 * KeepDialog and other kinds use a two-button CommonDialog. Each showDialog call saves a
 * RetainRecordManager record keyed by the trade number. Once that record exists, canShowKeepDialog
 * fails for any kind that isTypeAllowed accepts.
 */
package com.bytedance.sdk.empay.proguard.keepdialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import com.android.ttcjpaysdk.base.ui.data.RetainRecordManager
import com.bytedance.sdk.empay.proguard.crypto.CryptoUtils
import com.bytedance.sdk.empay.proguard.dialog.CommonDialog
import com.bytedance.sdk.empay.proguard.dialog.KeepDialog
import com.bytedance.sdk.empay.proguard.util.ContextUtils
import com.alralin.empay.R
import org.json.JSONObject

object RetainDialogHelper {

    /**
     * Since canShowKeepDialog already rejects a non-Activity context, the Activity branch is taken
     * whenever true is returned. getRetainKind is evaluated again here, so an override that
     * changes its answer between calls would show a kind other than the one checked.
     */
    fun tryShowKeepDialog(context: Context?, cjPayKeepDialogConfig: KeepDialogConfig): Boolean {
        if (!canShowKeepDialog(context, cjPayKeepDialogConfig)) {
            return false
        }

        if (context is Activity) {
            showDialog(
                context, cjPayKeepDialogConfig.getRetainKind(), cjPayKeepDialogConfig
            )
        }
        return true
    }

    fun canShowKeepDialog(context: Context?, cjPayKeepDialogConfig: KeepDialogConfig): Boolean {
        val activity = context as? Activity
        val retainKind = cjPayKeepDialogConfig.getRetainKind()

        // Kinds 1 and 2 also need show_retain_window to be true. If isTypeAllowed rejects the
        // kind, this returns true and leaves the record untouched. An allowed kind passes only if
        // no record exists yet for tradeNo, and the record is left untouched here as well.
        return when {
            activity == null -> false
            // The base getRetainKind returns only 0, 1 or 2, so -1 can come only from an override.
            retainKind == -1 -> false
            retainKind != 0 &&
                    cjPayKeepDialogConfig.retainInfo?.show_retain_window != true -> false
            else -> !cjPayKeepDialogConfig.isTypeAllowed(retainKind) ||
                    !consumeRetainRecord(cjPayKeepDialogConfig.tradeNo, false)
        }
    }

    /**
     * 展示弹窗
     */
    fun showDialog(
        activity: Activity,
        retainKind: Int,
        cjPayKeepDialogConfig: KeepDialogConfig
    ) {

        val retainInfo: RetainInfo? = cjPayKeepDialogConfig.retainInfo

        val dialogStyle = cjPayKeepDialogConfig.getDialogStyle()

        val dialogInfo = buildDialogInfo(activity, retainKind, retainInfo, cjPayKeepDialogConfig)

        var dialog: Dialog? = null
        // Kinds 1 and 2 get a KeepDialog with server texts and an optional second button; every
        // other kind, including 0, gets a CommonDialog with fixed cancel and keep texts.
        if (retainKind == 1 || retainKind == 2) {
            // 新弹窗
            val keepDialog = KeepDialog(activity, dialogStyle)
                .setTitle(dialogInfo.title)
                .setButtonText(dialogInfo.btnTxt)
                .setAnotherVerifyText(dialogInfo.anotherVerify)
                .setContent(dialogInfo.content)
            // When isExchangeDoubleBtn is set, buildDialogInfo swapped the two button texts, so
            // these handlers swap their callbacks too: the button carrying retain_button_text
            // reports onKeepClick and the one carrying choice_pwd_check_way_title reports
            // onExchangeClick.
            keepDialog.listener = (
                object : KeepDialog.Listener {
                    override fun onVerifyTypeClick() {
                        // In every handler the dialog is dismissed before the listener runs, so
                        // the callback sees it already closed.
                        ContextUtils.dismissDialogSafely(keepDialog)

                        if (dialogInfo.isExchangeDoubleBtn) {
                            cjPayKeepDialogConfig.actionListener.onKeepClick(
                                dialogInfo.hasVoucher, retainKind,
                                buildClickParams(
                                    dialogInfo.isDoubleButtonVisible, true,
                                    dialogInfo.hasVoucher, retainInfo, retainKind,
                                    dialogInfo.btnTxt, dialogInfo.anotherVerify, ""
                                )
                            )
                        } else {
                            // Only exchange clicks pass a non-empty buttonVerify, here the
                            // alternate verification title.
                            cjPayKeepDialogConfig.actionListener.onExchangeClick(
                                retainKind,
                                buildClickParams(
                                    dialogInfo.isDoubleButtonVisible, true, dialogInfo.hasVoucher,
                                    retainInfo, retainKind, dialogInfo.btnTxt,
                                    dialogInfo.anotherVerify, dialogInfo.anotherVerify
                                )
                            )
                        }
                    }

                    override fun onSingleButtonClick() {
                        ContextUtils.dismissDialogSafely(keepDialog)

                        if (dialogInfo.isExchangeDoubleBtn) {
                            // With swapped buttons the single button shows the alternate
                            // verification, so it reports an exchange; anotherVerify now holds
                            // retain_button_text and fills both other_verify and button_verify.
                            cjPayKeepDialogConfig.actionListener.onExchangeClick(
                                retainKind,
                                buildClickParams(
                                    dialogInfo.isDoubleButtonVisible, true, dialogInfo.hasVoucher,
                                    retainInfo, retainKind, dialogInfo.btnTxt,
                                    dialogInfo.anotherVerify, dialogInfo.anotherVerify
                                )
                            )
                        } else {
                            cjPayKeepDialogConfig.actionListener.onKeepClick(
                                dialogInfo.hasVoucher, retainKind,
                                buildClickParams(
                                    dialogInfo.isDoubleButtonVisible, true, dialogInfo.hasVoucher,
                                    retainInfo, retainKind, dialogInfo.btnTxt,
                                    dialogInfo.anotherVerify, ""
                                )
                            )
                        }
                    }

                    // Closing counts as the cancel button, so isKeepButton is false and
                    // button_name becomes 0.
                    override fun onCloseClick() {
                        ContextUtils.dismissDialogSafely(keepDialog)

                        cjPayKeepDialogConfig.actionListener.onCancelClick(
                            dialogInfo.hasVoucher, retainKind,
                            buildClickParams(
                                dialogInfo.isDoubleButtonVisible, false, dialogInfo.hasVoucher,
                                retainInfo, retainKind, dialogInfo.btnTxt,
                                dialogInfo.anotherVerify, ""
                            )
                        )
                    }
                }
            )
            dialog = keepDialog
        } else {
            // For these kinds buildDialogInfo has returned the default info, so only its title is
            // used and the button texts come from string resources.
            dialog = CommonDialog.Builder(activity, dialogStyle)
                .setTitle(dialogInfo.title)
                .setConfirmBold(true)
                .setCancelText(activity.resources.getString(R.string.cj_pay_keep_window_cancel))
                .setConfirmText(activity.resources.getString(R.string.cj_pay_keep_window_keep))
                .setCancelBold(true)
                .setConfirmColor(
                    ContextCompat.getColor(
                        activity, R.color.cj_pay_color_black_161823
                    )
                )
                .setCancelColor(
                    ContextCompat.getColor(
                        activity, R.color.cj_pay_color_gray_161823_opacity_50
                    )
                )
                .setCancelClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // The handler closes over the var dialog, which create() has assigned
                        // before any click can arrive; the null check only satisfies its nullable
                        // type.
                        dialog?.let { ContextUtils.dismissDialogSafely(it) }
                        cjPayKeepDialogConfig.actionListener.onCancelClick(
                            dialogInfo.hasVoucher, retainKind,
                            buildClickParams(
                                dialogInfo.isDoubleButtonVisible, false, dialogInfo.hasVoucher,
                                retainInfo, retainKind, dialogInfo.btnTxt,
                                dialogInfo.anotherVerify, ""
                            )
                        )
                    }
                })
                .setConfirmClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        dialog?.let { ContextUtils.dismissDialogSafely(it) }
                        cjPayKeepDialogConfig.actionListener.onKeepClick(
                            dialogInfo.hasVoucher, retainKind,
                            buildClickParams(
                                dialogInfo.isDoubleButtonVisible, true, dialogInfo.hasVoucher,
                                retainInfo, retainKind, dialogInfo.btnTxt,
                                dialogInfo.anotherVerify, ""
                            )
                        )
                    }
                })
                .create()
        }

        // The record is written before the isShowing check and before the dialog appears, so it
        // exists even if nothing is shown, and later canShowKeepDialog calls for this trade number
        // fail for allowed kinds.
        saveRetainRecord(cjPayKeepDialogConfig.tradeNo, retainKind)

        // 保证弹窗没有在显示
        if (dialog != null && (dialog.isShowing == false)) {
            // onDialogShow is reported before showDialogSafely is called.
            cjPayKeepDialogConfig.actionListener.onDialogShow(
                dialogInfo.hasVoucher, retainKind,
                buildShowParams(
                    dialogInfo.isDoubleButtonVisible, dialogInfo.hasVoucher,
                    retainInfo, retainKind,
                    dialogInfo.btnTxt, dialogInfo.anotherVerify
                )
            )

            ContextUtils.showDialogSafely(dialog, activity)
        }
    }

    /**
     * Only kinds 1 and 2 with non-null retainInfo read server texts; every other case falls back
     * to buildDefaultDialogInfo. For kinds 1 and 2, hasVoucher is passed as true and
     * isDoubleButtonVisible follows showAnotherVerify.
     */
    private fun buildDialogInfo(
        activity: Activity,
        retainKind: Int,
        retainInfo: RetainInfo?,
        cjPayKeepDialogConfig: KeepDialogConfig
    ): DialogInfo {

        if (retainInfo != null) {
            var dialogInfo: DialogInfo?
            if (retainKind == 1 || retainKind == 2) {
                var btnTxt = retainInfo.retain_button_text
                var anotherVerify = retainInfo.choice_pwd_check_way_title

                val showAnotherVerify =
                    cjPayKeepDialogConfig.isChoicePwdCheckEnabled() &&
                            retainInfo.show_choice_pwd_check_way

                // Swapping requires the alternate verification to be shown; for example,
                // exchangeButtons true with show_choice_pwd_check_way false leaves btnTxt as
                // retain_button_text.
                val exchangeDoubleBtn = showAnotherVerify && cjPayKeepDialogConfig.exchangeButtons
                if (exchangeDoubleBtn) {
                    btnTxt = retainInfo.choice_pwd_check_way_title
                    anotherVerify = retainInfo.retain_button_text
                }
                // The fallback runs after the swap, so an empty choice_pwd_check_way_title in the
                // swapped case is also replaced by the keep text.
                if (btnTxt.isEmpty()) {
                    btnTxt = activity.getString(R.string.cj_pay_keep_window_keep)
                }

                // New style stores a list and old style a string, which is why DialogInfo.content
                // is typed Any; for kind 2 the content is retain_msg_bonus_list in new style and
                // retain_msg_bonus in old style.
                val contentMap = mapOf(
                    1 to retainInfo.retain_msg_text_list,
                    2 to retainInfo.retain_msg_bonus_list
                )
                val oldContentMap = mapOf(
                    1 to retainInfo.retain_msg_text,
                    2 to retainInfo.retain_msg_bonus
                )

                // This uses the same two conditions as getRetainKind, so content comes from the
                // same field that decided the kind.
                val content = if (retainInfo.isNewStyle()
                    && cjPayKeepDialogConfig.isNewStyleEnabled()
                ) {
                    contentMap.get(retainKind) ?: ""
                } else {
                    oldContentMap.get(retainKind) ?: ""
                }

                dialogInfo = DialogInfo(
                    retainInfo.title,
                    content,
                    btnTxt,
                    anotherVerify,
                    true,
                    showAnotherVerify,
                    exchangeDoubleBtn
                )
            } else {
                dialogInfo = buildDefaultDialogInfo(cjPayKeepDialogConfig, activity)
            }
            return dialogInfo
        } else {
            return buildDefaultDialogInfo(cjPayKeepDialogConfig, activity)
        }
    }

    /**
     * Used for kind 0 and for null retainInfo: button texts stay empty, isDoubleButtonVisible
     * stays true, and both the title and hasVoucher follow isDiscountAllowed rather than the
     * config's discount flag.
     */
    private fun buildDefaultDialogInfo(
        cjPayKeepDialogConfig: KeepDialogConfig,
        activity: Activity
    ): DialogInfo {
        val title: String = if (cjPayKeepDialogConfig.isDiscountAllowed()) {
            activity.getString(R.string.cj_pay_keep_window_title_discount)
        } else {
            activity.getString(R.string.cj_pay_keep_window_title_no_discount)
        }
        return DialogInfo(
            title = title,
            hasVoucher = cjPayKeepDialogConfig.isDiscountAllowed()
        )
    }

    /**
     * Returns whether a record exists for the trade number's key, and hands the key to
     * consumeRecord only when consume is true. An empty key counts as no record. canShowKeepDialog
     * passes false, so checking never consumes.
     */
    fun consumeRetainRecord(tradeNo: String, consume: Boolean): Boolean {
        val key = CryptoUtils.CryptoVersion.toRecordKey(tradeNo)
        if (key.isNotEmpty() && RetainRecordManager.hasRecord(key)) {
            if (consume) {
                RetainRecordManager.consumeRecord(key)
            }
            return true;
        }
        return false;
    }

    private fun saveRetainRecord(tradeNo: String, retainKind: Int) {
        // retainKind indexes getRetainTypes, so kind 2 uses the third entry when the list has at
        // least three; an out-of-range kind such as -1 stores an empty type.
        val type = if (retainKind >= 0 && retainKind < RetainRecordManager.getRetainTypes().size) {
            RetainRecordManager.getRetainTypes()[retainKind]
        } else {
            ""
        }
        val key = CryptoUtils.CryptoVersion.toRecordKey(tradeNo)
        // The stored state is always the second entry of getRecordStates. The record is saved even
        // when the key is empty, although consumeRetainRecord ignores an empty key.
        RetainRecordManager.saveRecord(key, RetainRecordManager.getRecordStates()[1], type);
    }

    /**
     * Builds the onDialogShow payload: is_discount as 1 or 0, then num, now and next for new-style
     * info or activity_label for old-style info. It adds main_verify and other_verify only when
     * the double button is visible. Style here follows isNewStyle alone, without
     * isNewStyleEnabled. Exceptions are swallowed, so a failure keeps the keys added before it.
     */
    private fun buildShowParams(
        isDoubleButtonVisible: Boolean,
        isDiscount: Boolean,
        it: RetainInfo?,
        retainKind: Int,
        mainVerify: String,
        otherVerify: String,
    ): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("is_discount", if (isDiscount) 1 else 0)
            it?.let {
                if (it.isNewStyle()) {
                    val messageParams = buildMessageParams(it, retainKind)
                    jsonObject.put("num", messageParams.optInt("num"))
                    jsonObject.put("now", messageParams.optString("now"))
                    jsonObject.put("next", messageParams.optString("next"))
                } else {
                    jsonObject.put("activity_label", extractActivityLabel(it, retainKind))
                }
            }
            if (isDoubleButtonVisible) {
                jsonObject.put("main_verify", mainVerify)
                jsonObject.put("other_verify", otherVerify)
            }
        } catch (ignored: Exception) {
        }
        return jsonObject
    }

    /**
     * Same layout as buildShowParams, plus button_name (1 for keep and exchange clicks, 0 for
     * cancel and close) and button_verify when the double button is visible.
     */
    private fun buildClickParams(
        isDoubleButtonVisible: Boolean,
        isKeepButton: Boolean,
        isDiscount: Boolean,
        it: RetainInfo?,
        retainKind: Int,
        mainVerify: String,
        otherVerify: String,
        buttonVerify: String
    ): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("button_name", if (isKeepButton) 1 else 0)
            jsonObject.put("is_discount", if (isDiscount) 1 else 0)
            it?.let {
                if (it.isNewStyle()) {
                    val messageParams = buildMessageParams(it, retainKind)
                    jsonObject.put("num", messageParams.optInt("num"))
                    jsonObject.put("now", messageParams.optString("now"))
                    jsonObject.put("next", messageParams.optString("next"))
                } else {
                    jsonObject.put("activity_label", extractActivityLabel(it, retainKind))
                }
            }
            if (isDoubleButtonVisible) {
                jsonObject.put("main_verify", mainVerify)
                jsonObject.put("other_verify", otherVerify)
                jsonObject.put("button_verify", buttonVerify)
            }
        } catch (ignored: Exception) {
        }
        return jsonObject
    }

    /**
     * num is the size of the kind's list. Each item with voucher_type 1 writes now and each with
     * type 2 writes next as left_msg_right_msg, and a later item of the same type overwrites an
     * earlier one. Example: items (1, A, B) and (2, C, D) give num 2, now A_B, next C_D. For kind
     * 0 the object stays empty, so the callers' optInt and optString yield 0 and an empty string.
     */
    private fun buildMessageParams(it: RetainInfo?, retainKind: Int): JSONObject {
        val jsonObject = JSONObject()
        try {
            it?.let {
                when (retainKind) {
                    1 -> it.retain_msg_text_list
                    2 -> it.retain_msg_bonus_list
                    else -> null
                }?.let {
                    jsonObject.put("num", it.size)
                    it.forEach {
                        when (it.voucher_type) {
                            1 -> {
                                jsonObject.put("now", "${it.left_msg}_${it.right_msg}")
                            }
                            2 -> {
                                jsonObject.put("next", "${it.left_msg}_${it.right_msg}")
                            }
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }

        return jsonObject
    }

    /**
     * Returns the text between the first and last '$' of the kind's old-style message. Example:
     * a$5 off$b gives "5 off". With a single '$', start equals end and the result stays empty, as
     * it does for kind 0.
     */
    private fun extractActivityLabel(it: RetainInfo?, retainKind: Int): String {
        var activityLabel = ""
        it?.let {
            val retainMsg = when (retainKind) {
                1 -> it.retain_msg_text
                2 -> it.retain_msg_bonus
                else -> ""
            }
            val start = retainMsg.indexOf('$')
            val end = retainMsg.lastIndexOf('$')
            if (start != -1 && start < end) {
                activityLabel = retainMsg.substring(start + 1, end)
            }
        }
        return activityLabel
    }

    /**
     * Both hasVoucher and isDoubleButtonVisible default to true; buildDefaultDialogInfo sets only
     * title and hasVoucher.
     */
    class DialogInfo(
        val title: String = "",// 弹窗标题
        val content: Any = "",// 弹窗文案，新老样式不同
        val btnTxt: String = "",// 按钮文案
        val anotherVerify: String = "",// 切换验证方式文案
        val hasVoucher: Boolean = true,// 是否有营销
        val isDoubleButtonVisible: Boolean = true,// 双按钮是否显示
        val isExchangeDoubleBtn: Boolean = false,// 双按钮是否交换
    )
}
