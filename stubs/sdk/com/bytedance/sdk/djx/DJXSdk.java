// Stand-in for the short-drama SDK entry (com.bytedance.sdk.djx.DJXSdk): a local catalogue and plain player widgets.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

public final class DJXSdk {
    public interface StartListener {
        void onStartComplete(boolean success, String message);
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final DJXCatalogue CATALOGUE = new DJXCatalogue();
    private static final IDJXWidgetFactory FACTORY = new IDJXWidgetFactory() {
        @Override
        public IDJXWidget createDraw(DJXWidgetDrawParams params) {
            return DJXPlayerWidget.draw(CATALOGUE, params);
        }

        @Override
        public IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params) {
            return DJXPlayerWidget.detail(CATALOGUE, params);
        }
    };
    private static Context context;
    private static DJXSdkConfig config;

    private DJXSdk() {
    }

    /**
     * The settingFile argument is ignored here, unlike the SDK, which reads its setup from that
     * settings file.
     */
    public static void init(Context appContext, String settingFile, DJXSdkConfig sdkConfig) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        config = sdkConfig;
    }

    public static void start(final StartListener listener) {
        MAIN.post(() -> {
            String error = context == null ? "DJXSdk.init was not called" : CATALOGUE.load(context);
            if (listener != null) listener.onStartComplete(error == null, error == null ? "success" : error);
        });
    }

    public static boolean isStartSuccess() {
        return CATALOGUE.isLoaded();
    }

    public static IDJXService service() {
        return CATALOGUE;
    }

    public static IDJXWidgetFactory factory() {
        return FACTORY;
    }

    static boolean toast(Context toastContext, String content, DJXToastType type) {
        IDJXToastController controller = config == null ? null : config.getToastController();
        return controller != null && controller.onToast(toastContext, content, type);
    }
}
