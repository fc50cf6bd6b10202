// Stand-in for the CJPay SDK's pay type list delegates (com.android.ttcjpaysdk.integrated.counter.delegate
// .MethodDelegateFactory): hands the counter's lists the project's row delegates.
package com.android.ttcjpaysdk.integrated.counter.delegate;

import android.content.Context;

import com.bytedance.sdk.empay.proguard.adapter.ConfirmGroupAdapter;
import com.bytedance.sdk.empay.proguard.adapter.ConfirmNormalAdapter;
import com.bytedance.sdk.empay.proguard.counter.ConfirmItemDelegate;
import com.bytedance.sdk.empay.proguard.counter.NormalItemDelegate;

public class MethodDelegateFactory {
    public static ConfirmItemDelegate createConfirmDelegate(Context context, int type) {
        return new ConfirmGroupAdapter(context);
    }

    public static NormalItemDelegate createNormalDelegate(Context context, int type) {
        return new ConfirmNormalAdapter(context);
    }
}
