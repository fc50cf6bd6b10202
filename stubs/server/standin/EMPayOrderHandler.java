// Stand-in for the EMPay order server: creates a trade for the host's order parameters, reports its
// status, and takes the pay gateway's notice that it is paid. State in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class EMPayOrderHandler {
    public static final String PATH_CREATE = "/empay/order/create";
    public static final String PATH_QUERY = "/empay/order/query";
    public static final String PATH_NOTIFY = "/empay/order/notify";
    static final int STATUS_WAIT_PAY = 1;
    static final int STATUS_PAID = 3;
    /** The pay types the merchant offers, as the cashier counter lists them. */
    static final Map<?, ?>[] PAY_TYPES = {
            Map.of("ptcode", "alipay", "title", "Alipay", "status", 1),
            Map.of("ptcode", "dypay", "title", "Douyin Pay", "status", 1)};

    private final Map<String, Trade> trades = new ConcurrentHashMap<>();
    private final AtomicLong sequence = new AtomicLong(System.currentTimeMillis());
    private final Gson gson = new Gson();

    static class Trade {
        final String tradeNo;
        final String orderParams;
        volatile int status = STATUS_WAIT_PAY;

        Trade(String tradeNo, String orderParams) {
            this.tradeNo = tradeNo;
            this.orderParams = orderParams;
        }
    }

    public static EMPayOrderHandler register(HttpServer server) {
        EMPayOrderHandler handler = new EMPayOrderHandler();
        server.createContext(PATH_CREATE, exchange -> handler.reply(exchange, handler.create(exchange)));
        server.createContext(PATH_QUERY, exchange -> handler.reply(exchange, handler.query(exchange)));
        server.createContext(PATH_NOTIFY, exchange -> handler.reply(exchange, handler.notifyPaid(exchange)));
        return handler;
    }

    private JsonObject create(HttpExchange exchange) throws IOException {
        String orderParams = params(exchange).get("order_params");
        if (orderParams == null || orderParams.isEmpty()) {
            return error(1, "order_params missing");
        }
        Trade trade = new Trade("EM" + sequence.incrementAndGet(), orderParams);
        trades.put(trade.tradeNo, trade);
        JsonObject payData = new JsonObject();
        payData.addProperty("trade_no", trade.tradeNo);
        payData.addProperty("notify_url", "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + PATH_NOTIFY);
        payData.addProperty("trade_name", orderParams);
        payData.add("paytype_items", gson.toJsonTree(PAY_TYPES));
        JsonObject data = describe(trade);
        data.addProperty("pay_data", gson.toJson(payData));
        return success(data);
    }

    private JsonObject query(HttpExchange exchange) throws IOException {
        Trade trade = trades.get(String.valueOf(params(exchange).get("trade_no")));
        return trade == null ? error(2, "trade not found") : success(describe(trade));
    }

    private JsonObject notifyPaid(HttpExchange exchange) throws IOException {
        Trade trade = trades.get(String.valueOf(params(exchange).get("trade_no")));
        if (trade == null) {
            return error(2, "trade not found");
        }
        trade.status = STATUS_PAID;
        return success(describe(trade));
    }

    private static JsonObject describe(Trade trade) {
        JsonObject data = new JsonObject();
        data.addProperty("trade_no", trade.tradeNo);
        data.addProperty("status", trade.status);
        return data;
    }

    private static JsonObject success(JsonObject data) {
        JsonObject body = error(0, "success");
        body.add("data", data);
        return body;
    }

    private static JsonObject error(int code, String tips) {
        JsonObject body = new JsonObject();
        body.addProperty("err_no", code);
        body.addProperty("err_tips", tips);
        return body;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int equals = part.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(part.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private void reply(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
