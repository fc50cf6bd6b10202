/*
 * Runs the drama SDK's episode-unlock flow for one drama. unlockFlowStart opens the app's own
 * unlock window and stores confirm and cancel actions on DramaViewModel; the UI calls these later
 * to answer the SDK's UnlockCallback. When the SDK asks for its ad, showCustomAd loads a reward
 * video through the ad SDK. It records the shown ad's eCPM as a RewardRequest on MainViewModel and
 * reports the show and the reward outcome back through CustomAdCallback. unlockFlowEnd closes the
 * window and asks for the reward toast only when no error code comes back.
 */
package com.talsania.drama.sdk.drama

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.config.DRAMA_UNLOCK_AD_ID
import com.talsania.drama.data.model.RewardOptEnum
import com.talsania.drama.data.model.RewardRequest
import com.talsania.drama.data.model.WelfareSettingsRewardTypeEnum
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel

class CsjDramaUnlockListener(
    private val dramaViewModel: DramaViewModel,
    val mainViewModel: MainViewModel
    ) : IDJXDramaUnlockListener {

    companion object {
        private const val TAG = "CsjDramaUnlockListener"
    }

    override fun unlockFlowEnd(
        drama: DJXDrama,
        errCode: IDJXDramaUnlockListener.UnlockErrorStatus?,
        map: Map<String?, Any?>?
    ) {
        // This runs on success and failure alike, so the window is hidden before the error code is
        // checked.
        mainViewModel.setShowUnlockWindow(false)
        Log.d(TAG, "unlockFlowEnd: $drama, $errCode, $map")
        // A null errCode is treated as success, and any error status skips the toast.
        if (errCode == null) {
            mainViewModel.setShowRewardToast(true)
        }
    }

    override fun unlockFlowStart(
        drama: DJXDrama,
        callback: IDJXDramaUnlockListener.UnlockCallback,
        map: Map<String?, Any?>?
    ) {
        mainViewModel.setShowUnlockWindow(true)

        // 设置解锁确认回调
        dramaViewModel.onUnlockConfirm = {
            callback.onConfirm(DJXDramaUnlockInfo(drama.id, 10, DJXDramaUnlockMethod.METHOD_AD))
        }

        // The cancel path also answers through onConfirm, with the same drama id and 10 plus three
        // extra arguments. It then hides the window itself instead of waiting for unlockFlowEnd.
        dramaViewModel.onUnlockCancel = {
            Log.d(TAG, "onUnlockCancel")
            callback.onConfirm(DJXDramaUnlockInfo(drama.id, 10, DJXDramaUnlockMethod.METHOD_AD, false, null,true))
            mainViewModel.setShowUnlockWindow(false)
        }
    }

    override fun showCustomAd(
        drama: DJXDrama,
        callback: IDJXDramaUnlockListener.CustomAdCallback
    ) {
        Log.d(TAG, "showCustomAd called")

        // The activity can be null when the view model holds none. It is passed unchanged to
        // createAdNative here and to showRewardVideoAd later.
        val activity: Activity? = mainViewModel.activity.value as Activity?
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        val adSlot = AdSlot.Builder()
            .setCodeId(DRAMA_UNLOCK_AD_ID) // 广告位id
            .setAdLoadType(TTAdLoadType.LOAD) //用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载
            .build()
        // Loading is asynchronous. CustomAdCallback gets onRewardVerify(false) on a load error,
        // onShow when the ad is displayed, and a reward result when the reward arrives or the
        // video is skipped.
        mTTAdNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Log.e(TAG, "loadRewardVideoAd onError: $code, $message")
                // A load failure is reported as a failed reward verification.
                callback.onRewardVerify(DJXRewardAdResult(false))
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                // The listener is attached before showRewardVideoAd below. A null ad skips both
                // calls, and no result reaches the callback.
                ad?.setRewardAdInteractionListener(object :
                    TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {

                        // mediationManager supplies the winning network's eCPM, SDK name and slot
                        // id. If it or its showEcpm is null, nothing is recorded and onShow is not
                        // called.
                        val showEcpm = ad.mediationManager
                        if (showEcpm != null && showEcpm.showEcpm != null) {
                            val ecpm = showEcpm.showEcpm.ecpm
                            var price = showEcpm.showEcpm.sdkName
                            val id = showEcpm.showEcpm.slotId
                            Log.d(TAG, "onAdShow: $ecpm")
                            // Four numeric SDK names are rewritten to short network names, and any
                            // other value is kept as it is.
                            when(price){
                                "3991"->{
                                    price = "sigmob"
                                }
                                "3988"->{
                                    price = "gdt"
                                }
                                "3989"->{
                                    price = "ks"
                                }
                                "3990"->{
                                    price = "baidu"
                                }
                            }

                            // The activity is also used as the Context for reading the stored user
                            // id.
                            val token = PreferencesHelper.getUserId(mainViewModel.activity.value as Context)

                            // The request is stored on MainViewModel, not sent here; reward is the
                            // eCPM string parsed with toFloat.
                            mainViewModel.ecpmInfo = RewardRequest(
                                userId = token,
                                appid = "1776172482538024962",
                                reward = showEcpm.showEcpm.ecpm.toFloat(),
                                adPlatformSdkName = price,
                                rewardType = WelfareSettingsRewardTypeEnum.UNLOCK_MOVIE,
                                rewardOpt = RewardOptEnum.AD,
                                rewardDesc = WelfareSettingsRewardTypeEnum.UNLOCK_MOVIE.value,
                                description = "unlock movie",
                            )
                            // onShow receives the eCPM string as the ad SDK reports it.
                            callback.onShow(ecpm!!)
                        }
                    }

                    override fun onAdVideoBarClick() {}
                    override fun onAdClose() {

                    }

                    override fun onVideoComplete() {}
                    override fun onVideoError() {}
                    override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        rewardName: String,
                        code: Int,
                        msg: String
                    ) {
                    }
                    override fun onRewardArrived(
                        isRewardValid: Boolean,
                        rewardType: Int,
                        extraInfo: Bundle
                    ) {
                        // The ad SDK's reward validity is passed straight to the drama SDK, and
                        // then MainViewModel refreshes the current reward.
                        val bdRewardVerifyInfo = DJXRewardAdResult(isRewardValid)
                        callback.onRewardVerify(bdRewardVerifyInfo)
                        mainViewModel.getCurrentReward()
                    }

                    // A skipped video reports a false result, the same as a load error.
                    override fun onSkippedVideo() {
                        val bdRewardVerifyInfo = DJXRewardAdResult(false)
                        callback.onRewardVerify(bdRewardVerifyInfo)
                    }

                })
                // The ad is shown with the same possibly null activity that created the loader.
                ad?.showRewardVideoAd(activity)
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {}
            override fun onRewardVideoCached() {}
        })
    }
}
