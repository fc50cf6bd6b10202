/*
 * Entry point for making dialogs from DialogParams: createParams fills a fresh DialogParams with
 * defaults tied to an activity, callers override what they need, and createDialog turns the result
 * into a CommonDialog.
 */
package com.bytedance.sdk.empay.proguard.dialog;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.alralin.empay.R;

public class DialogFactory {
    /**
     * Returns null for null params, and build() itself returns null when the activity is gone, so
     * callers must null-check the result.
     */
    public static CommonDialog createDialog(DialogParams params) {
        if (params != null) {
            return params.build();
        }
        return null;
    }

    public static DialogParams createParams(Activity activity) {
        if (activity == null)
            return null;
        DialogParams params = new DialogParams();
        // Every text starts empty, so all views and buttons stay hidden until the caller sets
        // their text; titleColor is not set here, so it keeps -1 and the layout's title color is
        // used.
        params.setCancelText("")
                .setCancelColor(ContextCompat.getColor(activity, R.color.cj_pay_color_new_blue))
                .setCancelBold(false)
                .setCancelClickListener(null)
                .setConfirmText("")
                .setConfirmColor(ContextCompat.getColor(activity, R.color.cj_pay_color_new_blue))
                .setConfirmBold(false)
                .setConfirmClickListener(null)
                .setExtraText("")
                .setExtraColor(ContextCompat.getColor(activity, R.color.cj_pay_color_new_blue))
                .setExtraBold(false)
                .setExtraClickListener(null)
                .setWidth(272)
                .setHeight(0)
                .setDialogTheme(R.style.CJ_Pay_Dialog_With_Layer)
                .setTitle("")
                .setSubTitle("")
                .setSubTitleColor(0xFFFFFFFF)
                .setContent("")
                .setContentColor(0xFFFFFFFF)
                .setActivity(activity)
                .setTitleBold(false);
        return params;
    }
}
