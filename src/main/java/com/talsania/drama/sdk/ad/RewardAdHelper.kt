/*
 * Loads and immediately shows a rewarded video ad through the TTAdSdk ad manager, then turns a
 * valid reward into a RewardRequest on the MainViewModel. loadAd clears the view model's reward
 * state, requests the ad with a slot built from the ad position id and user id, and on load
 * attaches an interaction listener before calling showRewardVideoAd. The listener keeps the view
 * model's ad-loading flag in step with the ad: it is cleared on load error, on show and on video
 * error. When a valid reward arrives with ecpm and adnName extras, the helper fills ecpmInfo and
 * calls getCurrentReward, routing success to the caller's onSuccess and failure to
 * RewardErrorHandle.
 */
package com.talsania.drama.sdk.ad

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.common.RewardErrorHandle
import com.talsania.drama.data.model.AdPosInfo
import com.talsania.drama.data.model.RewardOptEnum
import com.talsania.drama.data.model.RewardRequest
import com.talsania.drama.viewmodel.MainViewModel

class RewardAdHelper {
    /**
     * The user id goes into every slot, and the LOAD type asks for asynchronous loading, so
     * results arrive only through the listener passed to loadRewardVideoAd.
     */
    private fun buildAdslot(adPosId: String, userId: String): AdSlot {
        return AdSlot.Builder()
            .setCodeId(adPosId)
            // 异步加载广告
            .setAdLoadType(TTAdLoadType.LOAD)
            // 用户id,必传参数
            .setUserID(userId)
            .build()
    }

    fun loadAd(adPosInfo: AdPosInfo, mainViewModel: MainViewModel, onSuccess: ()-> Unit, onFailed: ()-> Unit) {
        // The view model must already hold an activity, or the !! throws NullPointerException
        // before any ad is requested; this one activity is used to create the ad native, for the
        // failure toast and to show the ad.
        val activity = mainViewModel.activity.value!!

        // 清除奖励状态
        mainViewModel.clearReward()

        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity as Activity)

        // The user id must also be present; a null user throws NullPointerException here instead
        // of reaching onError.
        mTTAdNative.loadRewardVideoAd(buildAdslot(adPosInfo.adPosId, mainViewModel.user.value?.id!!),
                object : TTAdNative.RewardVideoAdListener {
                    override fun onError(code: Int, message: String?) {
                        Log.d(TAG, "ad load fail, errCode: $code, errMsg: $message")
                        Toast.makeText(activity, "广告加载失败, 您可以去看剧，稍后再试", Toast.LENGTH_SHORT)
                            .show()
                        mainViewModel.setAdLoading(false)
                        // onFailed is called only from this load error path; a loaded ad that
                        // never yields a valid reward calls neither callback.
                        onFailed()
                    }

                    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                        // load success
                        ad?.let {
                            // A null ad is ignored: no listener, no show, and the loading flag is
                            // not cleared. The listener is attached before showRewardVideoAd so no
                            // show event is missed.
                            ad.setRewardAdInteractionListener(object :
                                TTRewardVideoAd.RewardAdInteractionListener {
                                override fun onAdShow() {
                                    mainViewModel.setAdLoading(false)
                                }

                                override fun onAdVideoBarClick() {
                                }

                                override fun onAdClose() {
                                    // The toast flag is set on close only when currentReward is
                                    // above zero; currentReward must be non-null by then, or the
                                    // !! throws.
                                    if( (mainViewModel.currentReward.value)!! > 0) {
                                        mainViewModel.setShowRewardToast(true)
                                    }
                                }

                                override fun onVideoComplete() {
                                }

                                override fun onVideoError() {
                                    mainViewModel.setAdLoading(false)
                                }

                                override fun onRewardVerify(
                                    rewardVerify: Boolean,
                                    rewardAmount: Int,
                                    rewardName: String,
                                    errorCode: Int,
                                    errorMsg: String,
                                ) {

                                }

                                override fun onRewardArrived(
                                    isRewardValid: Boolean,
                                    rewardType: Int,
                                    extraInfo: Bundle
                                ) {
                                    Log.d("onRewardArrived", "isRewardValid: $isRewardValid")
                                    Log.d("onRewardArrived", "rewardType: $rewardType")
                                    Log.d("onRewardArrived", "extraInfo: $extraInfo")

                                    // Invalid rewards stop here, and so do extras missing ecpm or
                                    // adnName, leaving ecpmInfo unchanged and neither callback
                                    // called.
                                    if (!isRewardValid) {
                                        return
                                    }

                                    val ecpm = extraInfo.getString("ecpm") ?: return
                                    val adnNameRaw = extraInfo.getString("adnName")
                                        ?: return

                                    Log.d("onRewardArrived", "Adn Name: $adnNameRaw")

                                    // Normalises the network name: the listed short names and
                                    // numeric codes become lowercase labels, for example "YLH" and
                                    // "3988" both give "gdt", and any other value passes through
                                    // unchanged.
                                    val adnName = when (adnNameRaw) {
                                        "KS" -> "ks"
                                        "YLH" -> "gdt"
                                        "3988" -> "gdt"
                                        "3989" -> "ks"
                                        "3990" -> "baidu"
                                        "3991" -> "sigmob"
                                        else -> adnNameRaw
                                    }

                                    Log.d(TAG, "onAdShow: $ecpm")

                                    // The ecpm extra becomes the reward amount through toFloat, so
                                    // "12.5" gives 12.5f and a non-numeric string throws
                                    // NumberFormatException; reward type and description both come
                                    // from the ad position's reason.
                                    mainViewModel.ecpmInfo = RewardRequest(
                                        userId = PreferencesHelper.getUserId((activity as Context)),
                                        adPlatformSdkName = adnName,
                                        reward = ecpm.toFloat(),
                                        appid = "1776172482538024962",
                                        adType = adPosInfo.adPosType,
                                        rewardType = adPosInfo.adPosReason,
                                        rewardOpt = RewardOptEnum.AD,
                                        rewardDesc = adPosInfo.adPosReason.value,
                                        description = ""
                                    )
                                    // The request is stored on the view model before
                                    // getCurrentReward runs; on failure the loading flag is
                                    // cleared and RewardErrorHandle is built with the failure
                                    // reason and the view model's activity.
                                    mainViewModel.getCurrentReward({ onSuccess() }, { failReason ->
                                        mainViewModel.setAdLoading(false)
                                        RewardErrorHandle(mainViewModel.activity.value as Context, failReason, mainViewModel)
                                    })
                                }

                                override fun onSkippedVideo() {
                                }

                            })

                            // show ad
                            ad.showRewardVideoAd(activity)
                        }
                    }

                    override fun onRewardVideoCached() {
                    }

                    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                    }
                })
    }

    companion object {
        private const val TAG = "RewardAdHelper"
    }
}
