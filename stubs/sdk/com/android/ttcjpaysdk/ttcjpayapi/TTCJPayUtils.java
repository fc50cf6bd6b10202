// Stand-in for the CJPay SDK entry (com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils): billing, plain.
// execute() opens the stand-in cashier counter, which answers the observer unpaid when the user leaves it.
// Only a test may call setPaidByTest(true); then execute() tells the merchant's notify_url (from the
// request params) that the trade is paid and answers success, as a paying user would.
package com.android.ttcjpaysdk.ttcjpayapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.ttcjpaysdk.base.HostInfo;
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TTCJPayUtils {
    private static final TTCJPayUtils INSTANCE = new TTCJPayUtils();
    private static volatile boolean paidByTest;

    private Context context;
    private String aid;
    private String did;
    private int serverType;
    private String boeEnv;
    private TTCJPayMonitor monitor;
    private boolean usingGecko;
    private boolean usingTTNet;
    private boolean initialized;
    private Map<String, String> requestParams = new HashMap<>();
    private Map<String, String> riskInfoParams = new HashMap<>();
    private TTCJPayObserver observer;

    public static TTCJPayUtils getInstance() {
        return INSTANCE;
    }

    /** For tests only: a paying user instead of one who leaves the cashier. */
    public static void setPaidByTest(boolean paid) {
        paidByTest = paid;
    }

    /** Whether a test set the payment paid; the runtime answers unpaid otherwise. */
    public static boolean isPaidByTest() {
        return paidByTest;
    }

    public TTCJPayUtils setContext(Context context) {
        this.context = context;
        return this;
    }

    public TTCJPayUtils setAid(String aid) {
        this.aid = aid;
        return this;
    }

    public TTCJPayUtils setDid(String did) {
        this.did = did;
        return this;
    }

    public TTCJPayUtils setServerType(int serverType) {
        this.serverType = serverType;
        return this;
    }

    public TTCJPayUtils setBoeEnv(String boeEnv) {
        this.boeEnv = boeEnv;
        return this;
    }

    /**
     * Nothing in this stub ever calls the stored monitor, whereas the CJPay SDK sends its own
     * monitoring events to this host hook.
     */
    public TTCJPayUtils setMonitor(TTCJPayMonitor monitor) {
        this.monitor = monitor;
        return this;
    }

    public TTCJPayUtils setIsUsingGecko(boolean usingGecko) {
        this.usingGecko = usingGecko;
        return this;
    }

    public TTCJPayUtils setIsUsingTTNet(boolean usingTTNet) {
        this.usingTTNet = usingTTNet;
        return this;
    }

    public void init() {
        if (context == null) {
            throw new IllegalStateException("TTCJPayUtils: setContext before init");
        }
        HostInfo.applicationContext = context.getApplicationContext();
        HostInfo.aid = aid;
        HostInfo.did = did;
        HostInfo.deviceId = did;
        initialized = true;
    }

    public TTCJPayUtils setRequestParams(Map<String, String> params) {
        requestParams = params == null ? new HashMap<>() : new HashMap<>(params);
        return this;
    }

    public TTCJPayUtils setRiskInfoParams(Map<String, String> params) {
        riskInfoParams = params == null ? new HashMap<>() : new HashMap<>(params);
        return this;
    }

    public TTCJPayUtils setObserver(TTCJPayObserver observer) {
        this.observer = observer;
        return this;
    }

    public void execute() {
        if (!initialized) {
            throw new IllegalStateException("TTCJPayUtils: init before execute");
        }
        final TTCJPayObserver target = observer;
        final Map<String, String> params = requestParams;
        final Handler main = new Handler(Looper.getMainLooper());
        if (!paidByTest) {
            context.startActivity(new Intent(context, CJPayCounterActivity.class)
                    .putExtra(CJPayCounterActivity.EXTRA_REQUEST_PARAMS, new HashMap<>(params))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        // Unlike the CJPay cashier, this path shows no page at all; the observer hears
        // CODE_SUCCESS on the main looper only after the notice POST has returned or failed.
        new Thread(() -> {
            notifyPaid(params.get("notify_url"), params.get("trade_no"));
            main.post(() -> answer(target, TTCJPayResult.CODE_SUCCESS, params));
        }, "cjpay-stand-in").start();
    }

    /** The observer of the payment under way, or null. */
    public TTCJPayObserver getObserver() {
        return observer;
    }

    public void releaseAll() {
        observer = null;
        requestParams = new HashMap<>();
        riskInfoParams = new HashMap<>();
    }

    private static void answer(TTCJPayObserver target, int code, Map<String, String> params) {
        if (target == null) {
            return;
        }
        Map<String, String> info = new HashMap<>();
        info.put("trade_no", params.get("trade_no"));
        target.onPayCallback(new TTCJPayResult(code, info));
    }

    private static void notifyPaid(String notifyUrl, String tradeNo) {
        if (notifyUrl == null || tradeNo == null) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("trade_no=" + URLEncoder.encode(tradeNo, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception ignored) {
            // The gateway's notice is lost; the merchant's order stays unpaid.
        }
    }
}
