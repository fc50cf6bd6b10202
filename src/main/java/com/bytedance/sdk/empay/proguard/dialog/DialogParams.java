/*
 * Collects dialog settings and turns them into a CommonDialog. build() inflates the layout itself,
 * hands it to CommonDialog.Builder with the width and theme, and calls create(). It then fills the
 * same views again from these fields, so the values here win over what CommonDialog's own binding
 * set. The activity is held only weakly, so build() returns null once it is gone. bindButtonInfo
 * maps a CJPayButtonInfo onto the title and button texts and picks a two-button or single-button
 * style from its type.
 */
package com.bytedance.sdk.empay.proguard.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.HostInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.alralin.empay.R;

import java.lang.ref.WeakReference;

public class DialogParams {
    /**
     * Fields are package-private with no getters, and the setters below return this for chaining;
     * a -1 in titleColor or backgroundRes means the layout's own value is kept.
     */
    String title, subTitle, content, cancelText, confirmText, extraText;
    CJPayButtonInfo buttonInfo;
    SpannableString contentSpannable;
    /**
     * Unlike titleColor these default to 0; build() skips subTitleColor and contentColor only when
     * they are -1, so an unset one is applied as 0.
     */
    int subTitleColor, contentColor, cancelColor, confirmColor, extraColor;
    int titleColor = -1;
    int backgroundRes = -1;
    View.OnClickListener cancelClickListener, confirmClickListener, extraClickListener;
    /**
     * Text sizes are used only when greater than 0, so the default 0 keeps the layout's size.
     */
    float cancelTextSize, confirmTextSize, extraTextSize;
    boolean titleBold, cancelBold, confirmBold, extraBold;
    boolean alignLeft = false;
    int width, height, dialogTheme;
    WeakReference<Activity> activityRef;

    public CommonDialog build() {
        // Returns null when no activity was set or it has been collected.
        if (activityRef == null || activityRef.get() == null)
            return null;
        Activity activity = activityRef.get();
        // Same language-based layout choice as CommonDialog.inflateContentView, done here so this
        // method holds the view and can look up its children after create().
        View mView = activity.getLayoutInflater().inflate(("en".equals(HostInfo.language)) ? R.layout.cj_pay_view_common_en_dialog_layout : R.layout.cj_pay_view_common_dialog_layout, null);
        // Passing mView means the Builder does not inflate; create() runs CommonDialog's
        // bindViews, which hides the title, subtitle, content and buttons because its own text
        // fields are null, and sizes the view from width.
        CommonDialog transDialog = new CommonDialog.Builder(activity, dialogTheme).setContentView(mView).setCancelable(true).setCanceledOnTouchOutside(false)
                .setWidth(width)
                .setCancelCallback(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }).create();

        // Applied only when a background was chosen, which bindButtonInfo does for types "2" and
        // "5".
        if (backgroundRes != -1) {
            mView.setBackgroundResource(backgroundRes);
        }

        // These lookups are not null-checked, so mView must be one of the two layouts that contain
        // all of these ids.
        TextView mTitleView = mView.findViewById(R.id.cj_pay_common_dialog_title_view);
        TextView mSubTitleView = mView.findViewById(R.id.cj_pay_common_dialog_sub_title_view);
        TextView mContentView = mView.findViewById(R.id.cj_pay_common_dialog_content_view);
        TextView mConfirmBtn = mView.findViewById(R.id.cj_pay_common_dialog_confirm_btn_view);
        TextView mCancelBtn = mView.findViewById(R.id.cj_pay_common_dialog_cancel_btn_view);
        TextView mSingleBtn = mView.findViewById(R.id.cj_pay_common_dialog_single_btn_view);
        View verticalDivider = mView.findViewById(R.id.cj_pay_common_dialog_vertical_divider);

        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
            mTitleView.setVisibility(View.VISIBLE);

            if (titleBold) {
                mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            if (titleColor != -1) {
                mTitleView.setTextColor(titleColor);
            }
        } else {
            mTitleView.setVisibility(View.GONE);
        }

        // Subtitle has no bold setting, so it keeps the weight given by the layout.
        if (!TextUtils.isEmpty(subTitle)) {
            mSubTitleView.setText(subTitle);
            mSubTitleView.setVisibility(View.VISIBLE);

            if (subTitleColor != -1) {
                mSubTitleView.setTextColor(subTitleColor);
            }
        } else {
            mSubTitleView.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(content)) {
            mContentView.setText(content);
            mContentView.setVisibility(View.VISIBLE);
            if (contentColor != -1) {
                mContentView.setTextColor(contentColor);
            }
            // Left alignment is applied only when content is shown; otherwise the layout's gravity
            // stays.
            if (alignLeft) {
                mContentView.setGravity(Gravity.LEFT);
            }
        } else {
            mContentView.setVisibility(View.GONE);
        }

        // A non-empty spannable goes into the subtitle view, replacing any subtitle text set above
        // and showing the view even if subtitle was empty; LinkMovementMethod makes clickable
        // spans respond to taps, and the highlight color comes from a resource.
        if (contentSpannable != null && !TextUtils.isEmpty(contentSpannable.toString())) {
            mSubTitleView.setMovementMethod(LinkMovementMethod.getInstance());
            mSubTitleView.setHighlightColor(activity.getResources().getColor(R.color.cj_pay_color_trans));
            mSubTitleView.setText(contentSpannable);
            mSubTitleView.setVisibility(View.VISIBLE);
        }

        bindButton(mConfirmBtn, confirmText, confirmBold, confirmColor, confirmTextSize);
        bindButton(mCancelBtn, cancelText, cancelBold, cancelColor, cancelTextSize);
        bindButton(mSingleBtn, extraText, extraBold, extraColor, extraTextSize);

        // Same divider rule as CommonDialog: visible only while extraText is empty, which is when
        // the cancel and confirm pair is in use.
        verticalDivider.setVisibility(TextUtils.isEmpty(extraText) ? View.VISIBLE : View.GONE);

        // Listeners are set on all three buttons even when hidden, since bindButton here does not
        // handle them.
        mConfirmBtn.setOnClickListener(confirmClickListener);
        mCancelBtn.setOnClickListener(cancelClickListener);
        mSingleBtn.setOnClickListener(extraClickListener);


        // Outside touches never close the dialog, and the first back event of a press, with repeat
        // count 0, is consumed as in bindViews.
        transDialog.setCanceledOnTouchOutside(false);
        transDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });

        return transDialog;
    }

    /**
     * Argument order is text, bold, color, size, unlike CommonDialog.bindButton; empty text hides
     * the button, and a size of 0 or less keeps the layout's size, otherwise the value goes to
     * setTextSize in sp.
     */
    private void bindButton(TextView view, String text, Boolean bold, int color, float textSize) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            if (bold) {
                view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            view.setTextColor(color);
            view.setVisibility(View.VISIBLE);
            if (textSize > 0) {
                view.setTextSize(textSize);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public DialogParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogParams setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public DialogParams setContent(String content) {
        this.content = content;
        return this;
    }

    public DialogParams setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public DialogParams setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public DialogParams setExtraText(String extraText) {
        this.extraText = extraText;
        return this;
    }

    public DialogParams setCancelColor(int color) {
        this.cancelColor = color;
        return this;
    }

    public DialogParams setConfirmColor(int color) {
        this.confirmColor = color;
        return this;
    }

    public DialogParams setExtraColor(int color) {
        this.extraColor = color;
        return this;
    }

    public DialogParams setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public DialogParams setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
        return this;
    }

    public DialogParams setContentColor(int contentColor) {
        this.contentColor = contentColor;
        return this;
    }

    public DialogParams setCancelBold(boolean boldInt) {
        this.cancelBold = boldInt;
        return this;
    }

    public DialogParams setConfirmBold(boolean boldInt) {
        this.confirmBold = boldInt;
        return this;
    }

    public DialogParams setExtraBold(boolean boldInt) {
        this.extraBold = boldInt;
        return this;
    }

    public DialogParams setTitleBold(boolean boldInt) {
        this.titleBold = boldInt;
        return this;
    }

    public DialogParams setDialogTheme(int theme) {
        this.dialogTheme = theme;
        return this;
    }

    public DialogParams setWidth(int width) {
        this.width = width;
        return this;
    }

    public DialogParams setHeight(int height) {
        this.height = height;
        return this;
    }

    public DialogParams setCancelClickListener(View.OnClickListener listener) {
        this.cancelClickListener = listener;
        return this;
    }

    public DialogParams setConfirmClickListener(View.OnClickListener listener) {
        this.confirmClickListener = listener;
        return this;
    }

    public DialogParams setExtraClickListener(View.OnClickListener listener) {
        this.extraClickListener = listener;
        return this;
    }

    /**
     * Only a weak reference is kept, so holding these params does not keep the activity alive.
     */
    public DialogParams setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        return this;
    }

    /**
     * Stores the info and maps its texts: page_desc to title, right_button_desc to confirm,
     * left_button_desc to cancel and button_desc to the single button; a null info only sets
     * buttonInfo to null and leaves other fields unchanged.
     */
    public void bindButtonInfo(CJPayButtonInfo info) {
        buttonInfo = info;
        if (info == null)
            return;
        setTitle(info.page_desc)
                .setConfirmText(info.right_button_desc)
                .setCancelText(info.left_button_desc)
                .setExtraText(info.button_desc);

        // Types "2" and "5" give the two-button style: the single button is cleared so the divider
        // shows, cancel and confirm get the same fixed color, confirm and title become bold and a
        // background drawable is chosen; any other type clears cancel and confirm, leaving only
        // the single button.
        switch (info.button_type) {
            case "2":
            case "5":
                backgroundRes = R.drawable.cj_pay_bg_common_dialog_radius_2;
                setExtraText("");
                setCancelColor(0xFF161823);
                setConfirmColor(0xFF161823);
                setCancelBold(false);
                setConfirmBold(true);
                titleBold = true;
                break;

            default:
                setCancelText("");
                setConfirmText("");
                break;
        }
    }
}
