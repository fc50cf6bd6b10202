/*
 * Base dialog that, unless isDoAnim is false, applies a fade window animation style in onCreate
 * and, once shown, positions the window against the owner context through AnimationUtils;
 * subclasses inherit both steps.
 */
package com.bytedance.sdk.empay.proguard.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.bytedance.sdk.empay.proguard.result.AnimationUtils
import com.alralin.empay.R

open class AnimDialog(
    private val ownerContext: Context,
    themeResId: Int,
    private val isDoAnim: Boolean = true,
) : Dialog(ownerContext, themeResId) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isDoAnim) {
            AnimationUtils.setWindowAnimation(window, R.style.CJ_Pay_Dialog_Fade_In_Or_Out_Animation)
        }
    }

    override fun show() {
        super.show()
        if (isDoAnim) {
            AnimationUtils.positionWindow(window, ownerContext)
        }
    }
}
