/*
 * Resolves pairs of animation resource ids, with the enter animation first and the exit animation
 * second, and applies them to activity switches or fragment transactions. Each get*AnimRes method
 * starts from the bundled animations and swaps in ids from HostInfo.animationResourceMap only when
 * that map holds both keys of the pair. The apply methods ignore a null target, fetch a fresh pair
 * and pass it to Activity.overridePendingTransition or FragmentTransaction.setCustomAnimations.
 */
package com.bytedance.sdk.empay.proguard.result;

import android.app.Activity;

import androidx.fragment.app.FragmentTransaction;

import com.android.ttcjpaysdk.base.HostInfo;
import com.alralin.empay.R;

/**
 * 页面过渡动画辅助类
 */
public class TransitionAnimator {

    /**
     * 应用页面滑入滑出转场动画
     *
     * @param activity Activity对象
     */
    public static void applyActivityPushAnim(Activity activity) {
        if (activity == null) {
            return;
        }

        int[] anims = getActivityPushAnimRes();
        // overridePendingTransition affects only a startActivity or finish call made just before
        // it, so this must be called right after one of those.
        activity.overridePendingTransition(anims[0], anims[1]);
    }

    /**
     * 应用页面淡入淡出转场动画
     *
     * @param activity Activity对象
     */
    public static void applyActivityFadeAnim(Activity activity) {
        if (activity == null) {
            return;
        }

        int[] anims = getActivityFadeAnimRes();
        activity.overridePendingTransition(anims[0], anims[1]);
    }

    /**
     * 应用页面slide动画
     *
     * @param transaction FragmentTransaction对象
     */
    public static void applyActivityTransitionAnim(FragmentTransaction transaction) {

        if (transaction == null) {
            return;
        }

        int[] anims = getActivityPushAnimRes();
        // Uses the activity push pair on a fragment transaction. setCustomAnimations applies only
        // to operations added after it, so call this before add or replace.
        transaction.setCustomAnimations(anims[0], anims[1]);
    }

    /**
     * 应用Fragment过渡动画
     *
     * @param transaction FragmentTransaction对象
     */
    public static void applyFragmentSlideAnim(FragmentTransaction transaction) {
        if (transaction == null) {
            return;
        }

        int[] anims = getFragmentSlideAnimRes();
        // The two-argument form sets no pop animations, so popping this transaction off the back
        // stack plays none of these.
        transaction.setCustomAnimations(anims[0], anims[1]);
    }

    /**
     * 应用对话框过渡动画
     *
     * @param transaction FragmentTransaction对象
     */
    public static void applyDialogFadeAnim(FragmentTransaction transaction) {
        if (transaction == null) {
            return;
        }
        int[] anims = getDialogFadeAnimRes();
        transaction.setCustomAnimations(anims[0], anims[1]);
    }

    /**
     * 页面滑入滑出转场动画资源值
     * 第一个值最终展示的是进入动画，第二个是退出时的动画，见: {@link android.app.Activity#overridePendingTransition(int, int)}
     */
    public static int[] getActivityPushAnimRes() {
        // A new array is built on every call, so callers may change the result without affecting
        // later calls.
        int[] anims = new int[]{R.anim.cj_pay_activity_add_in_animation,
                R.anim.cj_pay_activity_remove_out_animation};

        // Both keys must be present. If the map supplies only one, both defaults are kept, so a
        // pair never mixes host and bundled animations.
        if (HostInfo.animationResourceMap != null
                && HostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityAddInAnimationResource")
                && HostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityRemoveOutAnimationResource")) {

            anims[0] = HostInfo.animationResourceMap.get("TTCJPayKeyActivityAddInAnimationResource");
            anims[1] = HostInfo.animationResourceMap.get("TTCJPayKeyActivityRemoveOutAnimationResource");
        }

        return anims;
    }

    /**
     * 页面淡入淡出转场动画资源值
     * 第一个值最终展示的是进入动画，第二个是退出时的动画，见: {@link android.app.Activity#overridePendingTransition(int, int)}
     */
    public static int[] getActivityFadeAnimRes() {
        int[] anims = new int[]{R.anim.cj_pay_activity_fade_in_animation,
                R.anim.cj_pay_activity_fade_out_animation};

        if (HostInfo.animationResourceMap != null
                && HostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityFadeInAnimationResource")
                && HostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityFadeOutAnimationResource")) {

            anims[0] = HostInfo.animationResourceMap.get("TTCJPayKeyActivityFadeInAnimationResource");
            anims[1] = HostInfo.animationResourceMap.get("TTCJPayKeyActivityFadeOutAnimationResource");
        }

        return anims;
    }

    /**
     * Fragment转场动画资源值
     * 第一个值最终展示的是进入动画，第二个是退出时的动画，见: {@link FragmentTransaction#setCustomAnimations(int, int)}
     */
    public static int[] getFragmentSlideAnimRes() {
        int[] anims = new int[]{R.anim.cj_pay_fragment_up_in_animation, R.anim.cj_pay_fragment_down_out_animation};

        if (HostInfo.animationResourceMap != null
                && HostInfo.animationResourceMap.containsKey("TTCJPayKeyFragmentUpInAnimationResource")
                && HostInfo.animationResourceMap.containsKey("TTCJPayKeyFragmentDownOutAnimationResource")) {

            anims[0] = HostInfo.animationResourceMap.get("TTCJPayKeyFragmentUpInAnimationResource");
            anims[1] = HostInfo.animationResourceMap.get("TTCJPayKeyFragmentDownOutAnimationResource");
        }

        return anims;
    }

    /**
     * 对话框转场动画资源值
     *
     * @return 转场动画资源id数组
     */
    public static int[] getDialogFadeAnimRes() {
        int[] anims = new int[]{R.anim.cj_pay_dialog_fade_in_animation,
                R.anim.cj_pay_dialog_fade_out_animation};

        // Reads the same two keys as getActivityFadeAnimRes, so one pair of fade overrides in the
        // map replaces both the activity and the dialog fades.
        if (HostInfo.animationResourceMap != null
                && HostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityFadeInAnimationResource")
                && HostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityFadeOutAnimationResource")) {

            anims[0] = HostInfo.animationResourceMap.get("TTCJPayKeyActivityFadeInAnimationResource");
            anims[1] = HostInfo.animationResourceMap.get("TTCJPayKeyActivityFadeOutAnimationResource");
        }

        return anims;
    }
}
