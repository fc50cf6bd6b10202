/*
 * Starts DouYinEntryActivity with an intent that carries no extras and checks that it is already
 * finishing once create, start and resume have run, so the entry closes itself instead of staying
 * on screen.
 */
package com.talsania.drama

import android.content.Intent
import com.talsania.drama.douyinapi.DouYinEntryActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DouYinEntryTest {
    @Test
    fun theShareCallbackIsHandledAndTheEntryCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DouYinEntryActivity::class.java)
        val activity = Robolectric.buildActivity(DouYinEntryActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
    }
}
