/*
 * Receives the result of a drama request and leaves the splash screen in every case. Errors and
 * empty results go straight to Home, while a non-empty result goes to Home and then opens the
 * first drama. Both navigation options used here pop the Splash route inclusively, so Back never
 * returns to it.
 */
package com.talsania.drama.ui.splash

import android.util.Log

import androidx.navigation.NavController

import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.talsania.drama.navigation.Screen
import com.talsania.drama.sdk.drama.createOnDramaItemClick
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel

internal class SplashDramaCallback(
    private val navController: NavController,
    private val mainViewModel: MainViewModel,
    private val dramaViewModel: DramaViewModel
) : IDJXService.IDJXDramaCallback {
    override fun onError(code: Int, msg: String?) {
        // 请求失败直接跳转到home并退出splash；
        navController.navigate(Screen.Home.route, SplashErrorNavOptions)
        Log.d("SplashScreen", "onError: $msg")
    }

    override fun onSuccess(
        dataList: List<DJXDrama>?,
        info: Map<String, Any>?
    ) {
        Log.d("SplashScreen", "onSuccess: ${dataList?.size}")
        // An empty or null list goes to home and opens nothing.
        if (dataList.isNullOrEmpty()) {
            navController.navigate(Screen.Home.route, SplashSuccessNavOptions)
            return
        }

        // The click handler is built before navigating but called after it, so the first drama
        // opens with Home already on the back stack.
        val openDramaFunc = createOnDramaItemClick(
            mainViewModel,
            dramaViewModel = dramaViewModel,
            navController = navController
        )
        // 先跳转到home并退出splash；
        navController.navigate(
            Screen.Home.route, SplashSuccessNavOptions
        )

        // 请求成功跳转到第一个剧集；
        openDramaFunc(
            dataList[0], 0f, 0f
        )
    }

}
