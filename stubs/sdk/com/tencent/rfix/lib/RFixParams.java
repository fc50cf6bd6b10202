// Stand-in for the Tencent RFix patch-service parameters (com.tencent.rfix.lib.RFixParams).
package com.tencent.rfix.lib;

import java.util.HashMap;
import java.util.Map;

public class RFixParams {
    private final String appId;
    private final String appKey;
    private final Map<String, String> customProperties = new HashMap<>();
    private String appVersion;
    private String deviceId;
    private String deviceManufacturer;
    private String deviceModel;
    private String userId;

    public RFixParams(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public RFixParams setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public RFixParams setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public RFixParams setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
        return this;
    }

    public RFixParams setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
    }

    public RFixParams setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public RFixParams setCustomProperty(String key, String value) {
        customProperties.put(key, value);
        return this;
    }
}
