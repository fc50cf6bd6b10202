/*
 * Supplies the drama SDK with ad positions, a draw-ad view and banner views taken from
 * MainViewModel state, and separately loads and renders a draw feed ad through TTAdSdk. The banner
 * getters hand back a view only when the ad setting's bannerShow is exactly "Y", and return null
 * otherwise. The draw ad needs two steps in order. loadDrawAd stores the first returned ad in
 * mTTFeedAd from its callback. showDrawFeedAd returns early until that ad exists and renders it
 * only when mediation reports it as express.
 */
package com.talsania.drama.sdk.drama

import android.app.Activity
import android.util.Log
import android.view.View
import com.bytedance.sdk.djx.IDJXCustomView
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaAdCustomProvider
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.talsania.drama.config.WATCH_DRAMA_DRAW_AD_ID
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel
import com.union_test.toutiao.utils.UIUtils

class CsjDramaAdCustomProvider(
    private val dramaViewModel: DramaViewModel,
    private val mainViewModel: MainViewModel,
) : IDJXDramaAdCustomProvider(){

    private val TAG = "CsjDramaAdCustomProvider"

    /**
     * 沉浸式短剧页的广告位置
     */
    override fun getDetailDrawAdPositions(): List<Int>? {
        // Passes the current value straight through, so this is null until mainViewModel has set
        // the positions.
        return mainViewModel.detailDrawAdPositions.value
    }

    override fun getDetailAdDrawView(): IDJXCustomView {
        // Builds a new view on every call, each sharing the same mainViewModel.
        return CjsDrawAdCustomView(mainViewModel)
    }

    override fun getDrawBoxAdBannerView(): View? {
        // A null adSetting, a null bannerShow or any value other than "Y" yields null, so no
        // banner is supplied.
        return if (mainViewModel.adSetting.value?.bannerShow == "Y") mainViewModel.playGroundBannerAdContainer.value else null
    }

    override fun getDetailAdBannerView(): View? {
        Log.d("CsjDjListener", "getDetailAdBannerView")
        // Uses the same "Y" rule as the draw box banner, but takes its view from
        // bannerAdContainer.
        return if (mainViewModel.adSetting.value?.bannerShow == "Y") mainViewModel.bannerAdContainer.value else null
    }

    fun buildDrawAdslot(): AdSlot{
        // Precondition: mainViewModel.activity must already be set, because the non-null assertion
        // throws if it is null.
        val activity = mainViewModel.activity.value!!
        val screenWidth = UIUtils.getScreenWidthInPx(activity)
        val screenHeight = UIUtils.getScreenHeightInPx(activity)

        Log.d(TAG, "screenWidth: $screenWidth, screenHeight: $screenHeight")

        return AdSlot.Builder()
            .setCodeId(WATCH_DRAMA_DRAW_AD_ID)
            .setImageAcceptedSize(screenWidth, 0)
            .setAdCount(1)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(true)
                    .build()
            ).build()
    }

    /**
     * Null until the first successful load; each later successful load overwrites it, and a failed
     * load leaves the previous ad in place.
     */
    var mTTFeedAd: TTDrawFeedAd? = null
    fun loadDrawAd(act: Activity){
        // A new TTAdNative is created for each load and bound to the activity passed in.
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(act)
        mTTAdNative.loadDrawFeedAd(buildDrawAdslot(), object : TTAdNative.DrawFeedAdListener {

            override fun onError(errCode: Int, errMsg: String?) {
                Log.d(TAG, "draw load fail, errCode: $errCode, errMsg: $errMsg")
            }

            override fun onDrawFeedAdLoad(ads: MutableList<TTDrawFeedAd>?) {
                if (ads != null && ads.isNotEmpty()) {
                    Log.d(TAG, "draw load success")
                    mTTFeedAd = ads[0]
                } else {
                    Log.d(TAG, "draw load success, but list is null")
                }
            }
        })
    }

    fun showDrawFeedAd() {
        if (mTTFeedAd == null) {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法")
            return
        }

        val mediationManager = mTTFeedAd!!.mediationManager
        // Non-express ads are not rendered here, so nothing happens for them.
        if (mediationManager.isExpress) {
            //express信息流广告使用模板渲染方式
            mTTFeedAd!!.setExpressRenderListener(getExpressAdInteractionListener() as TTNativeAd.ExpressRenderListener)
            // The outcome of render arrives through the listener set on the line above.
            mTTFeedAd!!.render()
        }
    }

    private fun getExpressAdInteractionListener(): MediationExpressRenderListener {
        return(object: MediationExpressRenderListener {
            override fun onRenderFail(view: View, s: String, i: Int) {
                Log.d(TAG, "feed express render fail, errCode: $i, errMsg: $s")
            }

            override fun onAdClick() {
                Log.d(TAG, "feed express click")
            }

            override fun onAdShow() {
                Log.d(TAG, "feed express show 555")
            }

            // Only logs the result; the view size arguments are not stored anywhere.
            override fun onRenderSuccess(view: View, v: Float, v1: Float, b: Boolean) {
                Log.d(TAG, "feed express render success")
                //返回view的宽高 单位 dp
                if (mTTFeedAd != null) {
                    val adView: View = mTTFeedAd!!.adView
                }
            }

        })
    }
}
