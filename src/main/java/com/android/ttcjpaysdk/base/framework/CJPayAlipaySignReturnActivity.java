/*
 * finish() is requested before super.onCreate, which must still be called because Android throws
 * if an activity's onCreate skips it.
 */
package com.android.ttcjpaysdk.base.framework;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/*
    作用：启动后立即自动finish该Activity
 */
public class CJPayAlipaySignReturnActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        finish();
        super.onCreate(savedInstanceState);
    }
}
