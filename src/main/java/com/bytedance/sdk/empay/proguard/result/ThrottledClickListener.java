/*
 * Turns view clicks into a throttled pipeline: onClick accepts a click only while the static
 * enabled flag is set, clears the flag, and schedules it to be set again after this listener's
 * interval. It then runs the registered handlers in order, calls doClick unless an interceptor
 * stopped the chain, and always runs the final handler. Because the flag is static, one accepted
 * click blocks clicks on every ThrottledClickListener until the delay passes. Handlers are added
 * by chaining intercept, next and onFinally, which each return this.
 */
package com.bytedance.sdk.empay.proguard.result;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 防止重复快速点击
 * 默认间隔时长：500毫秒
 * 功能：
 * 1、防止二次点击
 * 2、允许添加拦截器与处理者，按注册顺序依次执行
 * 3、拦截器可决策是否拦截doClick()的执行
 * 4、Final点击事件：即使拦截器已经拦截了doClick()的执行，也会继续回调onFinally()中设置的事件
 * <p>
 * 使用步骤
 * 1、实现该抽象类
 * 2、实现doClick(v)方法执行点击逻辑
 * 3、通过intercept()、next()、onFinally()链式添加拦截器、处理者和最终事件
 */
@SuppressWarnings("unused")
public abstract class ThrottledClickListener implements View.OnClickListener {

    /**
     * 启用标记
     */
    static boolean enabled = true;

    static final long DEFAULT_INTERVAL = 500;

    /**
     * One shared Runnable that only sets the flag, so whichever view posts it, it unlocks clicks
     * for all listeners.
     */
    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    private long interval = DEFAULT_INTERVAL;

    private ThrottledClickListener.ClickHandler finalHandler;

    /**
     * Holds next actions and interceptors together in registration order; stays null until
     * intercept or next is first called.
     */
    private List<ThrottledClickListener.ClickHandler> interceptorHandlers;

    public ThrottledClickListener() {
        this(DEFAULT_INTERVAL);
    }

    /**
     * @param interval 间隔时长，单位毫秒
     */
    public ThrottledClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            // Posted before any handler runs, so an exception from doClick or a handler still lets
            // clicks resume. With an interval of 500, a click at 0 ms runs, one at 300 ms is
            // ignored and one at 600 ms runs.
            v.postDelayed(ENABLE_AGAIN, interval);
            if (handleInterceptor(v)) {
                // 执行项目中的点击逻辑
                doClick(v);
            }
            onFinal(v);
        }
    }

    /**
     * 项目中使用的点击事件
     *
     * @param v {@link View}
     */
    public abstract void doClick(View v);

    /**
     * @return 间隔时长，单位毫秒
     */
    public long getInterval() {
        return interval;
    }

    /**
     * @param interval 设置间隔时长，单位毫秒
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * @return 是否启用
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * @param isEnabled 设置启用状态
     */
    public static void setEnabled(boolean isEnabled) {
        // Setting false blocks all clicks until it is set true again or an already posted
        // re-enable runs.
        enabled = isEnabled;
    }

    /**
     * 处理拦截者们
     */
    private boolean handleInterceptor(View v) {
        // Returning true lets doClick run.
        if (interceptorHandlers == null) {
            return true;
        }
        for (ThrottledClickListener.ClickHandler handler : interceptorHandlers) {
            if (handler == null) {
                continue;
            }
            // 处理可确定执行的扩展逻辑
            if (!(handler instanceof ThrottledClickListener.ClickInterceptor)) {
                handler.handle(v);
            } else if (((ThrottledClickListener.ClickInterceptor) handler).shouldIntercept(v)) {
                // 如果有任何一个拦截器提出拦截需求，跳出，终止流程
                handler.handle(v);
                return false;
            }
        }
        return true;
    }

    /**
     * 最终会执行的事件
     *
     * @param v {@link View}
     */
    private void onFinal(View v) {
        if (finalHandler != null) {
            finalHandler.handle(v);
        }
    }

    /**
     * 添加拦截器
     * 注意：如果doClick()已经被阻拦，onFinally()设置的事件也会接着执行
     */
    public ThrottledClickListener intercept(ThrottledClickListener.ClickInterceptor interceptor) {
        // The list is created even for a null interceptor, which is otherwise ignored.
        if (this.interceptorHandlers == null) {
            this.interceptorHandlers = new ArrayList<>();
        }
        if (interceptor != null) {
            this.interceptorHandlers.add(interceptor);
        }
        return this;
    }

    /**
     * 添加处理者
     */
    public ThrottledClickListener next(final Function1<View, Unit> action) {
        if (this.interceptorHandlers == null) {
            this.interceptorHandlers = new ArrayList<>();
        }
        if (action != null) {
            this.interceptorHandlers.add(new ThrottledClickListener.ClickHandler() {
                @Override
                public void handle(View v) {
                    action.invoke(v);
                }
            });
        }
        return this;
    }

    /**
     * 最终会执行的事件
     */
    public ThrottledClickListener onFinally(final Function1<View, Unit> action) {
        // A null action keeps any earlier final handler, and a non-null one replaces it because
        // only one is stored.
        if (action != null) {
            this.finalHandler = new ThrottledClickListener.ClickHandler() {
                @Override
                public void handle(View v) {
                    action.invoke(v);
                }
            };
        }
        return this;
    }

    /**
     * 点击处理者
     */
    private interface ClickHandler {

        /**
         * 处理可做点击处理的代码块
         *
         * @param v {@link View}
         */
        void handle(View v);

    }

    /**
     * 拦截器
     * 不拦截的情况下
     * 会按照拦截者注册的依次执行
     * 一条拦截，所有拦截全部失效
     */
    public interface ClickInterceptor extends ThrottledClickListener.ClickHandler {

        /**
         * 当前条件下要不要拦截
         *
         * @param v {@link View}
         * @return 是否拦截
         */
        boolean shouldIntercept(View v);

    }
}
