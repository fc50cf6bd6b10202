/*
 * Displays the raw body of a push message opened from a notification. The launch intent and any
 * later intents go to a UmengNotifyClick helper, which calls onMessage. onMessage then writes the
 * body into the layout's text view on the UI thread.
 */
package com.talsania.drama.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import com.talsania.drama.R
import com.umeng.message.UmengNotifyClick
import com.umeng.message.entity.UMessage

class MfrMessageActivity : Activity() {
    private val mNotificationClick: UmengNotifyClick = object : UmengNotifyClick() {
        override fun onMessage(msg: UMessage) {
            val thirdPartyMessage = msg.raw.toString()
            Log.d(TAG, "body: $thirdPartyMessage")
            // An empty body leaves the text view unchanged.
            if (!TextUtils.isEmpty(thirdPartyMessage)) {
                runOnUiThread {
                    (findViewById<View>(R.id.tv) as TextView).text = thirdPartyMessage
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mfr_message_layout)
        // Called after setContentView so R.id.tv already exists when onMessage runs.
        mNotificationClick.onCreate(this, intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Passes on intents delivered to an already running instance so those messages are shown
        // too.
        mNotificationClick.onNewIntent(intent)
    }

    companion object {
        private const val TAG = "MfrMessageActivity"
    }
}
