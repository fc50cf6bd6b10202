/*
 * Initialises the DJX drama SDK from a settings file and reports the start result to the
 * MainViewModel. init must come before start; the start callback sets the view model's initialised
 * flag and, on success, also requests loading of the main and top content.
 */
package com.talsania.drama.sdk.drama

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.djx.DJXToastType
import com.bytedance.sdk.djx.IDJXToastController
import com.talsania.drama.viewmodel.MainViewModel

val isSdkInitialized = MutableLiveData<Boolean>(false)

fun initCsjDjSdk(context: Context, mainViewModel: MainViewModel) {
    DJXSdk.init(
        context,
        "SDK_Setting_5620389.json",
        DJXSdkConfig.Builder()
            .debug(true) // 是否开启调试模式
            .toastController(getToastController())
            .build()
    )

    // The result arrives through this callback, so callers cannot assume the SDK is ready when
    // initCsjDjSdk returns.
    DJXSdk.start { success, msg ->
        if (success) {
            Log.d("initCsjMediationAdSdk", "CjsDjSdk init success")
            mainViewModel.setIsDramaSdkInitialized(true)
            mainViewModel.setLoadMainContent(true)
            mainViewModel.setReloadTopContent(true)
        } else {
            Log.d("initCsjMediationAdSdk", "CjsDjSdk init faild: $msg")
            mainViewModel.setIsDramaSdkInitialized(false)
        }
    }
}

/**
 * toast 管理器
 */
fun getToastController(): IDJXToastController {
    return object : IDJXToastController {
        override fun onToast(
            activity: Context?,
            content: String?,
            type: DJXToastType?
        ): Boolean {
            // Every toast request gets the same false answer; the context, content and type are
            // never read.
            return false
        }
    }
}
