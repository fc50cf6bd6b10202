// Stand-in for the Tencent RFix loader application (com.tencent.rfix.loader.app.RFixProxyApplication):
// creates the real application class it is named by reflection and hands on attachBaseContext,
// onCreate and the other application callbacks. No patch is loaded.
package com.tencent.rfix.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.lang.reflect.Method;

public class RFixProxyApplication extends Application {
    private final String applicationClassName;
    private Application realApplication;

    /**
     * loaderClassName is ignored, so no RFix loader runs; the real proxy uses that class to load
     * patches before it starts the application.
     */
    public RFixProxyApplication(String applicationClassName, String loaderClassName) {
        this.applicationClassName = applicationClassName;
    }

    public Application getRealApplication() {
        return realApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            realApplication = (Application) Class.forName(applicationClassName, false, getClassLoader()).getConstructor().newInstance();
            Method attach = Application.class.getDeclaredMethod("attach", Context.class);
            attach.setAccessible(true);
            attach.invoke(realApplication, base);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot start application " + applicationClassName, e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        realApplication.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        realApplication.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        realApplication.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        realApplication.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        realApplication.onTerminate();
    }
}
