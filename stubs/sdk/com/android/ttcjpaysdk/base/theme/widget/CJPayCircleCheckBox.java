// Stand-in for the CJPay SDK's round agreement check box (com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox):
// a frame around a plain CheckBox.
package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.FrameLayout;

public class CJPayCircleCheckBox extends FrameLayout {
    private final CheckBox checkBox;
    private boolean iesNewStyle;
    private boolean withCircleWhenUnchecked;

    public CJPayCircleCheckBox(Context context) {
        this(context, null);
    }

    public CJPayCircleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkBox = new CheckBox(context);
        checkBox.setClickable(false);
        addView(checkBox);
    }

    public void setIESNewStyle(boolean iesNewStyle) {
        this.iesNewStyle = iesNewStyle;
    }

    public void setWithCircleWhenUnchecked(boolean withCircleWhenUnchecked) {
        this.withCircleWhenUnchecked = withCircleWhenUnchecked;
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void toggleChecked() {
        checkBox.toggle();
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    /** A signed method: ticked for good. */
    public void setSignedStyle() {
        checkBox.setChecked(true);
        checkBox.setEnabled(false);
    }
}
