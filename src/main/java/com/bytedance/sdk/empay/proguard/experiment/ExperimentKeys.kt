/*
 * Declares a fixed set of string experiments and gathers some of them into a map keyed by
 * experiment name. Each property is built when the object is first touched, so its defaults come
 * from the settings JSON as it stood then, and later settings changes do not reach them.
 * collectValues asks each listed experiment for its current value with isExposure set to false.
 * FeatureStatus supplies the shared fallback strings.
 */
package com.bytedance.sdk.empay.proguard.experiment

object ExperimentKeys {

    /**
     * Defaults resolve when ExperimentKeys is first accessed. If the settings JSON has this key,
     * its string form replaces FeatureStatus.DISABLE for both defaults.
     */
    private val commonCloseNopwdSafety: CJPayExperimentValue<String> = CJPayExperimentValue(
        "cjpay_ab_common_close_nopwd_safety_6.4.1",
        String::class.java, FeatureStatus.DISABLE
    )

    private val bioAndNopwdOpen: CJPayExperimentValue<String> = CJPayExperimentValue(
        "cjpay_ab_bio_and_nopwd_open_6.3.7",
        String::class.java,
        FeatureStatus.ENABLE_OLD
    )

    private val bioAndNopwdClose: CJPayExperimentValue<String> = CJPayExperimentValue(
        "cjpay_ab_bio_and_nopwd_close_6.3.7",
        String::class.java,
        FeatureStatus.DISABLE_OLD
    )

    private val bioAndNopwdRetain: CJPayExperimentValue<String> = CJPayExperimentValue(
        "cjpay_ab_bio_and_nopwd_retain_6.3.7",
        String::class.java,
        FeatureStatus.RETAIN_HIDE
    )

    /**
     * A single-line declaration takes the same path; when the key is absent from settings, both
     * defaults stay "0".
     */
    private val inpayNoPwdGuide: CJPayExperimentValue<String> = CJPayExperimentValue("cjpay_inpay_no_pwd_guide", String::class.java, "0")

    private val passwordKeyboardViewWithInsurance: CJPayExperimentValue<String> = CJPayExperimentValue(
        "cjpay_password_keyboard_view_with_insurance",
        String::class.java,
        "disable"
    )

    /**
     * Example: a settings JSON holding "cjpay_quickbind_style": 2 gives "2" through optString,
     * otherwise "old". getValue(false) returns that default only when the AB call yields null.
     */
    private val quickbindStyle: CJPayExperimentValue<String> = CJPayExperimentValue("cjpay_quickbind_style", String::class.java, "old")

    private val noPwdKeepDialogOptimization: CJPayExperimentValue<String> = CJPayExperimentValue("cjpay_no_pwd_keep_dialog_optimization", String::class.java, "0")

    private val bindcardFaceRecog: CJPayExperimentValue<String> = CJPayExperimentValue(
        "cjpay_ab_bindcard_face_recog_6.3.3",
        String::class.java,
        FeatureStatus.BIND_CARD_FACE_RECOG_STYLE
    )

    private val bindcardPromotion: CJPayExperimentValue<String> = CJPayExperimentValue("cjpay_bindcard_promotion", String::class.java, "default")

    private val bindcardBizAuth: CJPayExperimentValue<String> = CJPayExperimentValue("cjpay_ab_bindcard_biz_auth_6.3.8", String::class.java, "0")

    private val bindcardVerificationCodeInputOptimization: CJPayExperimentValue<String> = CJPayExperimentValue(
        "cjpay_ab_bindcard_verification_code_input_optimization_6.3.8",
        String::class.java,
        FeatureStatus.BIND_CARD_VERIFICATION_CODE_INPUT_OPTIMIZATION_STYLE
    )

    private val bindcardIdentity: CJPayExperimentValue<String> = CJPayExperimentValue("cjpay_ab_bindcard_identity_6.3.8", String::class.java, "0")

    private val bindcardNativeOrLynx: CJPayExperimentValue<String> = CJPayExperimentValue(
        "cjpay_ab_bindcard_native_or_lynx_6.4.9",
        String::class.java,
        FeatureStatus.UNION_BIND_CARD_FULL_SCREEN_LYNX_STYLE
    )

    private val unionCard: CJPayExperimentValue<String> = CJPayExperimentValue("cjpay_ab_union_card_6.4.5", String::class.java, "0")

    private val bindcardRequestCombine: CJPayExperimentValue<String> = CJPayExperimentValue(
        "cjpay_ab_bindcard_request_combine_6.4.2",
        String::class.java,
        FeatureStatus.DISABLE
    )

    /**
     * Uses the constructor that takes an extra string in second place, stored as serverKey; the
     * defaults still resolve from the first key.
     */
    private val cardbinPageVoucher: CJPayExperimentValue<String> = CJPayExperimentValue(
        "cjpay_ab_cardbin_page_voucher_6.5.0",
        "promotion_experiment_tag",
        String::class.java,
        FeatureStatus.HIDE
    )

    private val ocrIdCard: CJPayExperimentValue<String> = CJPayExperimentValue(
        "cjpay_ab_ocr_id_card_6.3.5",
        String::class.java,
        FeatureStatus.DISABLE
    )

    /**
     * Each of the twelve entries triggers its own AB lookup and provider class check. The keys are
     * distinct experiment names, so no entry overwrites another.
     */
    fun collectValues(): Map<String, Any> {
        return mapOf(
            bindcardNativeOrLynx.key to bindcardNativeOrLynx.getValue(false),
            quickbindStyle.key to quickbindStyle.getValue(false),
            noPwdKeepDialogOptimization.key to noPwdKeepDialogOptimization.getValue(false),
            ocrIdCard.key to ocrIdCard.getValue(false),
            bindcardBizAuth.key to bindcardBizAuth.getValue(false),
            bindcardIdentity.key to bindcardIdentity.getValue(false),
            bioAndNopwdOpen.key to bioAndNopwdOpen.getValue(false),
            bioAndNopwdClose.key to bioAndNopwdClose.getValue(false),
            bioAndNopwdRetain.key to bioAndNopwdRetain.getValue(false),
            bindcardFaceRecog.key to bindcardFaceRecog.getValue(false),
            commonCloseNopwdSafety.key to commonCloseNopwdSafety.getValue(false),
            bindcardRequestCombine.key to bindcardRequestCombine.getValue(false)
        )
    }

    /**
     * DISABLE, HIDE and UNION_BIND_CARD_FULL_SCREEN_LYNX_STYLE all equal "0", so as values they
     * are interchangeable.
     */
    private object FeatureStatus {
        const val BIND_CARD_FACE_RECOG_STYLE: String = "liveproduct_b"
        const val BIND_CARD_VERIFICATION_CODE_INPUT_OPTIMIZATION_STYLE: String = "old"
        const val DISABLE: String = "0"
        const val DISABLE_OLD: String = "disable_old"
        const val ENABLE_OLD: String = "enable_old"
        const val HIDE: String = "0"
        const val RETAIN_HIDE: String = "retain_hide"
        const val UNION_BIND_CARD_FULL_SCREEN_LYNX_STYLE: String = "0"
    }
}
