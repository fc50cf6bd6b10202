/*
 * Keeps a stack of fragments shown as panels in one container, and mirrors each push and pop with
 * a fragment transaction. The public calls (showFragment, popFragment, popAll, popAllWithHeight,
 * popTopFragment) change the stack and then call addEntry, removeEntry or showEntry. Those methods
 * build a transaction, pick an animation code and measure a height gap against the current top
 * through heightDiff. A positive gap hands the panel to scheduleTranslate for a vertical slide,
 * and adjustPanelHeight resizes the new top panel from the outgoing panel's height. Order matters:
 * entries are popped before removal and pushed only after adding, so heightDiff always compares
 * against the neighbouring panel.
 */
package com.bytedance.sdk.empay.proguard.fragment

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.android.ttcjpaysdk.base.framework.BaseFragment
import com.bytedance.sdk.empay.proguard.result.AnimationUtils
import com.bytedance.sdk.empay.proguard.util.DensityUtils
import java.util.Stack

class FragmentStackManager(internal val activity: FragmentActivity, private val containerId: Int) {

    private val fragmentStack = Stack<FragmentEntry>()

    /**
     * Every method that builds a transaction reassigns this field just before using it, so it only
     * holds the most recent transaction and none is carried between calls.
     */
    private var transaction: FragmentTransaction? = null

    fun showFragment(fragment : Fragment?, enterAnim: Int, exitAnim: Int) {
        // A null fragment is ignored.
        fragment ?: return
        val index = indexOfFragment(fragment)
        // A fragment not on the stack is added on top. Position 1 means it is already the top, so
        // nothing happens.
        if (index == -1) {
            val entry = FragmentEntry(fragment, enterAnim, exitAnim)
            // Fragments that are not a BaseFragment give -1, which adjustPanelHeight treats as no
            // resize.
            val panelHeight = if (activity != null && entry.fragment is BaseFragment) {
                (entry.fragment as BaseFragment).panelHeight
            } else{
                -1
            }
            // This runs before the push, so the resize targets the old top panel using the
            // incoming panel's height. It animates only when enterAnim is non-zero.
            adjustPanelHeight(panelHeight, false, enterAnim != 0)
            addEntry(entry)
            // The push comes after addEntry so that heightDiff inside addEntry compares the new
            // panel with the previous top, not with itself.
            pushEntry(entry)
        } else if (index == 1) {
        } else if (index > 1) {
            // Pop every entry above the fragment, then show it again
            for (i in 1..index) {
                // Example with index 3: i=1 pops the top with its exit animation and triggers the
                // resize, i=2 pops the next entry without animation, and i=3 shows the entry now
                // exposed.
                if (i >= 1 && index > i) {
                    val delete = popEntry()
                    if (i == 1) {
                        val panelHeight =
                            if (delete?.fragment is BaseFragment) (delete?.fragment as BaseFragment).panelHeight else -1
                        removeEntry(delete, true)
                        adjustPanelHeight(panelHeight, true, true)
                    } else {
                        removeEntry(delete, false)
                    }
                } else if (i == index) {
                    // The target was never removed, so it is shown rather than added again.
                    val newTop = peekEntry()
                    showEntry(newTop)
                }
                if (i == index) {
                    break
                }
            }
        }
    }

    fun popFragment(fragment : Fragment, willHideTopPanel: Boolean) {
        // Only the current top (position 1) is popped. Any other fragment, or one not on the
        // stack, is left as it is.
        val index = indexOfFragment(fragment)
        if (index == 1) {
            val top = popEntry()
            val panelHeight =
                if (top?.fragment is BaseFragment) (top?.fragment as BaseFragment).panelHeight else -1
            // The commit here is synchronous, so the removal has finished before the entry beneath
            // is shown.
            removeEntryNow(top, willHideTopPanel)
            peekEntry()?.let { showEntry(it) }
            // The resize uses the popped panel's height against the new top.
            adjustPanelHeight(panelHeight, true, willHideTopPanel)
        }
    }

    fun popAll(willHideTopPanel: Boolean) {
        val top = peekEntry()
        top?.let {
            // The height is read before the loop because removeEntry clears each entry's fragment.
            val panelHeight =
                if (top.fragment is BaseFragment) (top?.fragment as BaseFragment).panelHeight else -1
            while (fragmentStack.isNotEmpty()) {
                val delete = popEntry()
                if (top == delete) {
                    // Only the topmost entry may animate out; lower entries leave without
                    // animation.
                    removeEntry(delete, willHideTopPanel)
                } else {
                    removeEntry(delete, false)
                }
            }
            // The stack is empty at this point, so the resizer gets no target panel.
            adjustPanelHeight(panelHeight, true, willHideTopPanel)
        }
    }

    /**
     * Pops every entry, giving each one the given exit animation
     */
    fun popAllWithHeight(willHideTopPanel: Boolean,height: Int) {
        val top = peekEntry()
        top?.let {
            val panelHeight =
                if (top.fragment is BaseFragment) (top?.fragment as BaseFragment).panelHeight else -1
            while (fragmentStack.isNotEmpty()) {
                val delete = popEntry()
                // This overwrites the stored exit code. removeEntry still prefers a BaseFragment's
                // own exitAnim when that value is not -1.
                delete?.exitAnim = height
                if (top == delete) {
                    removeEntry(delete, willHideTopPanel)
                } else {
                    removeEntry(delete, false)
                }
            }
            // A zero value also turns off the resize animation.
            adjustPanelHeight(panelHeight, true, willHideTopPanel && height != 0)
        }
    }

    fun popTopFragment() {
        // Does nothing on an empty stack.
        if (fragmentStack.isEmpty()) {
            return
        }
        val delete = popEntry()
        val panelHeight =
            if (delete?.fragment is BaseFragment) (delete?.fragment as BaseFragment).panelHeight else -1
        // Unlike in popFragment, the removal commit here is asynchronous.
        removeEntry(delete, true)
        peekEntry()?.let { showEntry(it) }
        adjustPanelHeight(panelHeight, true, true)
    }

    fun hideFragment(fragment : Fragment?) {
        try {
            fragment ?: return
            // Hides the fragment without popping it; its entry keeps its place on the stack.
            transaction = activity.supportFragmentManager.beginTransaction()
            fragment?.let { transaction?.hide(it) }
            transaction?.commitAllowingStateLoss()
        } catch (e: Exception) {
            // Failures, including commit errors, are only printed.
            e.printStackTrace()
        }
    }

    private fun showEntry(entry: FragmentEntry?) {
        try {
            entry ?: return
            activity ?: return
            transaction = activity.supportFragmentManager.beginTransaction()
            entry.fragment?.let {
                val panel = it as? BaseFragment
                // Example: a BaseFragment with enterAnim -1 and an entry enterAnim of 2 uses 2.
                // Any other panel value takes precedence over the entry's.
                AnimationUtils.playFragmentAnim(
                    panel?.enterAnim?.takeIf { it != -1 } ?: entry.enterAnim,
                    transaction
                )
            }
            entry.fragment?.let { transaction?.show(it) }
            transaction?.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun addEntry(entry: FragmentEntry?) {
        try {
            entry ?: return
            activity ?: return
            transaction = activity.supportFragmentManager.beginTransaction()
            // An animation code of 0 counts as no animation, which makes heightDiff return -1 and
            // skips the slide.
            val hasAnim =
                if (entry.fragment != null) {
                    val animCode =
                        (entry.fragment as? BaseFragment)?.enterAnim?.takeIf { it != -1 } ?: entry.enterAnim
                    AnimationUtils.playFragmentAnim(animCode, transaction)
                    animCode != 0
                } else {
                    false
                }
            val diff = heightDiff(entry, hasAnim, false)
            entry?.let {
                it.fragment?.let {
                    // The fragment is added, not replaced, so lower panels stay in the container
                    // beneath the new one.
                    transaction?.add(containerId, it)
                }
            }
            transaction?.commitAllowingStateLoss()
            // Called after the commit; with the false flag, scheduleTranslate posts the slide to
            // the main looper instead of running it inline.
            scheduleTranslate(entry, diff, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun removeEntry(entry: FragmentEntry?, needAnim: Boolean) {
        try {
            entry ?: return
            activity ?: return
            transaction = activity.supportFragmentManager.beginTransaction()
            val fragment: Fragment? = entry.fragment
            // Uses the same precedence as on entry: the panel's exitAnim unless it is -1,
            // otherwise the entry's. The value is 0 when no animation is wanted.
            val willHideTopPanel =  if(needAnim && fragment != null) ((fragment as? BaseFragment)?.exitAnim?.takeIf { it != -1 } ?: entry.exitAnim) else 0
            if(needAnim && fragment != null) {
                AnimationUtils.playFragmentAnim(willHideTopPanel, transaction)
            }
            val diff = heightDiff(entry, needAnim && willHideTopPanel != 0, true)
            // This must run before the fragment reference is cleared, because scheduleTranslate
            // reads entry.fragment. With the true flag the slide starts at once.
            scheduleTranslate(entry, diff, true)
            entry.let {
                it.fragment?.let { transaction?.remove(it) }
            }
            transaction?.commitAllowingStateLoss()
            entry.fragment = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun removeEntryNow(entry: FragmentEntry?, needAnim: Boolean) {
        try {
            entry ?: return
            activity ?: return
            transaction = activity.supportFragmentManager.beginTransaction()
            val fragment: Fragment? = entry.fragment
            val willHideTopPanel =  if(needAnim && fragment != null) ((fragment as? BaseFragment)?.exitAnim?.takeIf { it != -1 } ?: entry.exitAnim) else 0
            if(needAnim && fragment != null) {
                AnimationUtils.playFragmentAnim(willHideTopPanel, transaction)
            }
            val diff = heightDiff(entry, needAnim && willHideTopPanel != 0, true)
            scheduleTranslate(entry, diff, true)
            entry.let {
                it.fragment?.let { transaction?.remove(it) }
            }
            // Same as removeEntry, except that the commit executes immediately.
            transaction?.commitNowAllowingStateLoss()
            entry.fragment = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取栈顶的 Entry，但不移除
     */
    private fun peekEntry(): FragmentEntry? {
        if (fragmentStack.empty()) {
            return null
        }
        return fragmentStack.peek()
    }

    /**
     * 取出栈顶的 Entry 并移除
     */
    private fun popEntry(): FragmentEntry? {
        if (fragmentStack.empty()) {
            return null
        }
        return fragmentStack.pop()
    }

    /**
     * 将 Entry 压入栈
     */
    private fun pushEntry(entry: FragmentEntry) {
        fragmentStack.push(entry)
    }

    /**
     * 判断某个实例是否在堆栈中（按对象相等）
     */
    private fun indexOfFragment(fragment: Fragment?): Int {
        // The stack iterates from bottom to top, so the position is size minus the iteration
        // index. With three entries, the bottom gives 3 and the top gives 1.
        val size = fragmentStack.size
        var index = 0
        fragmentStack.forEach {
            if (fragment == it.fragment) {
                // 从上往下数的序号（栈顶是1）
                return size - index
            }
            index++
        }
        return -1
    }

    fun getStackSize(): Int = fragmentStack.size

    /**
     * A stack record holding the fragment plus fallback enter and exit animation codes, used when
     * a BaseFragment reports -1.
     */
    class FragmentEntry(
        var fragment: Fragment?,
        val enterAnim: Int,
        var exitAnim: Int
    )

    private fun adjustPanelHeight(
        previousPanelHeight: Int,
        desiredAnimation: Boolean,
        animationNeeded: Boolean
    ): Boolean {
        /**
         * Heights of -1 or 0 (a non-BaseFragment or an unset height) skip resizing and return
         * false.
         */
        if(previousPanelHeight <= 0) {
            return false
        }
        val peek = peekEntry()
        /**
         * This is null when the stack is empty or the top is not a BaseFragment.
         */
        val panel = peek?.fragment as? BaseFragment

        return ViewResizer.animateSize(
            activity,
            panel,
            previousPanelHeight,
            desiredAnimation,
            animationNeeded,
            object : ViewResizer.ResizeListener{
                override fun onAnimationStart(
                    previousPanelHeight: Int,
                    param1: Int,
                    desiredHeight: Int
                ) {
                    // Lower panels whose measured height still equals the previous height
                    // converted with dpToPx are set to the target height too. This keeps them
                    // matching the resized top.
                    fragmentStack.forEach{
                        if (it.fragment is BaseFragment) {
                            val next = it.fragment as BaseFragment
                            val nextHeight = next?.panelView?.measuredHeight
                            if(next != panel && nextHeight == DensityUtils.dpToPx(previousPanelHeight, activity)) {
                                val lp: ViewGroup.LayoutParams = next.panelView.layoutParams
                                lp.height = desiredHeight
                                next.panelView.requestLayout()
                            }
                        }
                    }
                }

                // The remaining callbacks need no action.
                override fun onNoChange() {
                }

                override fun onAnimationEnd(p0: Int, p1: Int, p2: Int) {
                }

                override fun onAnimationCancel(p0: Int, p1: Int, p2: Int) {
                }
            },
        )
    }

    private fun scheduleTranslate(entry: FragmentEntry?, diff: Int, animateIn: Boolean) {
        // Only BaseFragment panels slide, and only when diff is positive.
        val fragment = entry?.fragment as? BaseFragment
        fragment?.let {
            val panel = if (it != null && diff > 0 && activity != null) it else null
            panel?.let {
                val action = PanelTranslateAction(panel, this, animateIn, diff)
                // On removal (true) the slide starts at once, before the fragment is removed. On
                // adding (false) it is posted to the main looper and runs later, behind
                // PanelShowRunnable's activity check.
                if (animateIn) {
                    action.invoke()
                } else {
                    Handler(Looper.getMainLooper()).post(
                        PanelShowRunnable(
                            panel,
                            action,
                            this,
                            animateIn,
                            diff
                        )
                    )
                }
            }
        }
    }

    /**
     * Positive height difference between the entry's panel and the current top panel, else -1
     */
    private fun heightDiff(
        entry: FragmentEntry?,
        hasAnim: Boolean,
        isScaleOver: Boolean
    ): Int {
        // If hasAnim is false, the fragment is missing or the stack is empty, the result is -1.
        if (hasAnim && entry?.fragment != null && fragmentStack.isNotEmpty()) {
            val nextPanel = entry?.fragment as? BaseFragment
            val topPanel = fragmentStack.peek().fragment as? BaseFragment
            val old =
                if (isScaleOver) {
                    nextPanel?.panelHeight ?: -1
                } else {
                    (topPanel?.panelHeight) ?: -1
                }
            val new =
                if (isScaleOver) {
                    topPanel?.panelHeight ?: -1
                } else {
                    nextPanel?.panelHeight ?: -1
                }
            // Adding (false): the new panel must be taller than the top, so a top of 400 and a new
            // panel of 500 give 100. Removing (true): the entry is already popped, so the top is
            // the panel beneath it; a removed 500 over a 400 gives 100.
            val diff = if (isScaleOver) {
                old - new
            } else {
                new - old
            }
            // Both heights must be set and the gap positive. A shorter incoming panel, or a taller
            // panel underneath, gives -1.
            if (old > 0 && new > 0 && diff > 0) {
                return diff
            }
        }
        return -1
    }
}
