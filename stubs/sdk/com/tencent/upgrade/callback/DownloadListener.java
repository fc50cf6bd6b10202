// Stand-in for the Shiply download callbacks (com.tencent.upgrade.callback.DownloadListener).
package com.tencent.upgrade.callback;

public interface DownloadListener {
    void onDownloadFinish(String filePath);

    void onFail(Exception e);

    void onProcessUpdate(float percent);
}
