// Stand-in for the ByteDance AppLog instance (com.bytedance.applog.IAppLogInstance).
package com.bytedance.applog;

public interface IAppLogInstance {
    String getAppId();
}
