/*
 * Checks WebPrefetchManager.prefetch against a loopback gateway. Before each test, a server is
 * started whose /gateway-u/ context records the last request body and answers with a fixed
 * trade-query JSON. TTCJPayUtils is then initialised, and settings are stored holding one
 * prefetch_data entry for path /cashdesk/bytepay on host pay.example. Each test calls prefetch
 * with a page URL, and fetch then asks fetchPrefetched for the stored data, pumping the main
 * looper until its callback runs. A configured page is expected to send its query with trade_no
 * filled in from the URL, while an unconfigured page yields null.
 */
package com.bytedance.sdk.empay.proguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;
import com.bytedance.sdk.empay.proguard.webview.WebPrefetchManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPrefetchTest {
    /**
     * Set on the server thread and read on the test thread, hence atomic; each request overwrites
     * it.
     */
    private final AtomicReference<String> received = new AtomicReference<>();
    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gateway-u/", exchange -> {
            received.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The reply length is declared exactly in sendResponseHeaders.
            byte[] reply = "{\"code\":\"UM0000\",\"trade_status\":\"INIT\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        TTCJPayUtils.getInstance().setContext(app).init();
        // One prefetch rule: the page's host and path select it, the request goes to url as JSON,
        // and replace_items copies the page URL's trade_no into biz_content.trade_no, which starts
        // empty. For example, ...?trade_no=T123 sends biz_content.trade_no T123.
        JSONObject page = new JSONObject()
                .put("path", "/cashdesk/bytepay")
                .put("hosts", new JSONArray().put("pay.example"))
                .put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/gateway-u/")
                .put("request_type", "JSON")
                .put("data", new JSONObject().put("method", "tp.cashier.trade_query")
                        .put("biz_content", new JSONObject().put("trade_no", "")))
                .put("replace_items", new JSONArray().put(new JSONObject().put("key", "trade_no").put("path", "biz_content.trade_no")));
        JSONObject settings = new JSONObject().put("webview_prefetch_config", new JSONObject().put("prefetch_data", new JSONArray().put(page)));
        // commit() stores the settings before any test calls prefetch.
        app.getSharedPreferences(CJPaySettingsManager.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(CJPaySettingsManager.KEY_SETTINGS, settings.toString()).commit();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Returns null when the callback delivers null or does not run within 10 s. The loop idles the
     * main looper so that a posted callback can run.
     */
    private JSONObject fetch(String path) throws InterruptedException {
        AtomicReference<JSONObject> result = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        WebPrefetchManager.fetchPrefetched("cashdesk", path, "pay.example", data -> {
            result.set(data);
            done.set(true);
        });
        long end = System.currentTimeMillis() + 10_000;
        while (!done.get() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void configuredPageIsFetchedAheadWithItsQueryFilledIn() throws Exception {
        WebPrefetchManager.prefetch("cashdesk", "https://pay.example/cashdesk/bytepay?trade_no=T123");
        long end = System.currentTimeMillis() + 10_000;
        // Waits, for up to 10 s, only for the server to record the request body, and then reads
        // the prefetched data.
        while (received.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        JSONObject data = fetch("/cashdesk/bytepay");
        assertEquals("INIT", data.getString("trade_status"));
        assertEquals("T123", new JSONObject(received.get()).getJSONObject("biz_content").getString("trade_no"));
    }

    @Test
    public void pageWithoutConfigHasNothingPrefetched() throws Exception {
        WebPrefetchManager.prefetch("cashdesk", "https://pay.example/usercenter/cards");
        // A page that no rule matches yields null.
        assertNull(fetch("/usercenter/cards"));
    }
}
