// Stand-in for the Shiply upgrade configuration (com.tencent.upgrade.bean.UpgradeConfig).
package com.tencent.upgrade.bean;

import com.tencent.upgrade.download.IDownloader;

public class UpgradeConfig {
    private final String appId;
    private final IDownloader customDownloader;

    private UpgradeConfig(Builder builder) {
        appId = builder.appId;
        customDownloader = builder.customDownloader;
    }

    public String getAppId() {
        return appId;
    }

    public IDownloader getCustomDownloader() {
        return customDownloader;
    }

    public static class Builder {
        private String appId;
        private IDownloader customDownloader;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * This stub drops the app key, which the real Shiply builder keeps alongside the app ID.
         */
        public Builder appKey(String appKey) {
            return this;
        }

        public Builder customDownloader(IDownloader downloader) {
            customDownloader = downloader;
            return this;
        }

        public UpgradeConfig build() {
            return new UpgradeConfig(this);
        }
    }
}
