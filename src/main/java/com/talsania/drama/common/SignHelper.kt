/*
 * Shows the sign-in dialog and wires its two actions to reward flows on MainViewModel. A plain
 * sign-in builds a no-ad reward request and stores it on the view model. It then clears any
 * earlier reward and asks for the current reward, calling onSignSuccess on success or
 * RewardErrorHandle on failure. A recoup sign-in loads a rewarded video ad through RewardAdHelper
 * instead. Both actions turn the view model's ad-loading flag on before starting, and the dialog
 * recomposes as welfare settings and the sign list change.
 */
package com.talsania.drama.common

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import com.talsania.drama.config.SIGN_IN_AD_ID
import com.talsania.drama.data.model.AdPosInfo
import com.talsania.drama.data.model.AdPosType
import com.talsania.drama.data.model.RewardOptEnum
import com.talsania.drama.data.model.RewardRequest
import com.talsania.drama.data.model.WelfareSettingsRewardTypeEnum
import com.talsania.drama.sdk.ad.RewardAdHelper
import com.talsania.drama.ui.components.SignDialog
import com.talsania.drama.ui.components.SignDialogContent
import com.talsania.drama.viewmodel.MainViewModel

@SuppressLint("StateFlowValueCalledInComposition")
@Composable
fun SignWindow(
    showSignDialog: Boolean,
    maxCoins: Int,
    signed: Boolean,
    hasNeedRecoupSign: Boolean,
    mainViewModel: MainViewModel,
    onDismissClick: () -> Unit,
    onSignSuccess: () -> Unit,
    onRecoupSignSuccess: () -> Unit
) {
    // The context is read during composition and captured, because the click lambdas run later,
    // outside composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // This state starts out null, and the dialog content unwraps it with !!. Welfare settings must
    // therefore be loaded before the dialog content is composed.
    val welfareSettings = mainViewModel.welfareSettings.observeAsState()
    // The sign list starts as an empty list, so the content gets a non-null list even before the
    // view model has posted one.
    val userSignList = mainViewModel.userSignList.observeAsState(arrayListOf())

    SignDialog(
        showSignDialog,
        onDismissClick,
        {
            // The three trailing lambdas are the plain sign-in action, the recoup action and an
            // empty action.
            SignDialogContent(
                welfareSettings.value!!,
                userSignList.value,
                true,
                maxCoins = maxCoins,
                signed = signed,
                hasNeedRecoupSign = hasNeedRecoupSign,
                {
                    // In this path, only the failure callback below turns the loading flag off
                    // again.
                    mainViewModel.setAdLoading(true)

                    // Sign-in reward without an ad
                    var rewardRequest = RewardRequest(
                        userId = PreferencesHelper.getUserId(context),
                        appid = "1776172482538024962",
                        reward = 0.0f,
                        adPlatformSdkName = "",
                        rewardType = WelfareSettingsRewardTypeEnum.SIGN_IN,
                        adType = AdPosType.NO_AD,
                        rewardDesc = WelfareSettingsRewardTypeEnum.SIGN_IN.value,
                        rewardOpt = RewardOptEnum.BASE,
                        description = ""
                    )
                    // getCurrentReward takes only callbacks, so the request is stored on the view
                    // model first, and clearReward drops any earlier reward before the new call.
                    mainViewModel.setEcpmInfo(rewardRequest)
                    mainViewModel.clearReward()
                    mainViewModel.getCurrentReward(
                        successCallback = {
                            onSignSuccess()
                        },
                        failCallback = { failReason ->
                            mainViewModel.setAdLoading(false)
                            RewardErrorHandle(context, failReason, mainViewModel)
                        }
                    )
                },
                {
                    // Recoup sign-in needs a rewarded video; both its reward and its load-failure
                    // callbacks end in onRecoupSignSuccess.
                    mainViewModel.setAdLoading(true)
                    // The ad position reuses the sign-in ad id but tags it with the recoup reward
                    // type rather than SIGN_IN.
                    RewardAdHelper().loadAd(
                        adPosInfo = AdPosInfo(
                            SIGN_IN_AD_ID,
                            "补签", AdPosType.REWARD_VIDEO,
                            WelfareSettingsRewardTypeEnum.RECOUP_SIGN_IN
                        ),
                        mainViewModel = mainViewModel,
                        onSuccess = {
                            onRecoupSignSuccess()
                        },
                        onFailed = {
                            onRecoupSignSuccess()
                        }
                    )
                },
                {}
            )
        })
}
