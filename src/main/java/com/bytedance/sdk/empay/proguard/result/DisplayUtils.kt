/*
 * Static helpers for pixel conversion and screen sizes, toasts, package and device facts, network
 * type and fingerprint status. A null context yields 0, an empty string, false, "unknown" or no
 * action, except that dipToPx then uses a density of 1.
 */
package com.bytedance.sdk.empay.proguard.result

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.fingerprint.FingerprintManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.alralin.empay.EMPaySdk
import java.math.BigDecimal

object DisplayUtils {

    /**
     * The package whose installed version getDouyinVersion reports.
     */
    private const val DOUYIN_PACKAGE = "com.ss.android.ugc.aweme"

    /**
     * Adding 0.5 before truncation rounds positive values to the nearest pixel: 10dp at density
     * 2.75 gives 27.5 + 0.5 = 28; negative values truncate toward zero, so -10dp gives -27.
     */
    @JvmStatic
    fun dipToPx(context: Context?, dp: Float): Int =
        (dp * (context?.resources?.displayMetrics?.density ?: 1f) + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int = dipToPx(context, dp)

    @JvmStatic
    fun dp(context: Context?, dp: Float): Int = dipToPx(context, dp)

    /**
     * Pixels from the resources' display metrics; 0 without a context.
     */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int = context?.resources?.displayMetrics?.widthPixels ?: 0

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = context?.resources?.displayMetrics?.heightPixels ?: 0

    @JvmStatic
    fun screenWidth(context: Context?): Int = getScreenWidth(context)

    /** The full physical height of the display, navigation bar included. */
    @JvmStatic
    fun screenHeight(context: Context?): Int {
        // currentWindowMetrics exists from API level 30; 0 when there is no context or the service
        // is not a WindowManager.
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return 0
        return windowManager.currentWindowMetrics.bounds.height()
    }

    /** The height apps may draw in, without the navigation bar. */
    @JvmStatic
    fun contentHeight(context: Context?): Int = getScreenHeight(context)

    @JvmStatic
    fun navBarHeight(context: Context?): Int = dimension(context, "navigation_bar_height")

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int = dimension(context, "status_bar_height")

    /**
     * Looks up a dimension of the system "android" package; getIdentifier returns 0 when the
     * device defines no such dimension, which gives 0 here.
     */
    private fun dimension(context: Context?, name: String): Int {
        val resources = context?.resources ?: return 0
        val id = resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getSdkVersion(): String = EMPaySdk.VERSION

    @JvmStatic
    fun showToast(context: Context?, text: String?) = showToast(context, text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showToast(context: Context?, text: String?, duration: Int) {
        // An empty text shows no toast.
        if (context == null || text.isNullOrEmpty()) return
        Toast.makeText(context, text, duration).show()
    }

    /**
     * A negative duration falls back to LENGTH_SHORT; any other value is passed on unchanged.
     */
    @JvmStatic
    fun showErrorToast(context: Context?, text: String?, duration: Int) =
        showToast(context, text, if (duration < 0) Toast.LENGTH_SHORT else duration)

    @JvmStatic
    fun displayToast(context: Context?, text: String?, duration: Int, gravity: Int, xOffset: Int, yOffset: Int) {
        if (context == null || text.isNullOrEmpty()) return
        Toast.makeText(context, text, duration).apply { setGravity(gravity, xOffset, yOffset) }.show()
    }

    /** An amount in cents as yuan with two decimals: 1234 gives "12.34". */
    @JvmStatic
    fun formatAmount(amount: Long): String = BigDecimal.valueOf(amount, 2).toPlainString()

    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String?): Boolean {
        if (context == null || packageName.isNullOrEmpty()) return false
        return try {
            // Throws NameNotFoundException when no such package can be found, which becomes false.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun getDouyinVersion(context: Context?): String = versionName(context, DOUYIN_PACKAGE)

    @JvmStatic
    fun getVersionName(context: Context?): String = versionName(context, context?.packageName)

    @JvmStatic
    fun getAppVersion(context: Context?): String = getVersionName(context)

    @JvmStatic
    fun getVersionCode(context: Context?): Long {
        val name = context?.packageName ?: return 0
        return try {
            // longVersionCode needs API level 28; 0 when the package cannot be found.
            context.packageManager.getPackageInfo(name, 0).longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }

    private fun versionName(context: Context?, packageName: String?): String {
        // An empty string also stands for a package whose versionName is null.
        if (context == null || packageName == null) return ""
        return try {
            context.packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    @JvmStatic
    fun getAppName(context: Context?): String =
        context?.applicationInfo?.loadLabel(context.packageManager)?.toString() ?: ""

    @JvmStatic
    fun getDeviceModel(context: Context?): String = Build.MODEL ?: ""

    @JvmStatic
    fun isTablet(context: Context?): Boolean {
        val layout = context?.resources?.configuration?.screenLayout ?: return false
        return layout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    @JvmStatic
    fun getNetworkAccess(context: Context?): String {
        // "unknown" without a ConnectivityManager, "none" when the active network reports no
        // capabilities.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "unknown"
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "none"
        return when {
            // Wi-Fi is checked first, so a network with both transports counts as "wifi"; other
            // transports such as Ethernet give "unknown".
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            else -> "unknown"
        }
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isFingerprintEnabled(context: Context?): Boolean {
        // getSystemService returns null where there is no fingerprint service, which gives false.
        val manager = context?.getSystemService(FingerprintManager::class.java) ?: return false
        return try {
            // True only with hardware present and at least one fingerprint enrolled; a
            // SecurityException, thrown without the fingerprint permission, gives false.
            manager.isHardwareDetected && manager.hasEnrolledFingerprints()
        } catch (e: SecurityException) {
            false
        }
    }

    /**
     * Any non-null context that is not an Activity counts as valid; an Activity counts as valid
     * until it is finishing or destroyed.
     */
    @JvmStatic
    fun isContextValid(context: Context?): Boolean =
        context != null && !(context is Activity && (context.isFinishing || context.isDestroyed))

    @JvmStatic
    fun hideNavigationBar(activity: Activity?) {
        // Immersive sticky mode lets a swipe show the navigation bar briefly, after which it hides
        // again without resetting the flags.
        @Suppress("DEPRECATION")
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
