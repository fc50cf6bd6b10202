// Stand-in for the app's back-end server (the one ApiService talks to), plus the Umeng cloud pieces that
// the sign-in stand-ins ask for SMS codes and one-tap tokens. JDK HttpServer and Gson, state in memory,
// listening on 127.0.0.1 only. Settings come from stubs/server/data/server-data.json.
// Umeng cloud calls for the sign-in stand-ins: POST /umeng/sms/send?phone= (issues a code), GET /umeng/sms/inbox?phone=
// (the handset's last message), POST /umeng/sms/verify?phone=&code= ({"success":..}), POST /umeng/verify/token?phone=
// (a one-tap token for the SIM's number). The app's server then accepts the verified phone or the token.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

public class DramaStandInServer {
    public static final Path DEFAULT_DATA = Paths.get("stubs", "server", "data", "server-data.json");
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String TOKEN_HEADER = "X-Access-Token";
    private static final int PAGE_SIZE = 10;
    private static final long SMS_CODE_MINUTES = 5;
    private static final long PHONE_VERIFIED_MINUTES = 10;

    private final int requestedPort;
    private final JsonObject data;
    private final JsonObject welfare;
    private final Gson gson;
    private final Random random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private byte[] upgradePackage;

    // State
    private final Map<String, User> users = new LinkedHashMap<>();
    private int usersCreated;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    /** Each device's latest usage report of its current start: a running total since that start. */
    private final Map<String, Long> startUsage = new HashMap<>();
    private final List<JsonObject> optLogs = new ArrayList<>();
    private final List<CoinEntry> coinLedger = new ArrayList<>();
    private final List<CashEntry> cashLedger = new ArrayList<>();
    private final Map<String, Counter> counters = new HashMap<>();
    private final Map<String, List<LocalDate>> signDays = new HashMap<>();
    private final Map<String, Withdraw> withdraws = new LinkedHashMap<>();
    private final Map<String, LocalDateTime> captains = new HashMap<>();
    private final Map<String, Map<String, LocalDateTime>> lastUseServiceTimes = new HashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, String> oneTapTokens = new HashMap<>();
    private final Map<String, String> fusionTokens = new HashMap<>();

    public DramaStandInServer(int port) throws IOException {
        this(port, DEFAULT_DATA);
    }

    public DramaStandInServer(int port, Path dataFile) throws IOException {
        requestedPort = port;
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        welfare = data.getAsJsonObject("welfareSettings");
        gson = new GsonBuilder().registerTypeAdapter(LocalDateTime.class, new TypeAdapter<LocalDateTime>() {
            @Override
            public void write(JsonWriter out, LocalDateTime value) throws IOException {
                out.value(value.format(TIME_FORMAT));
            }

            @Override
            public LocalDateTime read(JsonReader in) throws IOException {
                return LocalDateTime.parse(in.nextString(), TIME_FORMAT);
            }
        }.nullSafe()).create();
        registerRoutes();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        DramaStandInServer standIn = new DramaStandInServer(port, args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA);
        System.out.println("stand-in server listening on " + standIn.start());
    }

    /** Starts listening on 127.0.0.1 and returns the port. */
    public synchronized int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", this::handle);
        standin.EMPayOrderHandler.register(server);
        standin.CJPayGatewayHandler.register(server);
        server.start();
        return port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL for the app's `drama.api.base` setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
    }

    /** The operation logs received so far. */
    public synchronized List<JsonObject> optLogs() {
        return new ArrayList<>(optLogs);
    }

    /** The device registered under this unique id, or null. */
    public synchronized JsonObject device(String uniqueId) {
        JsonObject device = devices.get(uniqueId);
        return device == null ? null : device.deepCopy();
    }

    // ---- Records ----

    static class User {
        String id, phone, appid, agentid, channel, platformChannel, nickName, userSign, avatar, userType, userLevel;
        int coinBalance;
        float availableBalance, freezeBalance, coinTotal, cashTotal;
        String alipayOpenId, online = "0", status = "0", uniqueId, clientType, inviteCode;
        String isAgent = "N", isManager = "N", isVip = "N", giveCoin = "N", writeOffCode, dayCompleted = "N", weekCompleted = "N";
        String phoneNumber, phoneVerifyResult;
        Integer phoneScore;
        LocalDateTime createTime;
        transient String parentInviteCode, currentUniqueId;
    }

    static class Session {
        final String userId, uniqueId;

        Session(String userId, String uniqueId) {
            this.userId = userId;
            this.uniqueId = uniqueId;
        }
    }

    static class CoinEntry {
        String userId, rewardType, rewardDesc;
        int rewardAmount;
        LocalDateTime createTime;
        transient boolean fromAd;
    }

    static class CashEntry {
        String userId, changeType, description;
        float changeAmount;
        LocalDateTime createTime;
    }

    static class Counter {
        LocalDate day;
        int times;
        LocalDateTime last;
    }

    static class Withdraw {
        String status, openId, orderId, payPlatform, errorCode;
        double amount;
        LocalDateTime transDate, createTime;
        transient String userId;
        transient LocalDateTime dueAt;
    }

    static class SmsCode {
        String code;
        LocalDateTime issuedAt, verifiedAt;
    }

    static class Rule {
        int lower, upper, adLower, adUpper;
        Integer daysMaxTimes;
        int useInterval;
        boolean bonus;
    }

    static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Handler {
        Object handle(Call call) throws IOException;
    }

    static class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = path.substring(1).split("/");
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{")) params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                else if (!segments[i].equals(path[i])) return null;
            }
            return params;
        }
    }

    class Call {
        final HttpExchange exchange;
        final Map<String, String> params = new HashMap<>();
        String body = "";

        Call(HttpExchange exchange) {
            this.exchange = exchange;
        }

        String param(String name) {
            String value = params.get(name);
            if (value == null) throw new HttpError(400, name + " missing");
            return value;
        }

        <T> T body(Class<T> type) {
            T value = gson.fromJson(body, type);
            if (value == null) throw new HttpError(400, "body missing");
            return value;
        }

        JsonObject json() {
            return body(JsonObject.class);
        }

        Session session() {
            Session session = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst(TOKEN_HEADER)));
            if (session == null || !users.containsKey(session.userId)) throw new HttpError(401, "not signed in");
            return session;
        }

        User user() {
            return users.get(session().userId);
        }
    }

    // ---- HTTP plumbing ----

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object result;
        try {
            result = dispatch(exchange);
        } catch (HttpError error) {
            status = error.status;
            result = failure(error.status, error.getMessage());
        } catch (RuntimeException error) {
            status = 500;
            result = failure(500, String.valueOf(error.getMessage()));
        }
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        if (result instanceof byte[]) {
            bytes = (byte[]) result;
            type = "application/octet-stream";
        } else {
            bytes = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getRawPath().substring(1).split("/");
        for (Route route : routes) {
            Map<String, String> pathParams = route.match(exchange.getRequestMethod(), path);
            if (pathParams == null) continue;
            Call call = new Call(exchange);
            for (Map.Entry<String, String> entry : pathParams.entrySet()) call.params.put(entry.getKey(), decode(entry.getValue()));
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int equals = pair.indexOf('=');
                    if (equals > 0) call.params.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                call.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            synchronized (this) {
                return route.handler.handle(call);
            }
        }
        throw new HttpError(404, "no such call: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static JsonObject failure(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("code", code);
        body.addProperty("message", message);
        return body;
    }

    private JsonObject page(List<?> newestFirst, int page) {
        int current = Math.max(page, 1);
        int from = Math.min((current - 1) * PAGE_SIZE, newestFirst.size());
        JsonObject result = new JsonObject();
        result.add("records", gson.toJsonTree(newestFirst.subList(from, Math.min(from + PAGE_SIZE, newestFirst.size()))));
        result.addProperty("total", newestFirst.size());
        result.addProperty("size", PAGE_SIZE);
        result.addProperty("current", current);
        result.addProperty("pages", (newestFirst.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonObject response = new JsonObject();
        response.addProperty("success", true);
        response.addProperty("message", "OK");
        response.addProperty("code", 200);
        response.add("result", result);
        response.addProperty("timestamp", System.currentTimeMillis());
        return response;
    }

    // ---- Settings ----

    private static Integer integer(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsInt();
    }

    private int convertRate() {
        Integer rate = integer(welfare.getAsJsonObject("convertRate"), "convertRate");
        return rate == null || rate <= 0 ? 10000 : rate;
    }

    private Rule rule(String type, String opt) {
        switch (type) {
            case "WATCH_AD": return rule("watchAd", welfare, "lowerLimit", "upperLimit", "lowerLimit", "upperLimit");
            case "SHAKE": return rule("shake", welfare, "lowerLimit", "upperLimit", "watchAdLowerLimit", "watchAdUpperLimit");
            case "OPEN_TREASURE_BOX": return rule("treasureBox", welfare, "lowerLimit", "upperLimit", "watchAdLowerLimit", "watchAdUpperLimit");
            case "RED_ENVELOPE_RAIN": return rule("redEnvelopeRain", welfare, "baseLowerLimit", "baseUpperLimit", "watchAdLowerLimit", "watchAdUpperLimit");
            case "VIP_REWARD_1": return rule("vipReward1", welfare, "lowerLimit", "upperLimit", "lowerLimit", "upperLimit");
            case "VIP_REWARD_2": return rule("vipReward2", welfare, "lowerLimit", "upperLimit", "lowerLimit", "upperLimit");
            case "UNLOCK_MOVIE": return rule("unlockMovie", welfare, "unlockLowerLimit", "unlockUpperLimit", "unlockLowerLimit", "unlockUpperLimit");
            case "BREAKFAST_SUBSIDY": return subsidyRule("breakfast");
            case "LUNCH_SUBSIDY": return subsidyRule("lunch");
            case "DINNER_SUBSIDY": return subsidyRule("dinner");
            case "NIGHT_SNACK_SUBSIDY": return subsidyRule("nightSnack");
            default: return rule(type, data.getAsJsonObject("adRewards"), "lowerLimit", "upperLimit", "lowerLimit", "upperLimit");
        }
    }

    private static Rule rule(String section, JsonObject parent, String lower, String upper, String adLower, String adUpper) {
        JsonObject settings = parent == null ? null : parent.getAsJsonObject(section);
        if (settings == null) return null;
        Rule rule = new Rule();
        rule.lower = valueOr(integer(settings, lower), 0);
        rule.upper = valueOr(integer(settings, upper), rule.lower);
        rule.adLower = valueOr(integer(settings, adLower), rule.lower);
        rule.adUpper = valueOr(integer(settings, adUpper), rule.upper);
        rule.daysMaxTimes = integer(settings, "daysMaxTimes");
        rule.useInterval = valueOr(integer(settings, "useInterval"), 0);
        rule.bonus = !adLower.equals(lower);
        return rule;
    }

    /** A meal subsidy pays its upper limit once per meal and once more for a watched ad. */
    private Rule subsidyRule(String meal) {
        JsonObject settings = welfare.getAsJsonObject("eatSubsidy");
        if (settings == null) return null;
        Rule rule = new Rule();
        rule.lower = rule.upper = valueOr(integer(settings, meal + "RewardUpperLimit"), 0);
        rule.adLower = 1;
        rule.adUpper = valueOr(integer(settings, "watchAdUpperLimit"), 0);
        rule.daysMaxTimes = 1;
        return rule;
    }

    private static int valueOr(Integer value, int fallback) {
        return value == null ? fallback : value;
    }

    // ---- Helpers over the state ----

    private User userByUniqueId(String uniqueId) {
        for (User user : users.values()) if (uniqueId.equals(user.uniqueId)) return user;
        return null;
    }

    private User userByInviteCode(String inviteCode) {
        for (User user : users.values()) if (inviteCode.equals(user.inviteCode)) return user;
        return null;
    }

    private String newCode(int length, String alphabet, Predicate<String> taken) {
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < length; i++) code.append(alphabet.charAt(random.nextInt(alphabet.length())));
            if (!taken.test(code.toString())) return code.toString();
        }
    }

    private Counter counter(String userId, String key) {
        Counter counter = counters.computeIfAbsent(userId + "/" + key, k -> new Counter());
        if (!LocalDate.now().equals(counter.day)) {
            counter.day = LocalDate.now();
            counter.times = 0;
        }
        return counter;
    }

    private int todayTimes(String userId, String key) {
        return counter(userId, key).times;
    }

    private void credit(User user, String type, int coins, String desc, boolean fromAd) {
        user.coinBalance += coins;
        user.coinTotal += coins;
        CoinEntry entry = new CoinEntry();
        entry.userId = user.id;
        entry.rewardType = type;
        entry.rewardAmount = coins;
        entry.rewardDesc = desc;
        entry.createTime = LocalDateTime.now();
        entry.fromAd = fromAd;
        coinLedger.add(entry);
    }

    private void cash(User user, String changeType, float amount, String description) {
        user.availableBalance = round2(user.availableBalance + amount);
        CashEntry entry = new CashEntry();
        entry.userId = user.id;
        entry.changeType = changeType;
        entry.changeAmount = round2(amount);
        entry.description = description;
        entry.createTime = LocalDateTime.now();
        cashLedger.add(entry);
    }

    private static float round2(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    private static <T> List<T> newestFirst(List<T> entries, Predicate<T> keep) {
        List<T> result = new ArrayList<>();
        for (T entry : entries) if (keep.test(entry)) result.add(0, entry);
        return result;
    }

    private LocalDate weekStart() {
        return LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
    }

    private int signCoins(int dayIndex) {
        JsonArray signIn = welfare.getAsJsonArray("signIn");
        if (signIn == null) return 0;
        for (JsonElement day : signIn) {
            if (Integer.valueOf(dayIndex + 1).equals(integer(day.getAsJsonObject(), "days"))) {
                return valueOr(integer(day.getAsJsonObject(), "coins"), 0);
            }
        }
        return 0;
    }

    private JsonArray watchMovieItems(String userId) {
        JsonArray items = new JsonArray();
        JsonArray tiers = welfare.getAsJsonArray("watchMovie");
        if (tiers == null) return items;
        int rounds = data.has("watchMovieRounds") ? data.get("watchMovieRounds").getAsInt() : 6;
        for (JsonElement tier : tiers) {
            JsonObject settings = tier.getAsJsonObject();
            int minutes = valueOr(integer(settings, "times"), 0);
            int coins = valueOr(integer(settings, "coins"), 0);
            JsonObject item = new JsonObject();
            item.addProperty("totalTimes", minutes);
            item.addProperty("rounds", rounds);
            item.addProperty("useRounds", todayTimes(userId, "WATCH_MOVIE/" + settings.get("id").getAsString()));
            item.addProperty("roundTimes", minutes * 60000 / rounds);
            item.addProperty("totalCoins", coins);
            item.addProperty("roundCoins", coins / rounds);
            item.addProperty("id", settings.get("id").getAsString());
            items.add(item);
        }
        return items;
    }

    private JsonObject currentWatchMovieItem(String userId) {
        for (JsonElement item : watchMovieItems(userId)) {
            JsonObject object = item.getAsJsonObject();
            if (object.get("useRounds").getAsInt() < object.get("rounds").getAsInt()) return object;
        }
        return null;
    }

    private void settleWithdraws() {
        LocalDateTime now = LocalDateTime.now();
        for (Withdraw withdraw : withdraws.values()) {
            if ("WITHDRAWING".equals(withdraw.status) && !now.isBefore(withdraw.dueAt)) {
                withdraw.status = "SUCCESS";
                withdraw.transDate = now;
                User user = users.get(withdraw.userId);
                user.freezeBalance = round2(user.freezeBalance - withdraw.amount);
                user.cashTotal = round2(user.cashTotal + withdraw.amount);
                cash(user, "WITHDRAWAL_SUCCESSED", 0f, "提现成功 " + withdraw.amount + "元");
            }
        }
    }

    private byte[] upgradePackage() {
        if (upgradePackage == null) {
            String name = data.getAsJsonObject("appVersion").get("versionName").getAsString();
            StringBuilder content = new StringBuilder();
            while (content.length() < 64 * 1024) content.append("stand-in upgrade package ").append(name).append('\n');
            upgradePackage = content.toString().getBytes(StandardCharsets.UTF_8);
        }
        return upgradePackage;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException error) {
            throw new IllegalStateException(error);
        }
    }

    private static JsonObject authResult(String phone, String code, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("phone", phone);
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        return result;
    }

    /** Binds a verified phone to the user of this device and marks the user signed in. */
    private JsonObject bindPhone(String uniqueId, String phone) {
        User user = userByUniqueId(uniqueId);
        if (user == null) return authResult("", "404", "unknown device");
        for (User other : users.values()) {
            if (other != user && phone.equals(other.phone)) return authResult(phone, "409", "phone belongs to another account");
        }
        user.phone = phone;
        user.phoneNumber = phone;
        user.online = "2";
        return authResult(phone, "200", "OK");
    }

    // ---- Calls ----

    private void registerRoutes() {
        route("POST", "/api/auth/token", call -> {
            JsonObject request = call.json();
            JsonObject client = data.getAsJsonObject("client");
            if (!client.get("clientId").equals(request.get("clientId")) || !client.get("clientSecret").equals(request.get("clientSecret"))) {
                throw new HttpError(403, "unknown client");
            }
            User user = users.get(request.get("userId").getAsString());
            if (user == null) throw new HttpError(404, "no such user");
            String uniqueId = request.has("uniqueId") ? request.get("uniqueId").getAsString() : "";
            String token = UUID.randomUUID().toString();
            sessions.put(token, new Session(user.id, uniqueId));
            user.currentUniqueId = uniqueId;
            if ("0".equals(user.online)) user.online = "1";
            JsonObject result = new JsonObject();
            result.addProperty("accessToken", token);
            result.addProperty("tokenType", "Bearer");
            result.addProperty("sceneCode", data.get("sceneCode").getAsString());
            return result;
        });
        route("GET", "/api/user/unique/{uniqueId}", call -> {
            User user = userByUniqueId(call.param("uniqueId"));
            if (user == null) throw new HttpError(404, "no user for this device");
            return user;
        });
        route("GET", "/api/user/exists", call -> users.containsKey(call.param("id")));
        route("GET", "/api/user/{id}", call -> {
            if (!call.session().userId.equals(call.param("id"))) throw new HttpError(403, "another user");
            return call.user();
        });
        route("POST", "/api/user", call -> {
            User request = call.body(User.class);
            if (request.uniqueId == null || request.uniqueId.isEmpty()) throw new HttpError(400, "uniqueId missing");
            User existing = userByUniqueId(request.uniqueId);
            if (existing != null) return existing;
            User user = new User();
            user.id = String.valueOf(1_000_000 + ++usersCreated);
            user.appid = request.appid;
            user.channel = request.channel;
            user.platformChannel = request.platformChannel;
            user.uniqueId = request.uniqueId;
            user.clientType = request.clientType;
            user.nickName = "用户" + user.id;
            user.inviteCode = newCode(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", code -> userByInviteCode(code) != null);
            user.writeOffCode = newCode(8, "0123456789", code -> false);
            user.createTime = LocalDateTime.now();
            users.put(user.id, user);
            lastUseServiceTimes.computeIfAbsent(user.id, k -> new HashMap<>()).put("3", user.createTime);
            return user;
        });
        route("POST", "/api/user/logout", call -> {
            User user = call.user();
            user.online = "1";
            return user;
        });
        route("POST", "/api/user/delete", call -> {
            User user = call.user();
            users.remove(user.id);
            sessions.values().removeIf(session -> session.userId.equals(user.id));
            coinLedger.removeIf(entry -> entry.userId.equals(user.id));
            cashLedger.removeIf(entry -> entry.userId.equals(user.id));
            return user;
        });

        route("POST", "/api/device", call -> {
            String uniqueId = call.param("uniqueId");
            JsonObject device = devices.get(uniqueId);
            JsonObject posted = call.json();
            if (device == null) {
                device = new JsonObject();
                device.addProperty("id", UUID.randomUUID().toString());
                device.addProperty("createTime", LocalDateTime.now().format(TIME_FORMAT));
                device.addProperty("createDate", LocalDate.now().toString());
                device.addProperty("openCount", 0);
                device.addProperty("usageTime", 0L);
                devices.put(uniqueId, device);
            }
            for (String field : posted.keySet()) {
                if (!field.equals("id") && !field.equals("openCount") && !field.equals("usageTime")) device.add(field, posted.get(field));
            }
            User user = userByUniqueId(uniqueId);
            if (user != null) device.addProperty("user", user.id);
            device.addProperty("updateTime", LocalDateTime.now().format(TIME_FORMAT));
            return device;
        });
        route("POST", "/api/device/open-count", call -> {
            JsonObject device = devices.get(call.param("uniqueId"));
            if (device == null) throw new HttpError(404, "unknown device");
            device.addProperty("openCount", device.get("openCount").getAsInt() + 1);
            startUsage.remove(call.param("uniqueId"));
            return device;
        });
        route("POST", "/api/device/usage-time", call -> {
            JsonObject device = devices.get(call.param("uniqueId"));
            if (device == null) throw new HttpError(404, "unknown device");
            long usage = Long.parseLong(call.param("usageTime"));
            Long earlier = startUsage.put(call.param("uniqueId"), usage);
            device.addProperty("usageTime", device.get("usageTime").getAsLong() - (earlier == null ? 0 : earlier) + usage);
            return device;
        });
        route("POST", "/api/opt-log", call -> {
            JsonObject log = call.json();
            Session session = sessions.get(String.valueOf(call.exchange.getRequestHeaders().getFirst(TOKEN_HEADER)));
            if (session != null) log.addProperty("userId", session.userId);
            log.addProperty("createTime", LocalDateTime.now().format(TIME_FORMAT));
            optLogs.add(log);
            return new JsonObject();
        });

        route("GET", "/api/welfare/settings", call -> welfare);
        route("GET", "/api/ad/setting", call -> data.get("adSetting"));
        route("GET", "/api/welfare/sign-list", call -> {
            String userId = call.session().userId;
            List<LocalDate> signed = signDays.getOrDefault(userId, Collections.emptyList());
            JsonArray week = new JsonArray();
            for (int day = 0; day < 7; day++) {
                LocalDate date = weekStart().plusDays(day);
                JsonObject sign = new JsonObject();
                sign.addProperty("id", userId + "-" + date);
                sign.addProperty("userId", userId);
                sign.addProperty("signDate", date.atStartOfDay().format(TIME_FORMAT));
                sign.addProperty("signDay", day);
                sign.addProperty("status", signed.contains(date) ? "1" : "0");
                week.add(sign);
            }
            return week;
        });
        route("GET", "/api/welfare/times", call -> {
            String userId = call.session().userId;
            JsonObject times = new JsonObject();
            times.addProperty("userId", userId);
            times.addProperty("appId", call.user().appid);
            times.addProperty("todaySignIn", signDays.getOrDefault(userId, Collections.emptyList()).contains(LocalDate.now()) ? 1 : 0);
            times.addProperty("dayWatchAdTimes", todayTimes(userId, "WATCH_AD"));
            times.addProperty("dayVipChannelAdTimes", todayTimes(userId, "VIP_CHANNEL_AD"));
            times.addProperty("dayVipReward1Times", todayTimes(userId, "VIP_REWARD_1"));
            times.addProperty("dayVipReward2Times", todayTimes(userId, "VIP_REWARD_2"));
            times.addProperty("dayRedEnvelopeRainTimes", todayTimes(userId, "RED_ENVELOPE_RAIN"));
            times.addProperty("dayShakeTimes", todayTimes(userId, "SHAKE"));
            times.addProperty("dayOpenTreasureBoxTimes", todayTimes(userId, "OPEN_TREASURE_BOX"));
            String[][] meals = {{"dayBreakfastTimes", "BREAKFAST_SUBSIDY"}, {"dayLunchTimes", "LUNCH_SUBSIDY"},
                    {"dayDinnerTimes", "DINNER_SUBSIDY"}, {"dayNightSnackTimes", "NIGHT_SNACK_SUBSIDY"}};
            for (String[] meal : meals) {
                times.addProperty(meal[0], todayTimes(userId, meal[1] + "/BASE") + todayTimes(userId, meal[1] + "/AD"));
            }
            int minutes = 0;
            for (JsonElement item : watchMovieItems(userId)) {
                JsonObject object = item.getAsJsonObject();
                minutes += object.get("useRounds").getAsInt() * object.get("totalTimes").getAsInt() / object.get("rounds").getAsInt();
            }
            times.addProperty("dayWatchMovieMinutes", minutes);
            return times;
        });
        route("GET", "/api/welfare/last-use-service-times", call -> {
            String userId = call.session().userId;
            JsonArray list = new JsonArray();
            for (Map.Entry<String, LocalDateTime> entry : lastUseServiceTimes.getOrDefault(userId, Collections.emptyMap()).entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("id", userId + "-" + entry.getKey());
                item.addProperty("userId", userId);
                item.addProperty("serviceKey", entry.getKey());
                item.addProperty("lastUseTime", entry.getValue().format(TIME_FORMAT));
                list.add(item);
            }
            return list;
        });
        route("GET", "/api/welfare/watch-movie-coins", call -> {
            JsonObject item = currentWatchMovieItem(call.session().userId);
            if (item == null) throw new HttpError(404, "all rounds used today");
            return item;
        });
        route("GET", "/api/welfare/watch-movie-coins/list", call -> watchMovieItems(call.session().userId));

        route("POST", "/api/reward", call -> reward(call.user(), call.json()));
        route("GET", "/api/ledger/coin", call -> {
            String userId = call.session().userId;
            return page(newestFirst(coinLedger, entry -> entry.userId.equals(userId)), Integer.parseInt(call.param("page")));
        });
        route("GET", "/api/ledger/cash", call -> {
            settleWithdraws();
            String userId = call.session().userId;
            return page(newestFirst(cashLedger, entry -> entry.userId.equals(userId)), Integer.parseInt(call.param("page")));
        });
        route("GET", "/api/task/detail", call -> {
            String userId = call.session().userId;
            int taskAdTimes = data.get("taskAdTimes").getAsInt();
            Map<LocalDate, Integer> adTimes = new LinkedHashMap<>();
            for (CoinEntry entry : coinLedger) {
                if (entry.userId.equals(userId) && entry.fromAd) adTimes.merge(entry.createTime.toLocalDate(), 1, Integer::sum);
            }
            List<JsonObject> days = new ArrayList<>();
            for (Map.Entry<LocalDate, Integer> day : adTimes.entrySet()) {
                JsonObject task = new JsonObject();
                task.addProperty("id", userId + "-" + day.getKey());
                task.addProperty("userId", userId);
                task.addProperty("status", "0");
                task.addProperty("adTimes", day.getValue());
                task.addProperty("isCompleted", day.getValue() >= taskAdTimes ? "1" : "0");
                task.addProperty("createTime", day.getKey().atStartOfDay().format(TIME_FORMAT));
                days.add(0, task);
            }
            return page(days, Integer.parseInt(call.param("page")));
        });

        route("POST", "/api/withdraw", call -> withdraw(call.user(), call.json()));
        route("GET", "/api/withdraw/{orderId}", call -> {
            settleWithdraws();
            Withdraw withdraw = withdraws.get(call.param("orderId"));
            if (withdraw == null || !withdraw.userId.equals(call.session().userId)) throw new HttpError(404, "no such withdraw");
            return withdraw;
        });

        route("POST", "/api/captain", call -> {
            User user = call.user();
            captains.putIfAbsent(user.inviteCode, LocalDateTime.now());
            user.isAgent = "Y";
            return captain(user);
        });
        route("GET", "/api/captain/{inviteCode}", call -> {
            call.session();
            User owner = userByInviteCode(call.param("inviteCode"));
            if (owner == null) throw new HttpError(404, "unknown invite code");
            return captain(owner);
        });
        route("POST", "/api/invite/code", call -> invite(call.user(), userByInviteCode(call.param("inviteCode"))));
        route("POST", "/api/invite", call -> invite(call.user(), users.get(call.param("inviteId"))));

        route("GET", "/api/app/version", call -> {
            JsonObject version = data.getAsJsonObject("appVersion").deepCopy();
            version.addProperty("downloadUrl", baseUrl() + "app/download/latest.apk");
            version.addProperty("md5", md5(upgradePackage()));
            version.addProperty("size", upgradePackage().length);
            return version;
        });
        route("GET", "/app/download/latest.apk", call -> upgradePackage());

        registerPhoneRoutes();
    }

    private void registerPhoneRoutes() {
        // Umeng cloud: the SMS stand-in asks for a code, the handset's inbox shows it, the SDK verifies it.
        route("POST", "/umeng/sms/send", call -> {
            String phone = call.param("phone");
            if (!phone.matches("1\\d{10}")) throw new HttpError(400, "not a mobile number");
            SmsCode code = new SmsCode();
            code.code = String.format("%06d", random.nextInt(1_000_000));
            code.issuedAt = LocalDateTime.now();
            smsCodes.put(phone, code);
            JsonObject result = new JsonObject();
            result.addProperty("requestId", UUID.randomUUID().toString());
            return result;
        });
        route("GET", "/umeng/sms/inbox", call -> {
            SmsCode code = smsCodes.get(call.param("phone"));
            if (code == null) throw new HttpError(404, "no message");
            JsonObject message = new JsonObject();
            message.addProperty("phone", call.param("phone"));
            message.addProperty("code", code.code);
            message.addProperty("text", "验证码 " + code.code + "，" + SMS_CODE_MINUTES + "分钟内有效");
            return message;
        });
        route("POST", "/umeng/sms/verify", call -> {
            SmsCode code = smsCodes.get(call.param("phone"));
            boolean valid = code != null && code.code.equals(call.param("code"))
                    && code.issuedAt.plusMinutes(SMS_CODE_MINUTES).isAfter(LocalDateTime.now());
            if (valid) code.verifiedAt = LocalDateTime.now();
            JsonObject result = new JsonObject();
            result.addProperty("success", valid);
            return result;
        });
        // Umeng one-tap: the carrier hands the verify stand-in a token for the SIM's number.
        route("POST", "/umeng/verify/token", call -> {
            String token = UUID.randomUUID().toString();
            oneTapTokens.put(token, call.param("phone"));
            JsonObject result = new JsonObject();
            result.addProperty("token", token);
            return result;
        });

        route("POST", "/api/auth/umeng/phone", call -> {
            JsonObject request = call.json();
            String phone = oneTapTokens.remove(request.get("token").getAsString());
            if (phone == null) return authResult("", "401", "invalid token");
            return bindPhone(request.get("uniqueId").getAsString(), phone);
        });
        route("POST", "/api/auth/umeng/current-phone", call -> {
            JsonObject request = call.json();
            String phone = oneTapTokens.remove(request.get("token").getAsString());
            String claimed = request.get("phone").getAsString();
            if (phone == null || !phone.equals(claimed)) return authResult(claimed, "401", "phone not confirmed");
            User user = userByUniqueId(request.get("uniqueId").getAsString());
            if (user == null || !phone.equals(user.phone)) return authResult(claimed, "403", "not this account's phone");
            user.phoneVerifyResult = "PASS";
            return authResult(phone, "200", "OK");
        });
        route("POST", "/api/auth/umeng/phone-by-code", call -> {
            String phone = call.param("phone");
            SmsCode code = smsCodes.get(phone);
            if (code == null || code.verifiedAt == null || code.verifiedAt.plusMinutes(PHONE_VERIFIED_MINUTES).isBefore(LocalDateTime.now())) {
                return authResult(phone, "401", "phone not verified by code");
            }
            smsCodes.remove(phone);
            return bindPhone(call.param("uniqueId"), phone);
        });
        route("POST", "/api/auth/mobile", call -> {
            JsonObject request = call.json();
            String phone = oneTapTokens.remove(request.get("accessToken").getAsString());
            JsonObject result = new JsonObject();
            result.addProperty("Code", phone == null ? "isv.INVALID_TOKEN" : "OK");
            result.addProperty("Message", phone == null ? "invalid token" : "OK");
            result.addProperty("RequestId", UUID.randomUUID().toString());
            result.addProperty("Mobile", phone == null ? "" : phone);
            return result;
        });
        route("POST", "/api/auth/fusion/token", call -> {
            String token = UUID.randomUUID().toString();
            fusionTokens.put(token, call.json().get("schemeCode").getAsString());
            JsonObject result = new JsonObject();
            result.addProperty("model", token);
            return result;
        });
        route("POST", "/api/auth/fusion/verify", call -> {
            JsonObject request = call.json();
            User user = userByUniqueId(request.get("uniqueId").getAsString());
            boolean known = fusionTokens.remove(request.get("token").getAsString()) != null && user != null && user.phone != null;
            JsonObject result = new JsonObject();
            result.addProperty("phoneNumber", known ? user.phone : "");
            result.addProperty("verifyResult", known ? "PASS" : "REJECT");
            result.addProperty("phoneScore", known ? 100 : 0);
            if (known) {
                user.phoneVerifyResult = "PASS";
                user.phoneScore = 100;
            }
            return result;
        });
    }

    private JsonObject rewardResponse(String type, int amount, String failReason, LocalDateTime useTime, User user, int times) {
        JsonObject response = new JsonObject();
        response.addProperty("rewardType", type);
        response.addProperty("rewardAmount", amount);
        response.addProperty("failReason", failReason);
        if (useTime != null) response.addProperty("useTime", useTime.format(TIME_FORMAT));
        response.addProperty("userCoinAmount", user.coinBalance);
        response.addProperty("useServiceTimes", times);
        return response;
    }

    private JsonObject reward(User user, JsonObject request) {
        String type = request.get("rewardType").getAsString();
        String opt = request.has("rewardOpt") ? request.get("rewardOpt").getAsString() : "BASE";
        boolean fromAd = "AD".equals(opt);
        String desc = request.has("rewardDesc") ? request.get("rewardDesc").getAsString() : type;
        String uniqueId = request.has("uniqueId") ? request.get("uniqueId").getAsString() : null;
        if (uniqueId != null && user.currentUniqueId != null && !uniqueId.equals(user.currentUniqueId)) {
            return rewardResponse(type, 0, "OTHER_DEVICE_LOGIN", null, user, 0);
        }
        LocalDateTime now = LocalDateTime.now();
        if (type.equals("SIGN_IN") || type.equals("RECOUP_SIGN_IN")) {
            List<LocalDate> signed = signDays.computeIfAbsent(user.id, k -> new ArrayList<>());
            LocalDate day = null;
            if (type.equals("SIGN_IN")) {
                if (!signed.contains(LocalDate.now())) day = LocalDate.now();
            } else {
                for (LocalDate date = weekStart(); date.isBefore(LocalDate.now()); date = date.plusDays(1)) {
                    if (!signed.contains(date)) {
                        day = date;
                        break;
                    }
                }
            }
            if (day == null) return rewardResponse(type, 0, "OUT_DAY_TIMES", null, user, signed.size());
            signed.add(day);
            int coins = signCoins(day.getDayOfWeek().getValue() - 1);
            credit(user, type, coins, desc, fromAd);
            return rewardResponse(type, coins, "SUCCESS", null, user, signed.size());
        }
        if (type.equals("WATCH_MOVIE")) {
            JsonObject item = currentWatchMovieItem(user.id);
            if (item == null) return rewardResponse(type, 0, "OUT_DAY_TIMES", null, user, 0);
            Counter counter = counter(user.id, "WATCH_MOVIE/" + item.get("id").getAsString());
            counter.times++;
            counter.last = now;
            int coins = item.get("roundCoins").getAsInt();
            credit(user, type, coins, desc, fromAd);
            JsonObject response = rewardResponse(type, coins, "SUCCESS", null, user, counter.times);
            JsonObject next = currentWatchMovieItem(user.id);
            if (next == null) {
                item.addProperty("useRounds", counter.times);
                next = item;
            }
            next.remove("id");
            response.add("getCoinsItem", next);
            return response;
        }
        Rule rule = rule(type, opt);
        if (rule == null) return rewardResponse(type, 0, "SYSTEM_ERROR", null, user, 0);
        // a meal, and the video bonus after a shake, treasure box or red-envelope rain, count apart from the base claim
        boolean apart = type.endsWith("_SUBSIDY") || fromAd && rule.bonus;
        Counter counter = counter(user.id, apart ? type + "/" + opt : type);
        if (rule.daysMaxTimes != null && counter.times >= rule.daysMaxTimes) {
            return rewardResponse(type, 0, "OUT_DAY_TIMES", null, user, counter.times);
        }
        if (rule.useInterval > 0 && counter.last != null && now.isBefore(counter.last.plusSeconds(rule.useInterval))) {
            return rewardResponse(type, 0, "NO_INTERVAL_LIMIT", counter.last.plusSeconds(rule.useInterval), user, counter.times);
        }
        int coins;
        if (fromAd) {
            double ecpm = request.has("reward") ? request.get("reward").getAsDouble() : 0;
            // eCPM is in fen per thousand shows: one show earns ecpm / 100000 yuan, paid out in coins.
            long earned = Math.round(ecpm / 100000 * convertRate());
            coins = (int) Math.max(rule.adLower, Math.min(rule.adUpper, earned));
        } else {
            coins = rule.lower + random.nextInt(Math.max(rule.upper - rule.lower, 0) + 1);
        }
        counter.times++;
        counter.last = now;
        credit(user, type, coins, desc, fromAd);
        if (type.equals("UNLOCK_MOVIE")) lastUseServiceTimes.computeIfAbsent(user.id, k -> new HashMap<>()).put("1", now);
        LocalDateTime useTime = rule.useInterval > 0 ? now.plusSeconds(rule.useInterval) : null;
        return rewardResponse(type, coins, "SUCCESS", useTime, user, counter.times);
    }

    private Withdraw withdraw(User user, JsonObject request) {
        JsonObject settings = data.getAsJsonObject("withdraw");
        double amount = request.get("amount").getAsDouble();
        Withdraw withdraw = new Withdraw();
        withdraw.userId = user.id;
        withdraw.orderId = "W" + System.currentTimeMillis() + newCode(4, "0123456789", code -> false);
        withdraw.openId = request.has("openId") ? request.get("openId").getAsString() : "";
        withdraw.payPlatform = request.get("payPlatform").getAsString();
        withdraw.amount = amount;
        withdraw.createTime = LocalDateTime.now();
        withdraw.errorCode = "";
        withdraws.put(withdraw.orderId, withdraw);
        int dayTimes = 0;
        for (Withdraw other : withdraws.values()) {
            if (other.userId.equals(user.id) && other.errorCode.isEmpty() && other.createTime.toLocalDate().equals(LocalDate.now())) dayTimes++;
        }
        double coinValue = (double) user.coinBalance / convertRate();
        String error = amount <= 0 || amount > user.availableBalance + coinValue ? "BALANCE_IS_NOT_ENOUGH"
                : dayTimes > settings.get("dayTimes").getAsInt() ? "OUT_DAY_WITHDRAWAL_COUNT" : null;
        if (error != null) {
            withdraw.status = "FAILED";
            withdraw.errorCode = error;
            withdraw.transDate = withdraw.createTime;
            return withdraw;
        }
        if (user.availableBalance < amount) {
            int coins = (int) Math.ceil((amount - user.availableBalance) * convertRate() - 1e-6);
            user.coinBalance -= coins;
            CoinEntry entry = new CoinEntry();
            entry.userId = user.id;
            entry.rewardType = "COIN_TO_CASH";
            entry.rewardAmount = -coins;
            entry.rewardDesc = "金币兑换现金";
            entry.createTime = LocalDateTime.now();
            coinLedger.add(entry);
            cash(user, "CONVERT_FROM_COIN", (float) coins / convertRate(), "金币转换得到");
        }
        cash(user, "WITHDRAWAL_REQUEST", (float) -amount, "提现申请");
        user.freezeBalance = round2(user.freezeBalance + amount);
        withdraw.status = "WITHDRAWING";
        withdraw.dueAt = withdraw.createTime.plus(settings.get("processMillis").getAsLong(), ChronoUnit.MILLIS);
        return withdraw;
    }

    private JsonObject captain(User owner) {
        List<User> first = new ArrayList<>();
        List<User> second = new ArrayList<>();
        for (User user : users.values()) if (owner.inviteCode.equals(user.parentInviteCode)) first.add(user);
        for (User user : users.values()) {
            for (User member : first) if (member.inviteCode.equals(user.parentInviteCode)) second.add(user);
        }
        double rate = data.get("captainCommissionRate").getAsDouble() / convertRate();
        LocalDate today = LocalDate.now();
        double day = 0, month = 0, quarter = 0, year = 0, lastMonth = 0;
        for (CoinEntry entry : coinLedger) {
            if (entry.rewardAmount <= 0 || first.stream().noneMatch(member -> member.id.equals(entry.userId))) continue;
            LocalDate date = entry.createTime.toLocalDate();
            double income = entry.rewardAmount * rate;
            if (date.equals(today)) day += income;
            if (date.getYear() == today.getYear()) {
                year += income;
                if (date.getMonth() == today.getMonth()) month += income;
                if (date.get(IsoFields.QUARTER_OF_YEAR) == today.get(IsoFields.QUARTER_OF_YEAR)) quarter += income;
            }
            if (date.withDayOfMonth(1).equals(today.withDayOfMonth(1).minusMonths(1))) lastMonth += income;
        }
        JsonObject captain = new JsonObject();
        LocalDateTime since = captains.get(owner.inviteCode);
        if (since != null) {
            captain.addProperty("id", owner.id);
            captain.addProperty("createTime", since.format(TIME_FORMAT));
        }
        captain.addProperty("parent_code", owner.parentInviteCode);
        captain.addProperty("true_name", owner.nickName);
        captain.addProperty("invite_code", owner.inviteCode);
        captain.addProperty("phone", owner.phone);
        captain.addProperty("curr_day_income", round2(day));
        captain.addProperty("curr_month_income", round2(month));
        captain.addProperty("curr_quarter_income", round2(quarter));
        captain.addProperty("curr_year_income", round2(year));
        captain.addProperty("last_month_income", round2(lastMonth));
        captain.addProperty("first_members", first.size());
        captain.addProperty("second_members", second.size());
        return captain;
    }

    private User invite(User user, User inviter) {
        if (inviter == null) throw new HttpError(404, "unknown inviter");
        if (inviter == user) throw new HttpError(400, "own invite code");
        if (user.parentInviteCode != null) throw new HttpError(409, "already invited");
        for (String code = inviter.parentInviteCode; code != null; ) {
            User ancestor = userByInviteCode(code);
            if (ancestor == null) break;
            if (ancestor == user) throw new HttpError(400, "invite loop");
            code = ancestor.parentInviteCode;
        }
        user.parentInviteCode = inviter.inviteCode;
        user.agentid = inviter.id;
        return user;
    }
}
