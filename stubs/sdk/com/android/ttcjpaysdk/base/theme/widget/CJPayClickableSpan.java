// Stand-in for the CJPay SDK's link span (com.android.ttcjpaysdk.base.theme.widget.CJPayClickableSpan):
// a ClickableSpan without underline that hands the click to onSpanClick.
package com.android.ttcjpaysdk.base.theme.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class CJPayClickableSpan extends ClickableSpan {
    @Override
    public void onClick(View widget) {
        onSpanClick(widget);
    }

    public abstract void onSpanClick(View widget);

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setUnderlineText(false);
    }
}
