// Stand-in for the Shiply HTTP downloader (com.tencent.upgrade.download.DefaultDownLoader): a real
// HTTP download on a worker thread, with progress as a fraction and an MD5 check of the result.
package com.tencent.upgrade.download;

import com.tencent.upgrade.callback.DownloadListener;
import com.tencent.upgrade.thread.ThreadManager;
import com.tencent.upgrade.util.FileUtils;
import com.tencent.upgrade.util.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultDownLoader implements IDownloader {
    @Override
    public void download(final String url, final long size, final String filePath, final String md5, final DownloadListener listener) {
        ThreadManager.getInstance().executeTask(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                long total = connection.getContentLengthLong() > 0 ? connection.getContentLengthLong() : size;
                FileUtils.createFile(filePath);
                long read = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(filePath)) {
                    byte[] buffer = new byte[16384];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        read += n;
                        if (total > 0) listener.onProcessUpdate(Math.min(1f, (float) read / total));
                    }
                }
                if (md5 != null && !md5.isEmpty() && !Md5Utils.checkFileMd5(filePath, md5)) {
                    new File(filePath).delete();
                    throw new IOException("MD5 of " + url + " is not " + md5);
                }
                listener.onDownloadFinish(filePath);
            } catch (IOException e) {
                listener.onFail(e);
            }
        });
    }
}
