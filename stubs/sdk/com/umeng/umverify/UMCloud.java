// Stand-in for the Umeng cloud behind the sign-in SDKs: HTTP calls to the stand-in server named by the
// system property drama.api.base (POST /umeng/sms/send, GET /umeng/sms/inbox, POST /umeng/sms/verify,
// POST /umeng/verify/token), made off the main thread with the answer posted back to it.
package com.umeng.umverify;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class UMCloud {
    public interface Answer {
        void onAnswer(JSONObject result, String error);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UMCloud() {
    }

    public static void call(final String method, final String path, final String phone, final String code, final Answer answer) {
        new Thread(() -> {
            JSONObject result = null;
            String error;
            String base = System.getProperty("drama.api.base");
            try {
                if (base == null || base.isEmpty()) throw new IOException("no Umeng cloud address (system property drama.api.base)");
                Uri.Builder uri = Uri.parse(base.endsWith("/") ? base : base + "/").buildUpon().appendEncodedPath(path).appendQueryParameter("phone", phone);
                if (code != null) uri.appendQueryParameter("code", code);
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                int status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                String text = body.toString(StandardCharsets.UTF_8.name());
                if (status >= 400) throw new IOException("HTTP " + status + " " + text);
                result = new JSONObject(text);
                error = null;
            } catch (Exception e) {
                error = e.getMessage();
            }
            final JSONObject answered = result;
            final String failure = error;
            MAIN.post(() -> answer.onAnswer(answered, failure));
        }, "umeng-cloud").start();
    }
}
