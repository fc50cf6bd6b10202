// Stand-in for the Shiply downloader interface (com.tencent.upgrade.download.IDownloader).
package com.tencent.upgrade.download;

import com.tencent.upgrade.callback.DownloadListener;

public interface IDownloader {
    void download(String url, long size, String filePath, String md5, DownloadListener listener);
}
