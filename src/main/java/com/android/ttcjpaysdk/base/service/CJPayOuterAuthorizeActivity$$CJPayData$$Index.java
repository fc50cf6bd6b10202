/*
 * Moves the outer_pay_bean PayParams between a CJPayOuterAuthorizeActivity and a Bundle: saveData
 * writes it for state saving, restoreData reads it back, and autoWiredData takes it from the
 * launch intent instead. The key string must stay identical across all three.
 */
package com.android.ttcjpaysdk.base.service;

import android.os.Bundle;

import com.android.ttcjpaysdk.base.PayParams;
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.ui.activity.CJPayOuterAuthorizeActivity;

/**
 *  autoWired save data to bundle and restore bundle/intent data
 */
public class CJPayOuterAuthorizeActivity$$CJPayData$$Index {
    public static void restoreData(Object finder, Object target) {
        Bundle data = (Bundle)finder;
        CJPayOuterAuthorizeActivity deliver = (CJPayOuterAuthorizeActivity)target;
        // A null or absent entry keeps the field's current value rather than clearing it; a finder
        // that is not a Bundle throws ClassCastException.
        deliver.bizParams = (PayParams)(data.getSerializable(("outer_pay_bean")) == null ? deliver.bizParams : data.getSerializable(("outer_pay_bean")));
    }

    public static void saveData(Object finder, Object target) {
        Bundle data = (Bundle)finder;
        CJPayOuterAuthorizeActivity deliver = (CJPayOuterAuthorizeActivity)target;
        data.putSerializable("outer_pay_bean", deliver.bizParams);
    }

    public static void autoWiredData(Object finder, Object target) {
        Bundle data = (Bundle)finder;
        CJPayOuterAuthorizeActivity deliver = (CJPayOuterAuthorizeActivity)target;
        deliver.bizParams = (PayParams)(deliver.getIntent().getSerializableExtra("outer_pay_bean") == null ? deliver.bizParams : deliver.getIntent().getSerializableExtra("outer_pay_bean"));
    }
}
