/*
 * Runs EMPaySdk end to end through EMPayExample against a loopback HTTP server that
 * EMPayOrderHandler serves. The server is created on a free port the first time host is read, and
 * every test in the class shares it. Each test starts a pay or an order check with a Result
 * callback and blocks in await until a callback arrives. await pumps the Robolectric main looper
 * and sets up and destroys any activity the SDK starts. Assertions read the callback's code and
 * order and the events the example's config collected, and the paid flag one test sets is cleared
 * after each test.
 */
package com.alralin.empay

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.alralin.empay.callback.IEMPayCallback
import com.alralin.empay.example.EMPayExample
import com.alralin.empay.model.EMOrder
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.EMPayOrderHandler
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EMPayTest {

    companion object {
        /**
         * Port 0 lets the OS pick a free port, and by lazy creates and starts the server once, on
         * first use, so all tests in the class share it.
         */
        private val server: HttpServer by lazy {
            HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).also {
                EMPayOrderHandler.register(it)
                it.start()
            }
        }
        private val host get() = "http://127.0.0.1:${server.address.port}"
    }

    /**
     * Keeps what the last callback reported; code stays 0 on success, which the paid test asserts.
     */
    private class Result : IEMPayCallback {
        var done = false
        var code = 0
        var order: EMOrder? = null

        override fun onPaySuccess(order: EMOrder?) {
            this.order = order
            done = true
        }

        override fun onPayError(code: Int, msg: String?, order: EMOrder?) {
            this.code = code
            this.order = order
            done = true
        }
    }

    private fun await(result: Result): Result {
        // Wall-clock limit of 20 s, so a flow that never calls back fails at the assert below
        // instead of hanging.
        val end = System.currentTimeMillis() + 20_000
        while (!result.done && System.currentTimeMillis() < end) {
            // the user leaves the cashier counter unpaid
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { Robolectric.buildActivity(CJPayCounterActivity::class.java, it).setup().destroy() }
            // Advancing the looper 200 ms a pass runs delayed posts such as polls. The short sleep
            // lets the network threads post their replies in time for the next pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(5)
        }
        assertTrue("no pay result", result.done)
        return result
    }

    private fun example(network: IEMNetWork? = null) =
        EMPayExample(host, network).apply { init(RuntimeEnvironment.getApplication()) }

    @After
    fun unpay() = TTCJPayUtils.setPaidByTest(false)

    @Test
    fun payOrderAnswersUnpaid() {
        val example = example()
        // Sends the order info shortplay_id=42&combo_id=7.
        val result = await(Result().also { example.pay("42", "7", it) })
        assertEquals(TTCJPayResult.CODE_CANCEL, result.code)
        assertTrue(result.order!!.tradeNo!!.startsWith("EM"))
        val payEvent = example.events.last { it.first == "empay_pay" }.second
        assertEquals(TTCJPayResult.CODE_CANCEL, payEvent.getInt("err_code"))
        assertEquals("42", payEvent.getString("shortplay_id"))
    }

    @Test
    fun paidOrderIsPolledUntilPaid() {
        TTCJPayUtils.setPaidByTest(true)
        val result = await(Result().also { example().pay("42", "8", it) })
        assertEquals(0, result.code)
        assertTrue(result.order!!.isPaySuccess)
    }

    @Test
    fun orderReplyWithoutTradeGivesOrderError() {
        // Answers every request with err_no 0 but an empty data object, so the order reply carries
        // no trade.
        val noTrade = object : IEMNetWork {
            override fun execPost(url: String, params: Map<String, String>, headers: Map<String, String>, callback: IEMNetCallback?) =
                callback!!.onSuccess("""{"err_no":0,"err_tips":"success","data":{}}""")

            override fun execGet(url: String, params: Map<String, String>, headers: Map<String, String>, callback: IEMNetCallback?) =
                execPost(url, params, headers, callback)
        }
        val result = await(Result().also { example(noTrade).pay("42", "9", it) })
        assertEquals(-202, result.code)
    }

    @Test
    fun checkOfUnpaidOrderGivesUpAfterItsPolls() {
        val example = example()
        // Shortplay id 0 yields an unpaid order to check. The check of that order is expected to
        // give up with -301 after its fifth query.
        val unpaid = await(Result().also { example.pay("0", "10", it) }).order!!
        val result = await(Result().also { example.checkOrder(unpaid, it) })
        assertEquals(-301, result.code)
        assertEquals(5, example.events.last { it.first == "empay_query_order" }.second.getInt("loop"))
    }
}
