/*
 * Robolectric tests that run a payment against a local HTTP order server into
 * CJPayCounterActivity, then check which pay types the counter lists and what status it shows
 * after confirming. They also check how PaymentMethodUtils picks a checked method and that
 * OrientationHelper stops listening after its activity is destroyed. payNewOrder starts a payment
 * and uses await to poll until the counter's start intent appears. errorCode is written by the
 * payment callback and read back through await. After each test, the paid-by-test switch is reset
 * and the main looper is advanced a second.
 */
package com.bytedance.sdk.empay.proguard

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alralin.empay.R
import com.alralin.empay.callback.IEMPayCallback
import com.alralin.empay.example.EMPayExample
import com.alralin.empay.model.EMOrder
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.bytedance.sdk.empay.proguard.cashier.OrientationHelper
import com.bytedance.sdk.empay.proguard.cashier.PaymentMethodUtils
import com.bytedance.sdk.empay.proguard.model.ShareData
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
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import standin.EMPayOrderHandler
import java.net.InetSocketAddress
import java.time.Duration

/**
 * Runs on a plain Application, so only what each test builds, such as EMPayExample.init(app), sets
 * up the SDK.
 */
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
    private var errorCode: Int? = null

    /**
     * Polls value for up to 20 seconds and returns its first non-null result. Each empty round
     * advances the main looper 200 ms, so posted and delayed work from the payment can run. When
     * time runs out it throws AssertionError naming what.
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
        // The switch is static, so leaving it on after tradePaidByTheTestSwitchShowsTheSuccessPage
        // would make later counters report a paid trade.
        TTCJPayUtils.setPaidByTest(false)
        // lets the safe-click guard open again for the next test
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** A host's EMPay payment of a new order; answers the counter it opens. */
    private fun payNewOrder(): Intent {
        // The base URL points at the class server. Only failures are recorded, so errorCode stays
        // null until the payment ends unpaid or cancelled.
        EMPayExample("http://127.0.0.1:${server.address.port}").apply { init(app) }.pay("42", "7", object : IEMPayCallback {
            override fun onPaySuccess(order: EMOrder?) {}
            override fun onPayError(code: Int, msg: String?, order: EMOrder?) {
                errorCode = code
            }
        })
        // nextStartedActivity stays null until the pay call starts the counter, so await keeps
        // idling the looper until it does.
        return await("counter") { shadowOf(app).nextStartedActivity }
    }

    @Test
    fun paidOrderShowsCounterWithItsPayTypesAndUnpaidResult() {
        // setup() runs create, start and resume, so the payment list is inflated and filled before
        // it is read.
        val controller = Robolectric.buildActivity(CJPayCounterActivity::class.java, payNewOrder()).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.cj_pay_payment_list_view)
        // A RecyclerView makes its row views only during layout, so without this measure and
        // layout pass childCount would be 0. The width is exactly 1080 and the height at most
        // 1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.cj_pay_payment_method_title).text.toString() }
        assertEquals(listOf("Alipay", "Douyin Pay"), titles)

        // Picks the second row, then confirms. Idling the looper runs the posted query, and since
        // the order is unpaid the status shows the failed text.
        list.getChildAt(1).performClick()
        activity.findViewById<View>(R.id.cj_pay_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.cj_pay_integrated_failed), activity.findViewById<TextView>(R.id.cj_pay_status_view).text.toString())
        // Going back and destroying the counter ends the payment, which reaches the callback as
        // CODE_CANCEL.
        activity.findViewById<View>(R.id.cj_pay_back_view).performClick()
        controller.destroy()
        assertEquals(TTCJPayResult.CODE_CANCEL, await("pay result") { errorCode })
    }

    @Test
    fun tradePaidByTheTestSwitchShowsTheSuccessPage() {
        val intent = payNewOrder()
        // The switch is turned on after the counter's intent exists but before the activity is
        // created, so the confirm click below finds the trade paid.
        TTCJPayUtils.setPaidByTest(true)
        val activity = Robolectric.buildActivity(CJPayCounterActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.cj_pay_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.cj_pay_integrated_succeed), activity.findViewById<TextView>(R.id.cj_pay_status_view).text.toString())
    }

    @Test
    fun signAndPayOrderWithASigningDefaultChecksOneOtherMethod() {
        // buildPaymentMethods reads this shared static bean, so the finally block puts back a
        // fresh bean to keep sign_and_pay from leaking into other tests.
        ShareData.counterResponseBean = CounterResponseBean().apply { data.pay_source = "sign_and_pay" }
        fun item(code: String, signing: Int) = TypeItems().apply { ptcode = code; status = 1; sign_status = signing }
        // One item has a signing default with code alipay, and two have empty codes and no
        // signing. Both builders must end with exactly one checked method.
        val items = arrayListOf(item("alipay", 1), item("", 0), item("", 0))
        try {
            assertEquals(1, PaymentMethodUtils.buildPaymentMethods(app, items, arrayListOf(), "alipay").count { it.isChecked })
            assertEquals(1, PaymentMethodUtils.buildPaymentMethodsForCard(app, items, null, arrayListOf(), "alipay").count { it.isChecked })
        } finally {
            ShareData.counterResponseBean = CounterResponseBean()
        }
    }

    @Test
    fun orientationListenerStopsOnceItsActivityIsGone() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val sensors = shadowOf(controller.get().getSystemService(SensorManager::class.java))
        // Without a registered accelerometer there is no sensor for attach to listen to.
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { sensors.addSensor(it) }
        // Sends gravity on x and y. (0, 9.8) points gravity down the y axis and is expected to
        // report 0 degrees.
        fun tilt(x: Float, y: Float) = sensors.sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(x, y, 0f)).build())
        val seen = mutableListOf<Int>()
        OrientationHelper.getInstance().setCallback(object : OrientationHelper.OrientationCallback {
            override fun onOrientationChanged(degrees: Int) { seen += degrees }
            override fun onOrientationSet(orientation: Int) {}
        })
        try {
            OrientationHelper.getInstance().attach(controller.get())
            tilt(0f, 9.8f)
            assertEquals(listOf(0), seen)
            // Once the activity is destroyed, a sideways tilt must add nothing and the sensor
            // manager must hold no listeners.
            controller.pause().stop().destroy()
            tilt(9.8f, 0f)
            assertEquals(listOf(0), seen)
            assertEquals(0, sensors.listeners.size)
        } finally {
            // The helper is a singleton, so its callback is cleared to stop it holding this test's
            // list.
            OrientationHelper.getInstance().setCallback(null)
        }
    }
}
