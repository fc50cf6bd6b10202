/*
 * Hosts the app's Compose screen tree and runs startup work around it. onCreate builds
 * MainViewModel through ViewModelFactory and gives it the manifest channel. It then logs a launch
 * event, reads an invite code from the launch intent, starts a half-hourly usage report, and
 * records system-bar sizes through an insets listener before showing NavGraph. The view model is
 * the shared state: the insets listeners, the periodic job, the link handlers and the Compose tree
 * all read or write it. onNewIntent repeats the invite-code parse for links that reach the running
 * activity, and onDestroy cancels the periodic job.
 */
package com.talsania.drama

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.util.TypedValueCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.bytedance.ads.convert.BDConvert
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.android.gms.location.FusedLocationProviderClient
import com.talsania.drama.common.AppUsageLifecycleObserver
import com.talsania.drama.common.AppUsageManager
import com.talsania.drama.common.MyAppLifecycleObserver
import com.talsania.drama.common.OaidHelper
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.data.model.UserOptLog
import com.talsania.drama.data.model.UserOptLogType
import com.talsania.drama.navigation.NavGraph
import com.talsania.drama.ui.theme.LWatchTheme
import com.talsania.drama.viewmodel.MainViewModel
import com.talsania.drama.viewmodel.ViewModelFactory
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.umeng.umlink.MobclickLink
import com.umeng.umlink.UMLinkListener
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : FragmentActivity() {

    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Request code for the fine-location request; onRequestPermissionsResult reacts only to
     * NOTIFICATION_PERMISSION_REQUEST_CODE, so a result carrying this code goes no further than
     * super.
     */
    private val REQUEST_LOCATION_PERMISSION = 1

    /**
     * Written only by processInviteCode, and only when the intent path has an "invite" segment; an
     * intent without that segment leaves the previous value in place.
     */
    private var inviteCode: String? = null

    /**
     * Assigned by startPeriodicTask during onCreate and cancelled in onDestroy; being lateinit,
     * onDestroy depends on onCreate having reached startPeriodicTask.
     */
    private lateinit var periodicJob: Job

    private lateinit var appUsageManager: AppUsageManager
    private lateinit var appUsageObserver: AppUsageLifecycleObserver

    /**
     * Alias of the activity for use inside the anonymous UMLinkListener, where this would mean the
     * listener.
     */
    private val context: MainActivity = this

    /**
     * Built by setupUMLinkAdapter; onInstall and onNewIntent both pass it to handleUMLinkURI, so
     * link data from either path is reported to this same listener's onLink.
     */
    private lateinit var umlinkAdapter: UMLinkListener

    /**
     * ARGB scrims: alpha 0xe6 is 230/255, about 90% opaque white; alpha 0x80 is 128/255, about 50%
     * opaque dark grey.
     */
    private val lightScrim = android.graphics.Color.argb(0xe6, 0xFF, 0xFF, 0xFF)
    private val darkScrim = android.graphics.Color.argb(0x80, 0x1b, 0x1b, 0x1b)

    /**
     * Must run before onNewIntent can fire, because onNewIntent reads umlinkAdapter; onCreate
     * calls it before the content is set.
     */
    fun setupUMLinkAdapter() {
        umlinkAdapter = object : UMLinkListener {
            override fun onLink(
                path: String,
                query_params: HashMap<String, String>
            ) {
                Log.d("UMLink", "onLink1 path: ${path}")
                if (path.isNotEmpty()) {
                    Log.d("UMLink", "onLink1 path: ${path}")
                }
                if (query_params.isNotEmpty()) {
                    Log.d("UMLink", "onLink1 query_params: ${query_params}")
                }
            }

            override fun onInstall(install_params: HashMap<String, String>, uri: Uri) {
                Log.d("UMLink", "onInstall1: ${install_params}")
                // Empty parameters together with an empty URI mean no install parameters were
                // matched. A non-empty URI is fed back to handleUMLinkURI, which answers through
                // this listener's onLink.
                if (install_params.isEmpty() && uri.toString().isEmpty()) {
                    Log.d("UMLink", "onInstall1: 没有匹配到新装参数")
                } else {
                    if (install_params.isNotEmpty()) {
                        Log.d("UMLink", "onInstall1 install_params: ${install_params}")
                    }
                    if (uri.toString().isNotEmpty()) {
                        Log.d("UMLink", "onInstall1 uri: ${uri}")
                        MobclickLink.handleUMLinkURI(context, uri, umlinkAdapter)
                    }
                }
            }

            override fun onError(error: String) {
                Log.d("UMLink", "onError: ${error}")
            }
        }
    }

    /**
     * Called from onCreate only on API 33 and above, where POST_NOTIFICATIONS is a runtime
     * permission; when it is already granted, no dialog is shown.
     */
    private fun requestNotificationPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                NOTIFICATION_PERMISSION_REQUEST_CODE
            )
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
            // grantResults can be empty when the request is interrupted, hence the size check
            // before reading index 0.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予，无需进一步处理
            } else {
                // 权限被拒绝，暂不处理
            }
        }
    }

    private fun requestLocationPermission() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_LOCATION_PERMISSION
            )
        }
    }

    /**
     * After a coarse-permission check, does two lookups: a synchronous cached fix from the network
     * provider and an asynchronous fused last location. Each non-null result is reverse-geocoded
     * and logged, so one call can log twice.
     */
    @SuppressLint("MissingPermission")
    private fun getLastKnownLocation() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Log.d("Location1", "没有权限")
            return
        }

        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Returns null when the network provider has no cached fix, in which case the let block is
        // skipped.
        val location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

        location?.let {
            val latitude = it.latitude
            val longitude = it.longitude
            val address = getAddressFromLocation(latitude, longitude)
            Log.d("Location1", "Latitude: $latitude, Longitude: $longitude, Address: $address")
        }


        // The success listener may receive a null Location when no fix is cached; failures go only
        // to the log.
        fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
            location?.let {
                val latitude = it.latitude
                val longitude = it.longitude
                val address = getAddressFromLocation(latitude, longitude)
                Log.d("Location1", "Latitude: $latitude, Longitude: $longitude, Address: $address")
            }
        }.addOnFailureListener { e: Exception ->
            Log.e("Location1", "Error getting location: ${e.message}")

        }
    }

    /**
     * Asks the Geocoder for at most one result and joins its country, admin area, locality,
     * thoroughfare and feature name with spaces. A missing part prints as "null" through string
     * interpolation. When there is no address, the result is "".
     */
    private fun getAddressFromLocation(latitude: Double, longitude: Double): String {
        val geocoder = Geocoder(this, Locale.getDefault())
        val addresses: MutableList<Address>? = geocoder.getFromLocation(latitude, longitude, 1)
        var addressText = ""
        if (addresses != null && addresses.isNotEmpty()) {
            val address = addresses[0]
            addressText = "${address.countryName} ${address.adminArea} ${address.locality} ${address.thoroughfare} ${address.featureName}"
        }
        return addressText
    }

    /**
     * Forwards activity results to UMShareAPI so that flows it started receive their callbacks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val uri: Uri? = intent.getData()
        // An invite link reaching the running Activity is sent to the server at once.
        setIntent(intent)
        // setIntent must come first: processInviteCode reads this activity's intent, so without it
        // the old launch intent would be parsed again.
        processInviteCode()
        // Because inviteCode is not cleared, a new link without an invite segment resends the code
        // kept from an earlier intent.
        inviteCode?.let { mainViewModel.fetchSetInviteCode(it) }
        // onNewIntent delivers a new link to the running Activity; umlinkAdapter was set up by
        // setupUMLinkAdapter in onCreate.
        MobclickLink.handleUMLinkURI(this, uri, umlinkAdapter)
    }

    /**
     * Reads the "CHANNEL" entry from the application's manifest meta-data. Returns null when the
     * package lookup throws NameNotFoundException or the key is absent.
     */
    fun getPlatformChannel(context: Context): String? {
        try {
            val ai: ApplicationInfo = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            Log.d("PlatformChannel", "Channel: ${ai.metaData.getString("CHANNEL")}")
            return ai.metaData.getString("CHANNEL")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * All InitConfig setters run before AppLog.init, as the inline note requires. BDConvert is
     * initialised with the AppLog instance, and AppLog.init receives this activity as its third
     * argument.
     */
    fun initJlAdSDK(context:Context,activity: MainActivity){
        val JULIANG_INIT_CONFIG_APP_ID = "YOUR_JULIANG_APP_ID"
        val JULIANG_INIT_CONFIG_CHANNEL = "JuLiang"
        val config = InitConfig(JULIANG_INIT_CONFIG_APP_ID, JULIANG_INIT_CONFIG_CHANNEL)
        /*** init之前调用  配置  ****/
        // 关闭IMEI的获取
        config.setImeiEnable(false);
        config.setImeiEnable(false);
        // 全埋点事件开关
        config.setAutoTrackEnabled(true);
        //LOG开关
        config.setLogEnable(false)

        // 开启加密与压缩
        AppLog.setEncryptAndCompress(true)
        config.setEnablePlay(true)

        //巨量转化分析
        BDConvert.getInstance().init(context, AppLog.getInstance())

        AppLog.init(context, config, activity)
    }

    // 持有 MyAppLifecycleObserver 的引用
    private var lifecycleObserver: MyAppLifecycleObserver? = null
    /**
     * Public lateinit, assigned early in onCreate; onNewIntent, the insets listeners and the
     * periodic job all read it after that point.
     */
    lateinit var mainViewModel: MainViewModel

    private lateinit var oaidHelper: OaidHelper


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 初始化 AppUsageManager
        appUsageManager = AppUsageManager(this)

        // 初始化 AppUsageLifecycleObserver
        appUsageObserver = AppUsageLifecycleObserver()

        // 添加 AppUsageLifecycleObserver 到 Activity 的 lifecycle
        lifecycle.addObserver(appUsageObserver)

        // 在应用启动时增加打开次数
        lifecycleScope.launch {
            // Launched in lifecycleScope, so the increment is tied to this activity's lifetime.
            appUsageManager.incrementOpenCount()
        }

        // 设置屏幕不自动变暗
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission()
        }
        val viewModelFactory = ViewModelFactory(applicationContext)
        // ViewModelProvider returns the same MainViewModel across configuration changes, so
        // setActivity is called again with each new activity instance.
        mainViewModel = ViewModelProvider(this, viewModelFactory).get(MainViewModel::class.java)
        mainViewModel.setActivity(this@MainActivity)
        Log.d("PlatformChannel", "Platform Channel: ${getPlatformChannel(this@MainActivity)}")
        // The channel is looked up again here and reaches the view model only when it is non-null.
        getPlatformChannel(this@MainActivity)?.let {
            Log.d("Platform Channel", it)
            mainViewModel.setPlatformChannel(it)
        }

        mainViewModel.user.observe(this) { user ->
            user?.id?.let {
                Log.d("TCDrama", it)
            }
        }

        // A fixed id with the LAUNCH_APP type, sent on every run of onCreate.
        val launchAppLog = UserOptLog(
            id = "1776172482538024962",
            optType = UserOptLogType.LAUNCH_APP.value
        )
        mainViewModel!!.fetchSendUserOptLog(launchAppLog)

        // 处理深度链接
        setupUMLinkAdapter()
        // Parses the launch intent; setCaptainInviteCode receives a code only when the link
        // carried an invite segment.
        processInviteCode()
        // The splash submits the stored captain invite code to the server with the install params.
        inviteCode?.let { mainViewModel.setCaptainInviteCode(it) }
        Log.d("TCDrama", "userId: ${PreferencesHelper.getUserId(this)}")

        // Must follow the view model assignment, since the job captures mainViewModel.
        startPeriodicTask(mainViewModel)

        // 处理 WindowInsets，获取状态栏高度和导航栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and above, reads the status-bar top and navigation-bar bottom insets
            // separately and converts pixels to dp with the display metrics.
            window.decorView.setOnApplyWindowInsetsListener { view, insets ->
                val systemBarsInsets = insets.getInsets(WindowInsets.Type.statusBars())
                val statusBarHeight = systemBarsInsets.top
                val navBarInsets = insets.getInsets(WindowInsets.Type.navigationBars())
                val navBarHeight = navBarInsets.bottom

                val statusBarHeightDp = TypedValueCompat.pxToDp(statusBarHeight.toFloat(), this.resources.displayMetrics)
                val navBarHeightDp = TypedValueCompat.pxToDp(navBarHeight.toFloat(), this.resources.displayMetrics)

                Log.d("Insets", "Status Bar Height: $statusBarHeight px, $statusBarHeightDp dp")
                Log.d("Insets", "Navigation Bar Height: $navBarHeight px, $navBarHeightDp dp")

                // A dp height above 20 counts as a button navigation bar. At density 2.625, a 126
                // px bar is 48 dp, giving setFullScreenDevice(false); a 42 px gesture bar is 16
                // dp, giving true.
                if (navBarHeightDp > 20) {
                    mainViewModel.setFullScreenDevice(false)
                } else {
                    mainViewModel.setFullScreenDevice(true)
                }

                mainViewModel.setStatusBarHeight(statusBarHeightDp)
                mainViewModel.setNavigationBarHeight(navBarHeightDp)
                // Hands the insets to the view's default handling, and returns its result as the
                // listener's result.
                view.onApplyWindowInsets(insets)
            }
        } else {

            // Below API 30, reads the system-window insets instead and never sets the full-screen
            // flag.
            window.decorView.setOnApplyWindowInsetsListener { view, insets ->
                val statusBarHeight = insets.systemWindowInsetTop
                val navBarHeight = insets.systemWindowInsetBottom
                Log.d("Insets", "Status Bar Height: $statusBarHeight")
                Log.d("Insets", "Navigation Bar Height: $navBarHeight")

                val statusBarHeightDp = TypedValueCompat.pxToDp(statusBarHeight.toFloat(), this.resources.displayMetrics)
                val navBarHeightDp = TypedValueCompat.pxToDp(navBarHeight.toFloat(), this.resources.displayMetrics)

                Log.d("Insets", "Status Bar Height: $statusBarHeight px, $statusBarHeightDp dp")
                Log.d("Insets", "Navigation Bar Height: $navBarHeight px, $navBarHeightDp dp")

                // Dispatches with a zero top inset leave earlier heights in place instead of
                // overwriting them with zero.
                if (statusBarHeightDp != 0f) {
                    mainViewModel.setStatusBarHeight(statusBarHeightDp)
                    mainViewModel.setNavigationBarHeight(navBarHeightDp)
                }

                // Returns the insets unchanged without calling view.onApplyWindowInsets.
                insets
            }
        }




        // 全屏显示
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // 内容延伸到状态栏和导航栏下方
        window.decorView.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        )
        //窗口的底部导航栏颜色设置为透明
        window.setNavigationBarColor(getColor(android.R.color.transparent));

        // Android 11 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30 and above: the light-navigation-bar appearance gives dark navigation icons,
            // and setDecorFitsSystemWindows(false) lets content draw under the bars.
            window.insetsController?.setSystemBarsAppearance(
                APPEARANCE_LIGHT_NAVIGATION_BARS,
                APPEARANCE_LIGHT_NAVIGATION_BARS
            )
            window.setDecorFitsSystemWindows(false)
        } else {
            // Below API 30, this assignment replaces the flags set just above with the same three
            // plus SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        // SideEffect runs after every successful recomposition, so the bars are re-set to
        // transparent with dark icons whenever the tree recomposes, both outside and inside the
        // theme.
        setContent {
            enableEdgeToEdge()
            val systemUiController = rememberSystemUiController()

            // 设置状态栏和导航栏为透明，使用深色图标
            SideEffect {
                systemUiController.setSystemBarsColor(
                    color = Color.Transparent,
                    darkIcons = true
                )
            }

            LWatchTheme {
                enableEdgeToEdge()
                val systemUiController = rememberSystemUiController()

                // 设置状态栏和导航栏为透明，使用深色图标
                SideEffect {
                    systemUiController.setSystemBarsColor(
                        color = Color.Transparent,
                        darkIcons = true
                    )
                }

                val navController = rememberNavController()
                val navBackStackEntry by navController.currentBackStackEntryAsState()
                val currentScreen = navBackStackEntry?.destination?.route

                // remember keeps one observer per composition, so recomposition adds no second
                // one. This local shadows the lifecycleObserver property, which this class never
                // assigns, so removal happens in onDispose.
                val lifecycleObserver =
                    remember { MyAppLifecycleObserver(navController, mainViewModel) }
                // Keyed on Unit, the effect registers the observer with the process lifecycle once
                // and removes it when the composition leaves.
                DisposableEffect(Unit) {
                    Log.d("MyAppLifecycleObserver", "DisposableEffect")
                    ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
                    onDispose {
                        // 在 Composable 销毁时移除观察者
                        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
                    }
                }

                // NavGraph receives empty padding, the nav controller and the shared view model.
                NavGraph(navController = navController, PaddingValues(), mainViewModel)

            }

        }
    }

    // 处理深度链接，提取邀请码
    private fun processInviteCode() {
        // A path such as /invite?code=AB12 gives segments ["invite"] and sets inviteCode to
        // "AB12". /invites does not match, since a whole segment is compared. An invite path
        // without a code parameter sets inviteCode to null.
        val data = intent?.data
        if (data != null && data.pathSegments.contains("invite")) {
            inviteCode = data.getQueryParameter("code")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        Log.d("AppUsage1", "onSaveInstanceState")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        Log.d("AppUsage1", "onRestoreInstanceState")
        super.onRestoreInstanceState(savedInstanceState)
    }

    protected override fun onPause() {
        super.onPause()
        Log.d("AppUsage1", "onPause")
    }
    protected override fun onStop() {
        super.onStop()
        Log.d("AppUsage1", "onStop")
    }
    protected override fun onStart() {
        super.onStart()
        Log.d("AppUsage1", "onStart")
    }
    protected override fun onResume() {
        super.onResume()
        Log.d("AppUsage1", "onResume")
    }
    /**
     * Cancels periodicJob because that loop runs in its own scope, which the activity lifecycle
     * does not stop.
     */
    protected override fun onDestroy() {
        Log.d("AppUsage1", "onDestroy")

        super.onDestroy()

        // 在销毁时移除观察者
        lifecycleObserver?.let {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(it)
        }

        // 停止定时任务
        periodicJob.cancel()

        // 在应用销毁时记录总使用时间
        lifecycleScope.launch {
            val usageTime = appUsageObserver.getTotalUsageTime()
            Log.d("AppUsage1", "Total Usage Time: $usageTime")
        }

        MobclickAgent.onKillProcess(this);
    }

    /**
     * Only logs, then defers to the default handling.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        Log.i("TCDrama", "onConfigurationChanged: $newConfig")
        super.onConfigurationChanged(newConfig)
    }


    /**
     * The first report comes after 1,800,000 ms (30 × 60 × 1000, 30 minutes), then one every 30
     * minutes until periodicJob.cancel. The loop runs in a standalone IO scope, and each report
     * switches to Main to touch the view model.
     */
    private fun startPeriodicTask(mainViewModel: MainViewModel) {
        // 启动定时任务，每 30 分钟执行一次发送 API 的逻辑
        periodicJob = CoroutineScope(Dispatchers.IO).launch {
            delay(1800000L) // 初始延迟
            while (true) {
                // 使用 Dispatchers.Main 切换到 UI 线程
                withContext(Dispatchers.Main) {

                    mainViewModel.setCloseAppTime()
                    // setCloseAppTime runs first so the span ends now. If closeAppTime is 1805
                    // seconds after openAppTime, getSeconds gives 1805, which is sent as the usage
                    // time.
                    val duration = Duration.between(mainViewModel.openAppTime.value, mainViewModel.closeAppTime.value)
                    val usageTime = duration.getSeconds()
                    Log.d("AppUsage1", "openTime: ${mainViewModel.openAppTime.value} closeTime: ${mainViewModel.closeAppTime.value}" + "usageTime: $usageTime")
                    mainViewModel?.fetchUpdateDeviceInfoUsageTime(usageTime)

                }
                delay(1800000L) // 延迟 30 分钟
            }
        }
    }

    companion object {
        /**
         * Distinct from REQUEST_LOCATION_PERMISSION (1), so the two permission results can be told
         * apart in onRequestPermissionsResult.
         */
        private const val NOTIFICATION_PERMISSION_REQUEST_CODE = 1001
    }

}
