/*
 * Turns a banner express ad's show event into a reward report. When the ad shows, it fades the
 * container in and reads the price, platform and slot id that the mediation layer reports for that
 * ad. It builds these into a RewardRequest, typed as a banner play reward for the stored user. It
 * then passes the request to MainViewModel through setEcpmInfo and getCurrentReward. Render
 * results are only logged, and clicks are ignored.
 */
package com.talsania.drama.viewmodel

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.data.model.AdPosType
import com.talsania.drama.data.model.RewardOptEnum
import com.talsania.drama.data.model.RewardRequest
import com.talsania.drama.data.model.WelfareSettingsRewardTypeEnum

class ShowBannerViewAdListener(private val container: ViewGroup?, private val bannerAd: TTNativeExpressAd, private val act: Activity, private val model: MainViewModel) : TTNativeExpressAd.ExpressAdInteractionListener {
    override fun onAdClicked(p0: View?, p1: Int) {

    }
    override fun onAdShow(p0: View?, p1: Int) {
        Log.d("BannerAd", "onAdShow")
        // A null container skips the fade; otherwise alpha reaches 1 over 500 ms.
        container?.animate()?.alpha(1f)?.setDuration(500)?.start()
        val mediationManager = bannerAd.mediationManager
        // If there is no mediation manager or no show ecpm, nothing reaches the model.
        if (mediationManager != null && mediationManager.getShowEcpm() != null) {
            val ecpm = mediationManager.getShowEcpm().getEcpm() // 获取竞价价格
            var sdkName: String? = mediationManager.getShowEcpm().getSdkName() // 获取加载广告的平台
            val slotId = mediationManager.getShowEcpm().getSlotId() // 获取代码位 id
            Log.d(
                "BannerAd",
                "show banner ecpm: " + ecpm + ", sdkName: " + sdkName + ", slotId: " + slotId
            )

            // Rewrites numeric platform codes as short names, so "3989" becomes "ks"; any other
            // value is kept as it is, and a null name stays null in the request.
            sdkName?.let {
                sdkName = when (it) {
                    "3988" -> "gdt"
                    "3989" -> "ks"
                    "3990" -> "baidu"
                    "3991" -> "sigmob"
                    else -> sdkName
                }
            }

            val userId = PreferencesHelper.getUserId(act)
            val rewardRequest = RewardRequest(reward = ecpm.toFloat(), adPlatformSdkName = sdkName, adType = AdPosType.BANNER, rewardType = WelfareSettingsRewardTypeEnum.PLAY_BANNER_AD, rewardOpt = RewardOptEnum.AD, rewardDesc = WelfareSettingsRewardTypeEnum.PLAY_BANNER_AD.value, userId = userId, appid = "1776172482538024962")
            // The request is handed to the model before getCurrentReward is called on it.
            model.setEcpmInfo(rewardRequest)
            model.getCurrentReward()
        }
    }

    override fun onRenderFail(p0: View?, msg: String?, code: Int) {
        Log.d("BannerAd", "onRenderFail: " + msg + ", code: " + code)
    }

    override fun onRenderSuccess(p0: View?, width: Float, height: Float) {
        Log.d("BannerAd", "onRenderSuccess: width: " + width + ", height: " + height)
    }
}
