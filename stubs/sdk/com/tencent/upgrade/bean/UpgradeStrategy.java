// Stand-in for the Shiply upgrade strategy (com.tencent.upgrade.bean.UpgradeStrategy).
package com.tencent.upgrade.bean;

public class UpgradeStrategy {
    public static class ClientInfo {
        private final String title;
        private final String description;

        public ClientInfo(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }

    private final ClientInfo clientInfo;
    private final ApkBasicInfo apkBasicInfo;

    public UpgradeStrategy(ClientInfo clientInfo, ApkBasicInfo apkBasicInfo) {
        this.clientInfo = clientInfo;
        this.apkBasicInfo = apkBasicInfo;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public ApkBasicInfo getApkBasicInfo() {
        return apkBasicInfo;
    }

    @Override
    public String toString() {
        return "UpgradeStrategy{" + clientInfo.title + ", " + apkBasicInfo.getVersionName() + "}";
    }
}
