// Stand-in for the Shiply upgrade manager (com.tencent.upgrade.core.UpgradeManager): the check asks the
// stand-in server (system property drama.api.base, GET api/app/version) for the latest version; the
// download runs the first-commit handler chain (diff, full package) and then installs.
package com.tencent.upgrade.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.shiply.processor.DiffPkgHandler;
import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.bean.DiffPkgInfo;
import com.tencent.upgrade.bean.UpgradeConfig;
import com.tencent.upgrade.bean.UpgradeStrategy;
import com.tencent.upgrade.callback.UpgradeStrategyRequestCallback;
import com.tencent.upgrade.download.DefaultDownLoader;
import com.tencent.upgrade.download.IDownloader;
import com.tencent.upgrade.thread.ThreadManager;
import com.tencent.upgrade.util.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class UpgradeManager {
    public static final int ERROR_NOT_INIT = 1;
    public static final int ERROR_REQUEST = 2;
    private static final String TAG = "UpgradeManager";
    private static final UpgradeManager INSTANCE = new UpgradeManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private UpgradeConfig config;
    private volatile UpgradeStrategy strategy;

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, UpgradeConfig config) {
        this.context = context;
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public IDownloader getDownloader() {
        return config != null && config.getCustomDownloader() != null ? config.getCustomDownloader() : new DefaultDownLoader();
    }

    public long getCurrentVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public int getCurrentBuildNo() {
        return 0;
    }

    public void checkUpgrade(boolean manual, Map<String, String> extra, final UpgradeStrategyRequestCallback callback) {
        final String base = System.getProperty("drama.api.base");
        if (context == null || base == null || base.isEmpty()) {
            main.post(() -> callback.onFail(ERROR_NOT_INIT, context == null ? "UpgradeManager.init was not called" : "no upgrade server (system property drama.api.base)"));
            return;
        }
        ThreadManager.getInstance().executeTask(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL((base.endsWith("/") ? base : base + "/") + "api/app/version").openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + connection.getResponseCode());
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                }
                JSONObject latest = new JSONObject(body.toString(StandardCharsets.UTF_8.name()));
                JSONObject diff = latest.optJSONObject("diff");
                ApkBasicInfo apk = new ApkBasicInfo(latest.getString("versionName"), latest.getLong("versionCode"), latest.getString("downloadUrl"),
                        latest.getString("md5"), latest.optLong("size"),
                        diff == null ? null : new DiffPkgInfo(diff.getString("downloadUrl"), diff.optLong("size"), diff.getString("md5"), diff.getString("baseMd5")));
                if (apk.getVersionCode() <= getCurrentVersionCode()) {
                    main.post(callback::onReceivedNoStrategy);
                    return;
                }
                final UpgradeStrategy found = new UpgradeStrategy(new UpgradeStrategy.ClientInfo("发现新版本 " + apk.getVersionName(), latest.optString("description")), apk);
                strategy = found;
                main.post(() -> callback.onReceiveStrategy(found));
            } catch (Exception e) {
                LogUtil.e(TAG, "upgrade check failed: " + e);
                main.post(() -> callback.onFail(ERROR_REQUEST, String.valueOf(e.getMessage())));
            }
        });
    }

    public void startDownload() {
        final UpgradeStrategy current = strategy;
        if (current == null) {
            LogUtil.e(TAG, "startDownload without a received strategy");
            return;
        }
        final DiffPkgHandler diff = new DiffPkgHandler();
        FullPkgHandler full = new FullPkgHandler();
        diff.setNextHandler(full);
        full.setNextHandler(new ApkInstallHandler());
        ThreadManager.getInstance().executeTask(() -> diff.process(new AbsApkInfoHandler.ProcessContext(current.getApkBasicInfo(), false, null, null)));
    }
}
