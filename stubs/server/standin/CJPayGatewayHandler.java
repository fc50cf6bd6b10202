// Stand-in for the CJPay gateway's outer-authorize methods (/gateway-u/<method>): the authorize page's texts
// and protocols for a bind request, and a bind answer. Billing: binding is refused, with the dialog the
// cashier shows for it.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class CJPayGatewayHandler {
    public static final String PATH_AUTHORIZE_INFO = "/gateway-u/tp.customer.query_bind_authorize_info";
    public static final String PATH_BIND = "/gateway-u/tp.customer.bind_bytepay";

    public static void register(HttpServer server) {
        server.createContext(PATH_AUTHORIZE_INFO, exchange -> reply(exchange, authorizeInfo(bindContent(exchange))));
        server.createContext(PATH_BIND, exchange -> reply(exchange, bind()));
    }

    private static JsonObject authorizeInfo(String bindContent) {
        if (bindContent.isEmpty()) {
            return response("CA1001", "bind_content missing");
        }
        JsonObject response = response("UM0000", "success");
        JsonObject brief = new JsonObject();
        brief.addProperty("display_desc", "Bind your wallet to pay in this app");
        response.add("authorize_brief_info", brief);
        JsonObject names = new JsonObject();
        names.addProperty("wallet", "Wallet Service Agreement");
        JsonObject protocol = new JsonObject();
        protocol.addProperty("group", "wallet");
        protocol.addProperty("name", "Wallet Service Agreement");
        protocol.addProperty("template_url", "https://agreement.example/wallet");
        JsonArray protocols = new JsonArray();
        protocols.add(protocol);
        JsonObject contents = new JsonObject();
        contents.addProperty("guide_message", "I have read and agree to the");
        contents.addProperty("protocol_check_box", "1");
        contents.add("protocol_group_names", names);
        contents.add("protocol_list", protocols);
        contents.addProperty("tail_guide_message", "and authorize the binding");
        response.add("protocol_group_contents", contents);
        return response;
    }

    private static JsonObject bind() {
        JsonObject response = response("CD2001", "binding is not available");
        JsonObject button = new JsonObject();
        button.addProperty("main_title", "Binding not available");
        button.addProperty("page_desc", "This wallet cannot be bound now.");
        button.addProperty("button_desc", "Got it");
        button.addProperty("button_type", "1");
        response.add("button_info", button);
        return response;
    }

    private static JsonObject response(String code, String msg) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("msg", msg);
        return response;
    }

    /** The bind_content field of the request's biz_content, or "". */
    private static String bindContent(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : body.split("&")) {
            int equals = part.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(part.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        try {
            JsonObject bizContent = JsonParser.parseString(form.getOrDefault("biz_content", "{}")).getAsJsonObject();
            return bizContent.has("bind_content") ? bizContent.get("bind_content").getAsString() : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void reply(HttpExchange exchange, JsonObject response) throws IOException {
        JsonObject body = new JsonObject();
        body.add("response", response);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
