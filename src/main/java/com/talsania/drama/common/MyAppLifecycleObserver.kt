/*
 * Tracks time in the background: onStop stamps the time and passes the current route to
 * MainViewModel, and onStart measures the gap and, after ten minutes or more, navigates to the
 * splash screen while popping the current route off the back stack.
 */
package com.talsania.drama.common

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import com.talsania.drama.navigation.Screen
import com.talsania.drama.viewmodel.MainViewModel

class MyAppLifecycleObserver(
    private val navController: NavController,
    private val mainViewModel: MainViewModel
) : DefaultLifecycleObserver {

    /**
     * Starts at construction time, so an onStart before any onStop measures from when the observer
     * was created.
     */
    private var backgroundTime: Long = System.currentTimeMillis()

    override fun onStop(owner: LifecycleOwner) {
        Log.d("MyAppLifecycleObserver", "onStop")
        backgroundTime = System.currentTimeMillis() // 退后台时，记录时间

        // 拿到当前路由并存入 ViewModel
        val currentRoute =
            navController.currentBackStackEntry?.destination?.route
        currentRoute?.let {
            mainViewModel.setLastKnownRoute(it)
        }

    }

    override fun onStart(owner: LifecycleOwner) {
        Log.d("MyAppLifecycleObserver", "onStart")
        Log.d("MyAppLifecycleObserver", "backgroundTime：$backgroundTime")
        val timeAway = System.currentTimeMillis() - backgroundTime
        // Reset right after measuring so a later onStart without an onStop in between does not
        // reuse the old stamp.
        backgroundTime = System.currentTimeMillis()

        // 打印当前和上一个路由
        val currentEntry = navController.currentBackStackEntry
        val previousEntry = navController.previousBackStackEntry
        Log.d("NavBackStack", "Current Route: ${currentEntry?.destination?.route}")
        Log.d("NavBackStack", "Previous Route: ${previousEntry?.destination?.route}")

        // 判断离开时间
        if (timeAway >= 10 * 60 * 1000) {
            val currentRoute =
                currentEntry?.destination?.route ?: ""
            handleTimeExceeded(currentRoute)
        }
    }

    private fun handleTimeExceeded(route: String) {
        Log.d("MyAppLifecycleObserver", "handleTimeExceeded")
        navController.navigate(Screen.Splash.route) {
            popUpTo(route) { inclusive = true } // 弹出至当前路由（含当前路由）
        }
    }
}
