/*
 * Builds a confirmation-style dialog whose content view holds a title, a subtitle, body text and
 * three buttons: cancel, confirm and single. Builder creates the CommonDialog in its constructor,
 * and its setters write straight into the dialog's private fields. create() then calls bindViews,
 * which inflates a layout if none was supplied, copies the fields onto the views, wires cancel and
 * back-key handling, and sizes the root view. Fields changed after create() are not re-applied to
 * the views. A text view or button with empty text is hidden, and the vertical divider shows only
 * while the single button has no text.
 */
package com.bytedance.sdk.empay.proguard.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.HostInfo;
import com.bytedance.sdk.empay.proguard.result.DisplayUtils;
import com.alralin.empay.R;

public class CommonDialog extends AnimDialog {

    /**
     * Fluent setter contract that Builder implements; each setter returns the builder so calls can
     * be chained and finished with create().
     */
    public static abstract class BaseBuilder {
        public abstract BaseBuilder setCancelable(Boolean isCancelable);

        public abstract BaseBuilder setCanceledOnTouchOutside(Boolean isCancel);

        public abstract BaseBuilder setCancelCallback(OnCancelListener onCancelListener);

        public abstract BaseBuilder setCancelText(String cancelText);

        public abstract BaseBuilder setConfirmText(String confirmText);

        public abstract BaseBuilder setCancelColor(int color);

        public abstract BaseBuilder setConfirmColor(int color);

        public abstract BaseBuilder setCancelBold(boolean boldInt);

        public abstract BaseBuilder setConfirmBold(boolean boldInt);

        public abstract BaseBuilder setCancelClickListener(View.OnClickListener onClickListener);

        public abstract BaseBuilder setConfirmClickListener(View.OnClickListener onClickListener);

        public abstract BaseBuilder setWidth(int width);

        public abstract CommonDialog create();
    }

    /**
     * Holds the context and one CommonDialog instance, and every setter mutates that same
     * instance, so a Builder yields one dialog and calling create() again binds it again rather
     * than making a new one.
     */
    public static class Builder extends BaseBuilder{
        private Context context;
        private CommonDialog dialog;

        /**
         * Passes shouldAnim as true to the dialog constructor; the theme goes through unchanged.
         */
        public Builder(Context context, int theme){
            this.context = context;
            this.dialog = new CommonDialog(this.context, theme, true);
        }

        public Builder(Context context, int theme, boolean shouldAnim){
            this.context = context;
            this.dialog = new CommonDialog(this.context, theme, shouldAnim);
        }

        /**
         * A view given here becomes the content view, so ensureContentView will not inflate the
         * default layout; ids missing from it give null views, which the bind helpers skip.
         */
        public BaseBuilder setContentView(View view){
            dialog.contentView = view;
            return this;
        }

        @Override
        public BaseBuilder setCancelable(Boolean isCancelable) {
            dialog.cancelable = isCancelable;
            return this;
        }

        @Override
        public BaseBuilder setCanceledOnTouchOutside(Boolean isCancel){
            dialog.canceledOnTouchOutside = isCancel;
            return this;
        }

        @Override
        public BaseBuilder setCancelCallback(OnCancelListener onCancelListener){
            dialog.cancelCallback = onCancelListener;
            return this;
        }

        public BaseBuilder setTitle(String str){
            dialog.titleText = str;
            return this;
        }

        @Override
        public BaseBuilder setCancelText(String cancelText){
            dialog.cancelText = cancelText;
            return this;
        }

        @Override
        public BaseBuilder setConfirmText(String confirmText){
            dialog.confirmText = confirmText;
            return this;
        }

        @Override
        public BaseBuilder setCancelColor(int color) {
            dialog.cancelColor = color;
            return this;
        }

        @Override
        public BaseBuilder setConfirmColor(int color) {
            dialog.confirmColor = color;
            return this;
        }

        @Override
        public BaseBuilder setCancelBold(boolean boldInt) {
            // This writes cancelBold, which bindViews applies to the cancel button.
            dialog.cancelBold = boldInt;
            return this;
        }

        @Override
        public BaseBuilder setConfirmBold(boolean boldInt) {
            // This writes confirmBold, which bindViews applies to the confirm button.
            dialog.confirmBold = boldInt;
            return this;
        }

        @Override
        public BaseBuilder setCancelClickListener(View.OnClickListener onClickListener){
            dialog.cancelClickListener = onClickListener;
            return this;
        }

        @Override
        public BaseBuilder setConfirmClickListener(View.OnClickListener onClickListener){
            dialog.confirmClickListener = onClickListener;
            return this;
        }

        @Override
        public BaseBuilder setWidth(int width){
            dialog.width = width;
            return this;
        }

        @Override
        public CommonDialog create(){

            dialog.bindViews(context);
            return dialog;
        }
    }

    /**
     * Dialog state filled by Builder and read by bindViews; the booleans start false and the
     * colors get their defaults in the constructor.
     */
    private boolean cancelable;
    private boolean canceledOnTouchOutside;
    private OnCancelListener cancelCallback;
    private String titleText;
    private String subTitleText;
    private String contentText;
    private String cancelText;
    private String confirmText;
    private int cancelColor;
    private int confirmColor;
    private boolean cancelBold = false;
    private boolean confirmBold = false;
    private int singleColor;
    private boolean singleBold = false;
    private int subTitleColor;
    private int titleColor;
    private boolean titleBold = false;
    private boolean subTitleBold = false;
    private int contentColor;
    private boolean contentBold = false;
    /**
     * Width in the 375-wide design space, which applyWidth converts to pixels; the default of 270
     * is kept unless setWidth is called.
     */
    private int width = 270;
    private int height = -2;
    private String singleText;
    private View.OnClickListener cancelClickListener;
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener singleClickListener;
    private View contentView;

    /**
     * Resolves default colors from resources once: cancel and confirm reuse the single-button
     * color and the title reuses the subtitle color, so setters only need to override what
     * differs.
     */
    public CommonDialog(Context context, int theme, boolean shouldAnim) {
        super(context, theme, shouldAnim);
        this.singleColor = context.getResources().getColor(R.color.cj_pay_color_new_blue);
        this.cancelColor = this.singleColor;
        this.confirmColor = this.singleColor;
        this.subTitleColor = context.getResources().getColor(R.color.cj_pay_color_black_34);
        this.titleColor = this.subTitleColor;
        this.contentColor = context.getResources().getColor(R.color.cj_pay_color_black_161823);
    }

    /**
     * Picks the English layout only when HostInfo.language is exactly "en", otherwise the default
     * layout; inflating with a null parent leaves the view without layout params until it is
     * attached.
     */
    public View inflateContentView(Activity activity) {
        return activity.getLayoutInflater().inflate("en".equals(HostInfo.language)?R.layout.cj_pay_view_common_en_dialog_layout:R.layout.cj_pay_view_common_dialog_layout, null);
    }

    /**
     * Inflation needs an Activity for its LayoutInflater, so with any other context and no preset
     * view this returns false and bindViews skips all binding.
     */
    private boolean ensureContentView(Context context) {
        if (this.contentView == null && context instanceof Activity) {
            this.contentView = this.inflateContentView((Activity)context);
        }

        return this.contentView != null;
    }

    // scales a width given for a 375dp wide screen to the current screen width
    private int scaleWidth(Context context, int widthDp) {
        // Non-positive widths come back unchanged, which lets a width of 0 mean "do not resize" in
        // applyWidth.
        if (widthDp <= 0) {
            return widthDp;
        } else {
            float screenWidth = DisplayUtils.getScreenWidth(context);
            // Example: if the two conversions give 810 and 1125, the ratio 0.72 times a 1080 px
            // screen width gives 777.6, truncated to 777 px.
            return (int)((float)DisplayUtils.dipToPx(context, widthDp) / DisplayUtils.dipToPx(context, 375.0F) * screenWidth);
        }
    }

    /**
     * Widths outside 0 to 375 become 272 before scaling, so a request of 400 is drawn as 272; a
     * width of 0 scales to 0 and the view's params are left alone.
     */
    private void applyWidth(Context context, int widthDp, View rootView) {
        if (widthDp > 375 || widthDp < 0) {
            // out of range, fall back to 272
            widthDp = 272;
        }

        int actualWidth = this.scaleWidth(context, widthDp);
        if (actualWidth > 0) {
            // The params start as match_parent on both axes and are then overwritten, so only the
            // computed pixel width and wrap_content height take effect.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            params.width = actualWidth;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            rootView.setLayoutParams(params);
        }

    }

    private void bindViews(Context context) {
        if (this.ensureContentView(context)) {
            // Views are looked up by id within the content view; an id the layout lacks gives
            // null, and bindText, bindButton and updateDividerVisibility skip null views.
            TextView titleView = (TextView)this.contentView.findViewById(R.id.cj_pay_common_dialog_title_view);
            TextView subTitleView = (TextView)this.contentView.findViewById(R.id.cj_pay_common_dialog_sub_title_view);
            TextView contentView = (TextView)this.contentView.findViewById(R.id.cj_pay_common_dialog_content_view);
            TextView confirmButton = (TextView)this.contentView.findViewById(R.id.cj_pay_common_dialog_confirm_btn_view);
            TextView cancelButton = (TextView)this.contentView.findViewById(R.id.cj_pay_common_dialog_cancel_btn_view);
            TextView singleButton = (TextView)this.contentView.findViewById(R.id.cj_pay_common_dialog_single_btn_view);
            View verticalDivider = this.contentView.findViewById(R.id.cj_pay_common_dialog_vertical_divider);
            //set title
            this.bindText(titleView, this.titleText, this.titleColor, this.titleBold);
            //set subtitle
            this.bindText(subTitleView, this.subTitleText, this.subTitleColor, this.subTitleBold);
            //set content
            this.bindText(contentView, this.contentText, this.contentColor, this.contentBold);
            //set cancel button
            this.bindButton(cancelButton, this.cancelText, this.cancelColor, this.cancelBold, this.cancelClickListener);
            //set confirm button
            this.bindButton(confirmButton, this.confirmText, this.confirmColor, this.confirmBold, this.confirmClickListener);
            //set single button
            this.bindButton(singleButton, this.singleText, this.singleColor, this.singleBold, this.singleClickListener);
            // The divider depends only on singleText, so it is set after the buttons whichever of
            // them were shown.
            this.updateDividerVisibility(verticalDivider);

            // Window settings are applied after the views are filled, so the view handed to
            // setContentView already has its text and visibility.
            this.setContentView(this.contentView);
            this.setCancelable(this.cancelable);
            this.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            // A null cancelCallback is passed through as is, so nothing is called on cancel.
            this.setOnCancelListener(this.cancelCallback);
            // swallow the first back key press
            this.setOnKeyListener(new OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The down and up events of a single press both have a repeat count of 0, so
                    // both are consumed here; only auto-repeat events from a held key return false
                    // and reach the dialog's default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }

                    return false;
                }
            });
            // Runs after setContentView so the params set here replace the ones the view receives
            // when it is attached to the window.
            this.applyWidth(context, this.width, this.contentView);
        }

    }

    /**
     * Shows the divider between cancel and confirm only while the single button has no text, so
     * the divider never sits beside a single full-width button.
     */
    private void updateDividerVisibility(View verticalDivider) {
        if (verticalDivider != null) {
            if (TextUtils.isEmpty(this.singleText)) {
                verticalDivider.setVisibility(View.VISIBLE);
            } else {
                verticalDivider.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Empty or null text hides the button and skips styling and the listener; otherwise text,
     * color, bold or normal weight and the click listener are set, and a null listener clears any
     * earlier one.
     */
    private void bindButton(TextView buttonView, String text, int color, boolean boldInt, View.OnClickListener listener) {
        if (buttonView != null) {
            if (!TextUtils.isEmpty(text)) {
                buttonView.setVisibility(View.VISIBLE);
                buttonView.setText(text);
                buttonView.setTextColor(color);
                if (boldInt) {
                    buttonView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    buttonView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                buttonView.setOnClickListener(listener);
            } else {
                buttonView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Same rule as bindButton without a listener: empty text hides the view, otherwise text, color
     * and bold or normal weight are applied.
     */
    private void bindText(TextView textView, String text, int color, boolean boldInt) {
        if (textView != null) {
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
                textView.setTextColor(color);
                if (boldInt) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            } else {
                textView.setVisibility(View.GONE);
            }
        }

    }
}
