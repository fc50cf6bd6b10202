package com.bytedance.sdk.empay.proguard.fragment

import android.content.Context
import android.view.View
import com.android.ttcjpaysdk.base.framework.ResizablePanel
import com.bytedance.sdk.empay.proguard.result.AnimationUtils
import com.bytedance.sdk.empay.proguard.util.DensityUtils

/**
 * 视图尺寸调整工具类
 * 处理视图的动画调整
 */
object ViewResizer {

    /**
     * 动画调整视图尺寸
     *
     * @param context 上下文
     * @param bindData 提供视图与当前尺寸的对象
     * @param newSize 新的尺寸（dp）
     * @param verticalLayout 为 true 时交换起止尺寸
     * @param handleInChild 是否更新 bindData 的布局标志
     * @param listener 尺寸调整监听器
     * @return 是否成功启动动画
     */
    @JvmStatic
    fun animateSize(
        context: Context?,
        bindData: ResizablePanel?,
        newSize: Int,
        verticalLayout: Boolean,
        handleInChild: Boolean,
        listener: ResizeListener?
    ): Boolean {
        // 参数有效性检查
        if (context == null || bindData == null || newSize <= 0) {
            // A zero or negative new size counts as a failure, just like missing inputs.
            return false
        }

        // 获取当前尺寸和视图
        val currentSize = bindData.getPanelHeight()
        // The current height is used both as a starting value and as the zero check below.
        val targetView: View? = bindData.getPanelView()

        // 计算目标像素值
        val widthPx = DensityUtils.dpToPx(
            (if (verticalLayout) newSize else currentSize).toFloat(), context
        )
        // Both values are converted from dp to px. When verticalLayout is true, the current size
        // becomes height and the new size becomes width. For example, current 100 and new 200 with
        // verticalLayout give width dp 200 and height dp 100.
        val heightPx = DensityUtils.dpToPx(
            (if (verticalLayout) currentSize else newSize).toFloat(), context
        )

        // 视图和尺寸有效性检查
        if (targetView == null || currentSize <= 0 || widthPx <= 0 || heightPx <= 0) {
            // This check comes after the dp conversion, so a size that rounds to 0 px also fails.
            return false
        }

        // 通知动画开始
        listener?.onAnimationStart(currentSize, widthPx, heightPx)

        // 需要时更新 bindData 的布局标志
        if (handleInChild) {
            // The layout flag is updated even when the size has not changed, because this step
            // runs before the no-change check.
            bindData.setLayoutFlag(!verticalLayout)
        }

        // 检查尺寸是否需要变化
        if (currentSize == newSize) {
            // 尺寸无变化，通知并返回
            listener?.onNoChange()
            // Start has already been reported here, yet the method returns false. No animation
            // runs, and neither end nor cancel follows.
            return false
        }

        // 执行动画调整高度
        AnimationUtils.animateHeight(
            targetView,
            widthPx,  // 注意：这里使用计算出的像素值
            heightPx,
            300L,
            object : AnimationUtils.AnimationListener {
                // The values passed here are captured when the animation is set up, so they are
                // fixed for its whole run. The start was reported above.
                override fun onStart() {
                }

                override fun onEnd() {
                    listener?.onAnimationEnd(currentSize, widthPx, heightPx)
                }
            }
        )

        return true
    }

    /**
     * 尺寸调整监听器接口
     */
    interface ResizeListener {
        /**
         * The original size is in dp. The width and height are in pixels.
         */
        fun onAnimationStart(originalSize: Int, widthPx: Int, heightPx: Int)
        fun onAnimationEnd(originalSize: Int, widthPx: Int, heightPx: Int)
        fun onAnimationCancel(originalSize: Int, widthPx: Int, heightPx: Int)
        fun onNoChange()
    }
}
