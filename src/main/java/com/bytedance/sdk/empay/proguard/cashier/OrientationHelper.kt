/*
 * Follows the device's physical rotation through an OrientationEventListener and, in one mode,
 * sets the attached activity's requested screen orientation to match it. One shared instance holds
 * a weak reference to the activity, the listener, the orientation it last requested and an
 * optional callback. attach must run before any sensor readings arrive, and setOrientationMode(2)
 * turns on the following. Every reading goes to onOrientationChanged, and onOrientationSet is
 * called after each new orientation request.
 */
package com.bytedance.sdk.empay.proguard.cashier

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import com.bytedance.sdk.empay.proguard.result.DisplayUtils
import java.lang.ref.WeakReference

class OrientationHelper {
    /**
     * Weak, so the shared instance does not keep a finished activity alive; it is replaced on each
     * attach.
     */
    private var activityRef: WeakReference<Activity?>? = null
    private var orientationListener: OrientationEventListener? = null
    /**
     * The orientation this helper last requested, starting at portrait. Each branch compares
     * against it, so repeated readings in the same range cause no new request.
     */
    private var currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    private var callback: OrientationCallback? = null
    /**
     * Only 2 lets readings change the orientation; with the default 0, readings are only forwarded
     * to the callback.
     */
    private var orientationMode = 0
    
    companion object {
        private val instance = OrientationHelper()
        
        @JvmStatic
        fun getInstance() = instance
    }
    
    fun setCallback(callback: OrientationCallback?) {
        this.callback = callback
    }
    
    fun setOrientationMode(mode: Int) {
        this.orientationMode = mode
    }
    
    fun attach(activity: Activity) {
        activityRef = WeakReference(activity)
        // The listener is built once and reused. It reads activityRef on every event, so it acts
        // on the activity attached most recently.
        if (orientationListener == null) {
            createOrientationListener()
        }
        orientationListener?.enable()
    }
    
    private fun createOrientationListener() {
        val activity = activityRef?.get() ?: return
        orientationListener = object : OrientationEventListener(activity) {
            override fun onOrientationChanged(orientationDegrees: Int) {
                // Once the attached activity is gone the listener turns itself off; attach enables it again.
                val attached = activityRef?.get()
                if (attached == null || attached.isFinishing || attached.isDestroyed) {
                    disable()
                    return
                }
                handleOrientationChange(orientationDegrees)
            }
        }
    }
    
    fun handleOrientationChange(degrees: Int) {
        callback?.onOrientationChanged(degrees)
        
        // 只有模式 2 才跟随传感器调整方向
        if (orientationMode != 2) {
            return
        }
        
        // For example, 30 or 350 gives portrait, 90 gives reverse landscape, 180 gives reverse
        // portrait and 270 gives landscape. -1 is the listener's value for an unknown orientation.
        when (degrees) {
            in 0..45, in 316..Int.MAX_VALUE -> {
                if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    // If the activity is already gone, currentOrientation still changes but no
                    // request or callback is made.
                    activityRef?.get()?.let {
                        it.requestedOrientation = currentOrientation
                        callback?.onOrientationSet(currentOrientation)
                    }
                }
            }
            in 46..135 -> {
                if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    activityRef?.get()?.let {
                        it.requestedOrientation = currentOrientation
                        callback?.onOrientationSet(currentOrientation)
                    }
                }
            }
            in 136..225 -> {
                if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    activityRef?.get()?.let {
                        it.requestedOrientation = currentOrientation
                        callback?.onOrientationSet(currentOrientation)
                    }
                }
            }
            in 226..315 -> {
                if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    activityRef?.get()?.let {
                        it.requestedOrientation = currentOrientation
                        callback?.onOrientationSet(currentOrientation)
                    }
                }
            }
            -1 -> {
                // 方向未知时按屏幕宽高决定横竖屏
                activityRef?.get()?.let {
                    val width = DisplayUtils.getScreenWidth(it)
                    val height = DisplayUtils.getScreenHeight(it)
                    // When wider than tall, only portrait is switched to landscape, and a reverse
                    // orientation is kept. When taller than wide, portrait is requested and
                    // reported even if it is already current.
                    if (width >= height) {
                        if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            it.requestedOrientation = currentOrientation
                            callback?.onOrientationSet(currentOrientation)
                        }
                    } else {
                        currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        it.requestedOrientation = currentOrientation
                        callback?.onOrientationSet(currentOrientation)
                    }
                }
            }
            else -> {
                // Negative values other than -1 land here and are treated as portrait.
                if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    activityRef?.get()?.let {
                        it.requestedOrientation = currentOrientation
                        callback?.onOrientationSet(currentOrientation)
                    }
                }
            }
        }
    }
    
    interface OrientationCallback {
        fun onOrientationChanged(degrees: Int)
        fun onOrientationSet(orientation: Int)
    }
    
    
    /**
     * Returns the helper's own last request, not a value read back from the activity.
     */
    fun getCurrentOrientation(): Int = currentOrientation
    
}
