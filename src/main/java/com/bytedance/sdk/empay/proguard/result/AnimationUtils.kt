/*
 * Static helpers for view and window animation: picking a fragment transition, sliding, fading
 * background colors, changing heights and placing dialog windows. All four animator builders use
 * the curve from getInterpolator and forward start and end events to an optional
 * AnimationListener. Each one returns at once on a null view, then makes the view VISIBLE and
 * swallows any setup exception. If setup fails, no animation runs and no callback fires.
 */
package com.bytedance.sdk.empay.proguard.result

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import androidx.fragment.app.FragmentTransaction
import com.bytedance.sdk.empay.proguard.util.ContextUtils
import com.bytedance.sdk.empay.proguard.util.DensityUtils
import kotlin.jvm.JvmStatic

object AnimationUtils {

	/**
	 * 应用动画
	 */
	@JvmStatic
	fun playFragmentAnim(type: Int, fragmentTransaction: FragmentTransaction?) {
		// Types 1, 2 and 3 select the matching TransitionAnimator call. Any other value leaves the
		// transaction untouched.
		if (type == 1) {
			TransitionAnimator.applyActivityTransitionAnim(fragmentTransaction)
		} else if (type == 2) {
			TransitionAnimator.applyFragmentSlideAnim(fragmentTransaction)
		} else if (type == 3) {
			TransitionAnimator.applyDialogFadeAnim(fragmentTransaction)
		}
	}


	/**
	 * 上下位移动画
	 */
	@JvmStatic
	fun slideVertically(view: View?, marginBottom: Boolean, bottomHeight: Int, listener: AnimationListener?) {
		// marginBottom true slides translationY from bottomHeight to 0 over 300 ms. false slides
		// it from 0 to bottomHeight and then sets the view to GONE.
		animateProperty(view, "translationY", marginBottom, bottomHeight.toFloat(), 0f, listener, 300)
	}

	@JvmStatic
	fun fadeBackground(view: View?, show: Boolean) {
		// show true fades the background from transparent to the translucent black, and false runs
		// the same colors in reverse.
		animateBackgroundColor(view, Color.parseColor(if (show) "#00000000" else "#57000000"), Color.parseColor(if (show) "#57000000" else "#00000000"))
	}

	@JvmStatic
	fun animateBackgroundColor(view: View?, colorFrom: Int, colorTo: Int, duration: Long = 300, listener: AnimationListener? = null) {
		if (view == null) return
		try {
			view.visibility = View.VISIBLE
			// This animator calls setBackgroundColor on every frame. The ArgbEvaluator set below
			// blends each color channel on its own, so the ints are not interpolated as plain
			// numbers.
			val backgroundColorAnimator = ObjectAnimator.ofInt(view, "backgroundColor", colorFrom, colorTo)
			backgroundColorAnimator.duration = duration
			getInterpolator()?.let {
				backgroundColorAnimator.interpolator = it
			}
			backgroundColorAnimator.setEvaluator(ArgbEvaluator())
			backgroundColorAnimator.addListener(object : AnimatorListenerAdapter() {
				override fun onAnimationStart(animation: Animator) {
					super.onAnimationStart(animation)
					listener?.onStart()
				}

				override fun onAnimationEnd(animation: Animator) {
					super.onAnimationEnd(animation)
					listener?.onEnd()
				}
			})
			backgroundColorAnimator.start()
		} catch (ignored: Exception) {
		}
	}

	@JvmStatic
	fun animateHeight(view: View?, from: Int, to: Int, duration: Long, listener: AnimationListener?) {
		if (view == null) return
		try {
			view.visibility = View.VISIBLE
			// from and to are pixel heights. For example, 0 to 200 grows the view from collapsed
			// to 200 px over duration, writing each value into layoutParams.height and requesting
			// layout.
			val anim = ValueAnimator.ofInt(from, to)
			anim.apply {
				this.duration = duration
				getInterpolator()?.let {
					interpolator = it
				}
				addUpdateListener { valueAnimator: ValueAnimator? ->
					val `val` = valueAnimator?.animatedValue as Int
					val layoutParams = view.layoutParams
					layoutParams.height = `val`
					view.requestLayout()
				}
				addListener(object : AnimatorListenerAdapter() {
					override fun onAnimationStart(animation: Animator) {
						super.onAnimationStart(animation)
						listener?.onStart()
					}

					override fun onAnimationEnd(animation: Animator) {
						super.onAnimationEnd(animation)
						listener?.onEnd()
					}
				})
				start()
			}
		} catch (ignored: Exception) {
		}
	}

	/**
	 * view 背景动画
	 */
	@JvmStatic
	fun fadeCornerBackground(view: View?, show: Boolean, resId: Int, listener: AnimationListener?) {
		animateCornerBackground(view, Color.parseColor(if (show) "#00000000" else "#57000000"), Color.parseColor(if (show) "#57000000" else "#00000000"), resId, listener = listener)
	}

	@JvmStatic
	fun animateCornerBackground(view: View?, from: Int, to: Int, drawableId: Int, duration: Long = 300, listener: AnimationListener? = null) {
		if (view == null) return
		try {
			view.visibility = View.VISIBLE
			// A plain ValueAnimator is used here because each frame's color goes into a freshly
			// built GradientDrawable rather than a view property.
			val backgroundAnimator = ValueAnimator.ofInt(from, to)
			backgroundAnimator.apply {
				this.duration = duration
				getInterpolator()?.let {
					interpolator = it
				}
				setEvaluator(ArgbEvaluator())
				addUpdateListener { animator: ValueAnimator? ->
					val color = animator?.animatedValue as? Int ?: return@addUpdateListener
					val gradientDrawable = GradientDrawable()
					var radii: FloatArray? = null
					// On API 24 and up, the radii are copied from the drawable resource when it is
					// a GradientDrawable with per-corner radii. Otherwise, and on older versions,
					// buildCornerRadii supplies the fallback.
					if (Build.VERSION.SDK_INT >= 24) {
						val sourceDrawable = view.context.resources.getDrawable(drawableId) as? GradientDrawable
						radii = sourceDrawable?.cornerRadii ?: buildCornerRadii(view.context)
					} else {
						radii = buildCornerRadii(view.context)
					}
					// Without radii the frame is skipped, and the view keeps its previous
					// background.
					if (radii != null) {
						gradientDrawable.cornerRadii = radii
					} else {
						return@addUpdateListener
					}
					gradientDrawable.setColor(color)
					view.background = gradientDrawable
				}
				addListener(object : AnimatorListenerAdapter() {
					override fun onAnimationStart(animation: Animator) {
						super.onAnimationStart(animation)
						listener?.onStart()
					}

					override fun onAnimationEnd(animation: Animator) {
						super.onAnimationEnd(animation)
						listener?.onEnd()
					}
				})
				start()
			}
		} catch (ignored: Exception) {
		}
	}

	@JvmStatic
	private fun buildCornerRadii(context: Context?): FloatArray? {
		if (context == null) return null
		return floatArrayOf(DensityUtils.dpToPx(8.0f, context).toFloat(), DensityUtils.dpToPx(8.0f, context).toFloat(), DensityUtils.dpToPx(8.0f, context).toFloat(), DensityUtils.dpToPx(8.0f, context).toFloat(), 0.0f, 0.0f, 0.0f, 0.0f)
	}

	/**
	 * 属性动画
	 */
	@JvmStatic
	fun animateProperty(view: View?, propertyName: String?, show: Boolean, start: Float, end: Float, listener: AnimationListener?, duration: Long) {
		if (view == null || propertyName.isNullOrEmpty()) return
		try {
			view.visibility = View.VISIBLE
			// show true runs from start to end, and false runs from end to start. For example,
			// start 500, end 0 and show false animate from 0 to 500.
			val translationYAnimator = ObjectAnimator.ofFloat(view, propertyName, if (show) start else end, if (show) end else start)
			translationYAnimator.apply {
				this.duration = duration
				getInterpolator()?.let {
					interpolator = it
				}
				addListener(object : AnimatorListenerAdapter() {
					override fun onAnimationStart(animation: Animator) {
						super.onAnimationStart(animation)
						listener?.onStart()
					}

					override fun onAnimationEnd(animation: Animator) {
						super.onAnimationEnd(animation)
						// Only a hide run sets the view to GONE, and it does so before onEnd. This
						// also happens on cancel, because onAnimationEnd is called then too.
						if (!show) {
							view.visibility = View.GONE
						}
						listener?.onEnd()
					}
				})
				start()
			}
		} catch (ignored: Exception) {
		}
	}

	/**
	 * dialog 转场动画
	 */
	@JvmStatic
	fun setWindowAnimation(window: Window?, resId: Int) {
		window?.setWindowAnimations(resId)
	}

	@JvmStatic
	fun positionWindow(window: Window?, context: Context?, contentHeight: Int = 0) {
		// A null window, a non-Activity context or an activity that ContextUtils reports as not
		// alive falls back to plain centering.
		if (window == null || context !is Activity || !ContextUtils.isActivityAlive(context)) {
			window?.setGravity(Gravity.CENTER)
			return
		}
		// Measuring with UNSPECIFIED specs lets decorView report its natural height, which is used
		// when contentHeight is 0 or less.
		window.decorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
		val realHeight = if (contentHeight > 0) contentHeight else window.decorView.measuredHeight
		val screenHeight = DisplayUtils.getScreenHeight(context)
		// Worked example: screen 2000, content 600 and status bar 80 give (2000 - 600) / 2 - 80 =
		// 620 px from the top. A zero height or an offset of 0 or less falls back to CENTER.
		val y = (screenHeight - realHeight) / 2 - DisplayUtils.getStatusBarHeight(context)
		if (realHeight > 0 && y > 0) {
			window.attributes.y = y
			window.setGravity(Gravity.TOP)
		} else {
			window.setGravity(Gravity.CENTER)
		}
	}

	@JvmStatic
	fun getInterpolator(): Interpolator? {
		// A cubic curve with control points (0.25, 0.1) and (0.25, 1.0). A new instance is built
		// on each call.
		return PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f)
	}


	/**
	 * Both methods are driven by the animator's start and end events, so onEnd also fires when an
	 * animation is cancelled.
	 */
	interface AnimationListener {
		fun onStart()
		fun onEnd()
	}
}
