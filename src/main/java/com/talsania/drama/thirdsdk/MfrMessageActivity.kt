/*
 * Shows the raw body of an Umeng push message that reaches this activity through its intent,
 * writing it into the layout's TextView. Both onCreate and onNewIntent pass the intent to the
 * click handler, and its onMessage callback updates the view on the UI thread.
 */
package com.talsania.drama.thirdsdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import com.talsania.drama.R
import com.umeng.message.UmengNotifyClick
import com.umeng.message.entity.UMessage

class MfrMessageActivity : Activity() {

    private val TAG = MfrMessageActivity::class.java.simpleName
    private val mNotificationClick = object : UmengNotifyClick() {

        override fun onMessage(msg: UMessage) {
            val body = msg.raw.toString()
            Log.d(TAG, "body: $body")
            // An empty body leaves the TextView unchanged.
            if (body.isEmpty()) return
            runOnUiThread {
                findViewById<TextView>(R.id.tv).text = body
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mfr_message_layout)
        mNotificationClick.onCreate(this,intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        mNotificationClick.onNewIntent(intent)
    }

}
