/*
 * Runs the app's ad flow on TTAdSdk mediation. It starts the ad SDK and then the drama SDK, and it
 * loads a splash ad whose outcome decides where the app goes after the Splash route. It also loads
 * a full-screen video ad and shows it as soon as it is cached. When either ad is shown, the
 * winning ecpm and network name are read from the ad's mediation manager, stored on MainViewModel
 * as a RewardRequest, and then getCurrentReward is called. Every exit from the splash flow pops
 * Splash inclusively, so Back never returns to it.
 */
package com.talsania.drama.sdk.ad

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.config.SPLASH_AD_ID
import com.talsania.drama.data.model.RewardOptEnum
import com.talsania.drama.data.model.RewardRequest
import com.talsania.drama.data.model.WelfareSettingsRewardTypeEnum
import com.talsania.drama.navigation.Screen
import com.talsania.drama.sdk.drama.createOnDramaItemClick
import com.talsania.drama.sdk.drama.initCsjDjSdk
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel

/**
 * Private backing flag that starts as false and is reachable only through isSdkInitialized.
 */
private val _isSdkInitialized = MutableLiveData(false)

/**
 * Returns the mutable holder itself rather than a read-only view, so any caller can both observe
 * the flag and set it.
 */
fun isSdkInitialized(): MutableLiveData<Boolean> {
    return _isSdkInitialized
}
const val TAG1 = "CsjAd"
/**
 * TTAdSdk.init must run before TTAdSdk.start. The drama SDK is set up only from the start success
 * callback, so if start fails the drama SDK is never initialized and the failure is only logged.
 */
fun initCsjMediationAdSdk(
    context: Context,
    mainViewModel: MainViewModel,
) {
    TTAdSdk.init(context, buildConfig(context))
    TTAdSdk.start(object : TTAdSdk.Callback {
        override fun success() {
            Log.d("initCsjMediationAdSdk", "TTAdSdk init success")
            //TTAdSdk初始化完成后，初始化短剧SDK
            initCsjDjSdk(context, mainViewModel)
        }

        override fun fail(code: Int, msg: String?) {
            Log.d("initCsjMediationAdSdk", "TTAdSdk init faild: $code: $msg")
        }
    })
}

/**
 * Builds the TTAdSdk config with mediation and multi-process support enabled. The context
 * parameter is not read.
 */
fun buildConfig(context: Context): TTAdConfig = TTAdConfig.Builder()
    //填写申请的appid
    .appId("YOUR_CSJ_APP_ID")
    //填写对应的appname
    .appName("甜橙剧场")
    //是否开启debug模式
    .debug(true)
    .useMediation(true)
    .supportMultiProcess(true)
    .themeStatus(0)
    .build()

/**
 * Builds a controller that answers true to every device-permission check it overrides and turns on
 * programmatic recommendation in the mediation privacy config.
 */
fun getTTCustomController(): TTCustomController {
    return object : TTCustomController() {
        override fun isCanUseLocation(): Boolean {
            return true
        }

        override fun isCanUsePhoneState(): Boolean {
            return true
        }

        override fun isCanUseWifiState(): Boolean {
            return true
        }

        override fun isCanUseWriteExternal(): Boolean {
            return true
        }

        override fun getMediationPrivacyConfig(): MediationPrivacyConfig {
            return object : MediationPrivacyConfig() {
                override fun isProgrammaticRecommend(): Boolean {
                    return true
                }
            }
        }
    }
}

/**
 * Reads the current display metrics so the slot can request splash images as wide as the screen in
 * pixels.
 */
fun buildSplashAdslot(context: Context):AdSlot {
    // 创建开屏广告请求参数AdSlot
    val windowManager: WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val outMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(outMetrics)
    val mHeight = outMetrics.heightPixels
    val mWidth = outMetrics.widthPixels

    // The accepted image size is the screen width by a fixed height of 5000. For example, a
    // 1080-pixel-wide screen requests 1080 x 5000.
    val adSlot: AdSlot = AdSlot.Builder()
        .setCodeId(SPLASH_AD_ID)
        .setImageAcceptedSize(mWidth, 5000)
        .build()
    return adSlot
}
/**
 * Starts the splash request. The ad is shown only after it renders, and every failure path leaves
 * the Splash route, so the user never stays on a splash that failed to load or render.
 */
fun loadSplashAd(
    act: Activity,
    splashContainer: ViewGroup,
    navController: NavController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel
) {
    val splashLoadListener: TTAdNative.CSJSplashAdListener = object : TTAdNative.CSJSplashAdListener {

        // Showing waits for render success rather than load success. The load-success callback
        // below only logs.
        override fun onSplashRenderSuccess(csjSplashAd: CSJSplashAd?) {
            Log.d("TCDrama", "onSplashRenderSuccess")
            showSplashAd(csjSplashAd, splashContainer, navController, mainViewModel, dramaViewModel)
        }

        override fun onSplashLoadSuccess(csjSplashAd: CSJSplashAd?) {
            Log.d(TAG1, "onSplashLoadSuccess")
        }

        // Marks the splash as not shown, then goes to the last known route, or Home when there is
        // none, removing Splash from the back stack.
        override fun onSplashLoadFail(csjAdError: CSJAdError?) {
            mainViewModel.setSplashAdShowSuccess(false)
            Log.d("TCDrama", "onSplashLoadFail: " + csjAdError?.code + ": " + csjAdError?.msg)
            if(mainViewModel.lastKnownRoute.value != null) {
                navController.navigate(mainViewModel.lastKnownRoute.value!!) {
                    popUpTo(Screen.Splash.route) { inclusive = true }
                }
            } else {
                navController.navigate(Screen.Home.route) {
                    popUpTo(Screen.Splash.route) { inclusive = true }
                }
            }
        }

        // Render failure gets the same handling as load failure: the splash is marked as not shown
        // and the app navigates away from Splash.
        override fun onSplashRenderFail(
            p0: CSJSplashAd?,
            p1: CSJAdError?
        ) {
            Log.d("TCDrama", "onSplashRenderFail")
            mainViewModel.setSplashAdShowSuccess(false)
            if(mainViewModel.lastKnownRoute.value != null) {
                navController.navigate(mainViewModel.lastKnownRoute.value!!) {
                    popUpTo(Screen.Splash.route) { inclusive = true }
                }
            } else {
                navController.navigate(Screen.Home.route) {
                    popUpTo(Screen.Splash.route) { inclusive = true }
                }
            }
        }
    }
     // The ad native is created against the activity. The value 3500 is passed as the load
     // timeout.
     TTAdSdk.getAdManager()
        .createAdNative(act)
        .loadSplashAd(
            buildSplashAdslot(act),
             splashLoadListener,
             3500
        )


}

/**
 * Attaches the listener, then shows the ad in the container. For a null ad it returns at once,
 * attaching no listener and doing no navigation.
 */
fun showSplashAd(
    splashAd: CSJSplashAd?,
    container: ViewGroup,
    navController: NavController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel
) {
    if (splashAd == null) {
        return
    }
    val listener: CSJSplashAd.SplashAdListener = object : CSJSplashAd.SplashAdListener {
        // Sets showSplashAd to true on every show. The success flag and the reward request are set
        // only when both the mediation manager and its show-ecpm info exist.
        override fun onSplashAdShow(csjSplashAd: CSJSplashAd?) {
            mainViewModel.setShowSplashAd(true)
            val mediationManager = splashAd.getMediationManager()
            if (mediationManager != null) {
                if (mediationManager.getShowEcpm() != null) {
                    val ecpm = mediationManager.getShowEcpm().getEcpm()
                    var sdkName = mediationManager.getShowEcpm().getSdkName()
                    val slotId = mediationManager.getShowEcpm().getSlotId()
                    Log.d("CsjDramaAdCustomProvider", "onSplashAdShow sdkName=$sdkName")
                    mainViewModel.setSplashAdShowSuccess(true)
                    // Maps numeric network codes to short names; for example, "3989" becomes "ks".
                    // Any other non-null name passes through unchanged, and a null name stays
                    // null.
                    if (sdkName != null) {
                        when (sdkName) {
                            "3988" -> sdkName = "gdt"
                            "3989" -> sdkName = "ks"
                            "3990" -> sdkName = "baidu"
                            "3991" -> sdkName = "sigmob"
                        }
                    }
                    // The user id is read through the activity held by MainViewModel, so that
                    // activity must be set when the ad shows; the !! throws otherwise. The ecpm is
                    // stored as a Float reward.
                    mainViewModel.ecpmInfo = RewardRequest(
                        userId = PreferencesHelper.getUserId(mainViewModel.activity.value!!),
                        appid = "1776172482538024962",
                        reward = ecpm.toFloat(),
                        rewardOpt = RewardOptEnum.AD,
                        adPlatformSdkName = sdkName, // gdt, baidu, ks, sigmob
                        rewardType = WelfareSettingsRewardTypeEnum.SPLASH_AD,
                        rewardDesc = WelfareSettingsRewardTypeEnum.SPLASH_AD.value,
                        description = "开屏广告"
                    )
                    // Called only after ecpmInfo has been replaced with this ad's values.
                    mainViewModel.getCurrentReward()
                }
            }

        }


        // The close path marks the splash as successful whatever the closeType is, then chooses
        // between opening a shared drama and simply leaving Splash.
        override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
            mainViewModel.setSplashAdShowSuccess(true)
            // A pending shared drama id takes priority; the drama must be fetched first, and
            // navigation waits for the request to finish.
            if(mainViewModel.shareDramaId.value != null && mainViewModel.shareDramaId.value != "") {
                // The shared id string becomes the single Long passed to requestDrama. The earlier
                // check rules out null and empty, so the 0L fallback is reached only if toLong
                // returns null, which it does not.
                val bookId = mainViewModel.shareDramaId.value?.toLong() ?: 0L
                // Without the drama SDK service the app leaves the splash screen without opening
                // the drama.
                if (DJXSdk.service() != null) {
                    DJXSdk.service().requestDrama(
                        mutableListOf(
                            bookId
                        ), object : IDJXService.IDJXDramaCallback {
                            override fun onSuccess(
                                dramaList: MutableList<DJXDrama>?,
                                otherInfo: MutableMap<String, Any>?
                            ) {
                                Log.d("GetDrama", "onSuccess: " + dramaList?.size)
                                // When the list is null or empty, nothing happens here, so no
                                // navigation away from Splash takes place in that case.
                                dramaList?.let {
                                    if (it.isNotEmpty()) {
                                        val drama = it[0]
                                        val dramaItemClick = createOnDramaItemClick(
                                            mainViewModel,
                                            dramaViewModel,
                                            navController
                                        )
                                        // The app navigates off Splash first and only then invokes
                                        // the item click. Whatever that click does therefore
                                        // starts from the restored route or Home, not from a
                                        // Splash entry that is about to be popped.
                                        if (mainViewModel.lastKnownRoute.value != null) {
                                            val currentEntry = navController.currentBackStackEntry
                                            val previousEntry = navController.previousBackStackEntry

                                            Log.d("NavBackStack", "Current Route: ${currentEntry?.destination?.route}")
                                            Log.d("NavBackStack", "Previous Route: ${previousEntry?.destination?.route}")
                                            navController.navigate(mainViewModel.lastKnownRoute.value!!) {
                                                popUpTo(Screen.Splash.route) { inclusive = true }
                                            }
                                        } else {
                                            navController.navigate(Screen.Home.route) {
                                                popUpTo(Screen.Splash.route) { inclusive = true }
                                            }
                                        }
                                        // Only the first drama returned is opened, using the click
                                        // handler built from the two view models and this
                                        // navController.
                                        dramaItemClick.invoke(drama, 0.0f, 0.0f)
                                    }
                                }
                            }

                            // On a request error the app leaves the splash route without opening
                            // the drama.
                            override fun onError(code: Int, msg: String?) {
                                Log.d("GetDrama", "onError: " + msg)
                                leaveSplash(navController, mainViewModel)
                            }

                        })
                } else {
                    leaveSplash(navController, mainViewModel)
                }
            } else {
                // With no shared drama, the back stack is logged and the app leaves Splash
                // directly.
                val currentEntry = navController.currentBackStackEntry
                val previousEntry = navController.previousBackStackEntry

                Log.d("NavBackStack", "ad Current Route: ${currentEntry?.destination?.route}")
                Log.d("NavBackStack", "ad Previous Route: ${previousEntry?.destination?.route}")
                leaveSplash(navController, mainViewModel)
            }
        }

        override fun onSplashAdClick(ad: CSJSplashAd?) {
        }

    }

    splashAd.setSplashAdListener(listener)
    splashAd.showSplashView(container)
}

/** Goes to the last known route, or Home without one, and drops the splash from the back stack. */
private fun leaveSplash(navController: NavController, mainViewModel: MainViewModel) {
    // The elvis operator makes this match the inline branches above: the last known route wins,
    // Home is the fallback, and Splash is popped inclusively.
    navController.navigate(mainViewModel.lastKnownRoute.value ?: Screen.Home.route) {
        popUpTo(Screen.Splash.route) { inclusive = true }
    }
}

/**
 * Builds the full-screen slot for the given code id with unmuted playback set through the
 * mediation slot.
 */
fun buildInterstitialFullAdSlot(adId: String): AdSlot {
    val adSlot: AdSlot = AdSlot.Builder()
        .setCodeId(adId)
        // 竖屏
        .setOrientation(1)
        .setMediationAdSlot(MediationAdSlot.Builder().setMuted(false).build())
        .build()
    return adSlot
}

/**
 * Loads a full-screen video and shows it from the cached callback that receives the ad. The load
 * callback and the no-argument cached callback do nothing beyond logging, and errors are only
 * logged, so nothing is shown on failure.
 */
fun loadInterstitialFullAd(
    activity: Activity,
    mainViewModel: MainViewModel,
    adId: String
) {


    TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(
        buildInterstitialFullAdSlot(adId),
        object : TTAdNative.FullScreenVideoAdListener {
            override fun onFullScreenVideoAdLoad(ttFullScreenVideoAd: TTFullScreenVideoAd?) {
                Log.d(TAG1, "onFullScreenVideoAdLoad")


            }

            // This overload receives the ad object, which is why showing is triggered here rather
            // than in the no-argument variant below.
            override fun onFullScreenVideoCached(ttFullScreenVideoAd: TTFullScreenVideoAd?) {
                showInterstitialFullAd(activity, ttFullScreenVideoAd, mainViewModel)

            }

            override fun onFullScreenVideoCached() {

            }


            override fun onError(p0: Int, p1: String?) {
                Log.d(TAG1, "onError: $p0: $p1")
            }
        }
    )

}

/**
 * The listener is set before showFullScreenVideoAd so that onAdShow is delivered to it. A null ad
 * returns without showing anything.
 */
fun showInterstitialFullAd(
    activity: Activity,
    ttFullScreenVideoAd: TTFullScreenVideoAd?,
    mainViewModel: MainViewModel
) {
    if (ttFullScreenVideoAd == null) {
        return
    }
    ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(object :
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        override fun onAdShow() {
            // Uses the same ecpm flow as the splash ad but records it under the FULL_SCREEN_AD
            // reward type. No splash success flag is touched.
            val mediationManager = ttFullScreenVideoAd.mediationManager
            if (mediationManager != null) {
                if (mediationManager.showEcpm != null) {
                    val ecpm = mediationManager.showEcpm.ecpm
                    var sdkName = mediationManager.showEcpm.sdkName
                    val slotId = mediationManager.showEcpm.slotId
                    Log.d(
                        TAG1,
                        "onAdShow ecpm: " + mediationManager.showEcpm?.ecpm + " sdkName: " + mediationManager.showEcpm?.sdkName + " slotId: " + mediationManager.showEcpm?.slotId
                    )
                    // Uses the same code-to-name mapping as the splash path, and unknown or null
                    // names again pass through as they are.
                    if (sdkName != null) {
                        when (sdkName) {
                            "3988" -> sdkName = "gdt"
                            "3989" -> sdkName = "ks"
                            "3990" -> sdkName = "baidu"
                            "3991" -> sdkName = "sigmob"
                        }
                    }
                    // Replaces any earlier ecpmInfo, including one set by a splash ad, before
                    // getCurrentReward runs. The activity held by MainViewModel must be non-null
                    // here.
                    mainViewModel.ecpmInfo = RewardRequest(
                        userId = PreferencesHelper.getUserId(mainViewModel.activity.value!!),
                        appid = "1776172482538024962",
                        reward = ecpm.toFloat(),
                        rewardOpt = RewardOptEnum.AD,
                        adPlatformSdkName = sdkName, // gdt, baidu, ks, sigmob
                        rewardType = WelfareSettingsRewardTypeEnum.FULL_SCREEN_AD,
                        rewardDesc = WelfareSettingsRewardTypeEnum.FULL_SCREEN_AD.value,
                        description = "开屏广告"
                    )
                    mainViewModel.getCurrentReward()
                }
            }
        }

        override fun onAdVideoBarClick() {
            Log.d(TAG1, "onAdVideoBarClick")
        }

        // Closing, skipping and finishing the video only log. The full-screen ad triggers no
        // navigation or state change.
        override fun onAdClose() {
            Log.d(TAG1, "onAdClose")
        }

        override fun onVideoComplete() {
            Log.d(TAG1, "onVideoComplete")
        }

        override fun onSkippedVideo() {
            Log.d(TAG1, "onSkippedVideo")
        }
    })
    // Shown on the same activity that loaded the ad.
    ttFullScreenVideoAd.showFullScreenVideoAd(activity)
}
