/*
 * Builds a push message as JSON with an id, a display type and a title and text body. It passes
 * the JSON string as the body extra to MfrMessageActivity and, after 100 ms of looper time, checks
 * that the tv TextView shows exactly that string.
 */
package com.talsania.drama

import android.content.Intent
import android.widget.TextView
import com.talsania.drama.message.MfrMessageActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PushLandingTest {
    @Test
    fun aPushMessageOpensTheLandingScreenWithItsText() {
        val message = JSONObject().put("msg_id", "m1").put("display_type", "notification")
            .put("body", JSONObject().put("title", "新剧上线").put("text", "今晚八点更新"))
        val intent = Intent(RuntimeEnvironment.getApplication(), MfrMessageActivity::class.java).putExtra("body", message.toString())

        val activity = Robolectric.buildActivity(MfrMessageActivity::class.java, intent).setup().get()
        StartSupport.run(100)

        assertEquals(message.toString(), activity.findViewById<TextView>(R.id.tv).text.toString())
    }
}
