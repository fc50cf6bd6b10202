package com.bytedance.sdk.empay.proguard

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alralin.empay.R
import com.alralin.empay.callback.IEMPayCallback
import com.alralin.empay.example.EMPayExample
import com.alralin.empay.model.EMOrder
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.EMPayOrderHandler
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CashierCounterTest {
    companion object {
        // one order server for the class: EMPay keeps the first order URL it builds
        private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).also {
            EMPayOrderHandler.register(it)
            it.start()
        }
    }
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set only by onPayError. Null means no result yet.
     */
    private var errorCode: Int? = null

    /**
     * Returns the first non-null value, advancing the main looper 200 ms per round for up to 20 s.
     * Throws an AssertionError naming what was awaited.
     */
    private fun <T> await(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            value()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(5)
        }
        throw AssertionError("no $what")
    }

    @After
    fun stop() {
        // The paid switch is global, so it is cleared for the next test.
        TTCJPayUtils.setPaidByTest(false)
        // lets the safe-click guard open again for the next test
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** A host's EMPay payment of a new order; answers the counter it opens. */
    private fun payNewOrder(): Intent {
        EMPayExample("http://127.0.0.1:${server.address.port}").apply { init(app) }.pay("42", "7", object : IEMPayCallback {
            override fun onPaySuccess(order: EMOrder?) {}
            override fun onPayError(code: Int, msg: String?, order: EMOrder?) {
                errorCode = code
            }
        })
        // Pay only starts the counter intent. Each test builds the activity from it itself.
        return await("counter") { shadowOf(app).nextStartedActivity }
    }

    @Test
    fun paidOrderShowsCounterWithItsPayTypesAndUnpaidResult() {
        val controller = Robolectric.buildActivity(CJPayCounterActivity::class.java, payNewOrder()).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.cj_pay_payment_list_view)
        // RecyclerView creates no children until measured and laid out: 1080 wide exactly, up to
        // 1920 tall. Child order then follows list order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.cj_pay_payment_method_title).text.toString() }
        assertEquals(listOf("Alipay", "Douyin Pay"), titles)

        // Child 1 is the second method listed, "Douyin Pay".
        list.getChildAt(1).performClick()
        activity.findViewById<View>(R.id.cj_pay_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Without the paid switch, confirming shows the failed status.
        assertEquals(app.getString(R.string.cj_pay_integrated_failed), activity.findViewById<TextView>(R.id.cj_pay_status_view).text.toString())
        activity.findViewById<View>(R.id.cj_pay_back_view).performClick()
        // Only after back and destroy does the host callback get CODE_CANCEL.
        controller.destroy()
        assertEquals(TTCJPayResult.CODE_CANCEL, await("pay result") { errorCode })
    }

    @Test
    fun tradePaidByTheTestSwitchShowsTheSuccessPage() {
        val intent = payNewOrder()
        // Set after the order exists but before the counter is built, so the confirm query finds
        // it paid.
        TTCJPayUtils.setPaidByTest(true)
        val activity = Robolectric.buildActivity(CJPayCounterActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.cj_pay_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.cj_pay_integrated_succeed), activity.findViewById<TextView>(R.id.cj_pay_status_view).text.toString())
    }
}
