/*
 * Switches an activity between opaque and translucent window modes by calling hidden Activity
 * methods through reflection, returning whether the switch ran. The from-translucent path first
 * probes every member the reverse direction would need. The to-translucent path probes only
 * convertFromTranslucent, then finds the platform's listener interface among Activity's nested
 * classes, builds a dynamic proxy for it, and passes it along with the activity's current options.
 * Any exception along the way yields false instead of propagating.
 */
package com.android.ttcjpaysdk.base.theme;

import android.app.Activity;
import android.app.ActivityOptions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ActivityTranslucentHelper {
    public static boolean tryConvertFromTranslucent(Activity activity) {
        // Requires the whole to-translucent set of members, so a device that has only
        // convertFromTranslucent still gets false here.
        if (!canConvertToTranslucent(activity)) return false;
        try {
            Method convertFromTranslucent = Activity.class.getDeclaredMethod("convertFromTranslucent");
            convertFromTranslucent.setAccessible(true);
            convertFromTranslucent.invoke(activity);
        } catch (Throwable t) {
            // 反射的方式永远也不要相信它是一定会成功的
            return false;
        }
        return true;
    }

    public static boolean tryConvertToTranslucent(Activity activity) {
        // Only this one member is checked; a missing listener class or method still fails later
        // and the catch below turns that into false.
        if (!hasConvertFromTranslucent(activity)) {
               return false;
        }
        try {
            Class<?> translucentConversionListenerClazz = null;
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            // Matches on a substring of the simple name; if several nested classes match, the last
            // in the returned order wins, and if none match the class stays null and proxy
            // creation below throws.
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }

            // Built with a null callback, so when the platform reports completion the handler has
            // nothing to notify.
            ListenerProxyHandler listenerHandler = new ListenerProxyHandler(null);
            Object listenerObject = Proxy.newProxyInstance(Activity.class.getClassLoader(), new Class[]{translucentConversionListenerClazz}, listenerHandler);

            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);

            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, listenerObject, options);
        } catch (Throwable t) {
            // 反射的方式永远也不要相信它是一定会成功的
            return false;
        }
        return true;
    }

    private static boolean hasConvertFromTranslucent(Activity activity) {
        try {
            Method convertFromTranslucent = Activity.class.getDeclaredMethod("convertFromTranslucent");
            return true;
        } catch (Throwable t) {
        }
        return false;
    }

    private static boolean canConvertToTranslucent(Activity activity) {
        try {
            Method convertFromTranslucent = Activity.class.getDeclaredMethod("convertFromTranslucent");
            Class<?> translucentConversionListenerClazz = null;
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            // This probe really invokes getActivityOptions on the activity, not just looks it up.
            Object options = getActivityOptions.invoke(activity);
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            return true;
        } catch (Throwable t) {
        }
        return false;
    }

    private static class ListenerProxyHandler implements InvocationHandler {
        private TranslucentCallback listener;

        ListenerProxyHandler(TranslucentCallback listener) {
            this.listener = listener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                // The first argument is read as a boolean; a null or non-boolean argument is
                // swallowed by the catch, and every call returns null.
                boolean opaque = (boolean) args[0];
                if (opaque) {
                    if (listener != null)
                        listener.onConversionComplete();
                }
            }catch (Exception e){
            }
            return null;
        }
    }

    public interface TranslucentCallback {
        public void onConversionComplete();
    }
}
