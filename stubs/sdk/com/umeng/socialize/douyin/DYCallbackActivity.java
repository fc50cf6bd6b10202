// Stand-in for the Umeng Douyin share callback activity (com.umeng.socialize.douyin.DYCallbackActivity).
package com.umeng.socialize.douyin;

import android.app.Activity;
import android.os.Bundle;

public class DYCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes without reading a Douyin result.
        finish();
    }
}
