/*
 * Supplies a draw-feed ad view to the DJX drama player through IDJXCustomView, using the
 * TTDrawFeedAd held by the view model's CsjDramaAdCustomProvider. The ad is captured once at
 * construction; each bindHolder renders that ad into a view, then has the provider build a slot
 * and load an ad with the current activity. selectHolder and onDestroy switch the view model's
 * dramaInfoShow flag off and back on. When the express ad is shown, its ecpm and network name
 * become a draw-ad RewardRequest on the view model, followed by getCurrentReward.
 */
package com.talsania.drama.sdk.drama

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.djx.IDJXCustomView
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.data.model.RewardOptEnum
import com.talsania.drama.data.model.RewardRequest
import com.talsania.drama.data.model.WelfareSettingsRewardTypeEnum
import com.talsania.drama.viewmodel.MainViewModel

class CjsDrawAdCustomView(private val mainViewModel: MainViewModel) : IDJXCustomView  {
    private val TAG = "CsjDramaAdCustomProvider"
    /**
     * Read from the provider only in init, so ads the provider loads later do not replace the one
     * this instance renders.
     */
    private var mTTFeedAd: TTDrawFeedAd? = null
    private var myListener: IDJXCustomView.IDJXNotifyListener? = null

    init {
        mTTFeedAd = (mainViewModel.dramaAdCustomProvider.value)?.mTTFeedAd
    }

    override fun notifyListener(listener: IDJXCustomView.IDJXNotifyListener?) {
        Log.d(TAG, "notifyListener")
        myListener = listener
    }
    override fun createHolder(position: Int, index: Int) {
        Log.d(TAG, "DramaDrawAdView createHolder")
    }
    /**
     * Returns the rendered view, or null when no ad was captured; the slot build and load run
     * after rendering, so they cannot change the view returned here. The cast throws if the
     * provider is null or of another type, and the load is skipped when no activity is set.
     */
    override fun bindHolder(position: Int, index: Int): View? {
        Log.d(TAG, "DramaDrawAdView bindHolder")

        val main = mainViewModel.activity.value
        val drawAdProvider = mainViewModel.dramaAdCustomProvider.value as CsjDramaAdCustomProvider
        val view = showDrawFeedAd()


        //构造广告样式参
        drawAdProvider.buildDrawAdslot()
        //加载广告函数
        if (main != null) {
            drawAdProvider.loadDrawAd(main)
        }


        return view
    }
    override fun selectHolder(position: Int, index: Int) {
        Log.d(TAG, "DramaDrawAdView selectHolder")
        // Drama info stays hidden while this ad holder is selected; onDestroy sets it back to
        // true.
        mainViewModel.dramaInfoShow = false


    }
    override fun onDestroy() {
        Log.d(TAG, "DramaDrawAdView onDestroy")
        mainViewModel.dramaInfoShow = true
    }

    /**
     * 广告交互监听器
     */
    private fun getAdInteractionListener(): TTNativeAd.AdInteractionListener {
        return object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View, ttNativeAd: TTNativeAd) {
                Log.d(TAG, "feed click")
            }

            override fun onAdCreativeClick(view: View, ttNativeAd: TTNativeAd) {
                Log.d(TAG, "feed creative click")
            }

            override fun onAdShow(ttNativeAd: TTNativeAd) {
                Log.d(TAG, "feed show")
            }
        }
    }

    /**
     * Only express ads produce a view; non-express ads and a missing ad both give null. The view
     * is removed from any earlier parent because a View can have only one parent and the caller
     * attaches it again.
     */
    fun showDrawFeedAd(): View? {
        if (mTTFeedAd == null) {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法")
            return null
        }
        var adView: View? = null
        val mediationManager = mTTFeedAd!!.mediationManager
        if (mediationManager.isExpress) {
            // The render listener is set before render() so its show and render callbacks reach
            // this class.
            mTTFeedAd!!.setExpressRenderListener(expressAdInteractionListener)
            mTTFeedAd!!.render()
            adView = mTTFeedAd!!.getAdView()
            if (adView != null) {
                val parent = adView.getParent()
                if (parent != null) {
                    if (parent is ViewGroup) {
                        (parent as ViewGroup).removeView(adView)
                    }
                }
            }
        }
        return adView
    }
    /**
     * 模板广告交互监听器
     */
    private val expressAdInteractionListener: MediationExpressRenderListener
        /**
         * The getter builds a new listener object on every access, so each showDrawFeedAd call
         * registers a fresh one.
         */
        private get() = object : MediationExpressRenderListener {
            override fun onAdClick() {
                Log.d(TAG, "feed express click")
            }

            override fun onAdShow() {
                mainViewModel.isDrawAd = true
                Log.d(TAG, "feed express show")
                val ad = mTTFeedAd
                val mediationManager = ad!!.mediationManager
                val ecpm = mediationManager.showEcpm
                // Without a show ecpm only isDrawAd is set; drawAdShowSuccess and the reward
                // request depend on it.
                if (ecpm != null) {
                    mediationManager.showEcpm.slotId
                    var adnName = mediationManager.showEcpm.sdkName

                    Log.d(TAG, "onAdShow: ${ecpm.ecpm}")

                    // is draw ad show success
                    mainViewModel.drawAdShowSuccess = true

                    // Maps the numeric codes to the same labels as RewardAdHelper; every other
                    // name, including short ones, is kept unchanged.
                    when (adnName) {
                        "3988" -> adnName = "gdt"
                        "3989" -> adnName = "ks"
                        "3990" -> adnName = "baidu"
                        "3991" -> adnName = "sigmob"
                    }

                    // The activity must be non-null for the user id lookup, and the ecpm string is
                    // parsed with toFloat, which throws on non-numeric text; getCurrentReward is
                    // then called without callbacks.
                    mainViewModel.ecpmInfo = RewardRequest(
                        userId = PreferencesHelper.getUserId((mainViewModel.activity.value!! as Context)),
                        adPlatformSdkName = adnName,
                        reward = ecpm.ecpm.toFloat(),
                        appid = "1776172482538024962",
                        rewardOpt = RewardOptEnum.AD,
                        rewardType = WelfareSettingsRewardTypeEnum.DRAW_AD,
                        rewardDesc = WelfareSettingsRewardTypeEnum.DRAW_AD.value,
                        description = "draw ad"
                    )
                    mainViewModel.getCurrentReward()
                }
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                Log.d(TAG, "feed express render fail, errCode: $code, errMsg: $msg")
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
                Log.d(TAG, "feed express render success")
                if (mTTFeedAd != null) {
                    val ad = mTTFeedAd
                    if (view != null) {
                        ad!!.adView
                    }
                }
            }
        }
}
