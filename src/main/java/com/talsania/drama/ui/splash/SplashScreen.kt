/*
 * Runs the app's startup screen. Until the privacy policy is accepted it shows only the consent
 * card. After that, one-time effects set up the SDKs, push registration, device ids and
 * install-link parameters, and the splash art is drawn. Other effects, keyed on MainViewModel
 * flags, wait and then move on to Home, the last known route or a shared drama's player. All
 * coordination goes through MainViewModel LiveData, read as Compose state, so a flag change
 * restarts the effects keyed on it. SplashAdScreen hosts the view that loadSplashAd fills and
 * raises showSplashAd before loading, so one load runs per lowered flag.
 */
package com.talsania.drama.ui.splash

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.mobile.auth.gatewayauth.utils.ReflectionUtils
import com.talsania.drama.R
import com.talsania.drama.BuildConfig
import com.talsania.drama.common.AppUpgradeDownloader
import com.talsania.drama.common.CustomRFixLog
import com.talsania.drama.common.DownloadProgressListener
import com.talsania.drama.common.OaidHelper
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.common.UMengVerifyHelper
import com.talsania.drama.navigation.Screen
import com.talsania.drama.sdk.ad.initCsjMediationAdSdk
import com.talsania.drama.sdk.ad.loadSplashAd
import com.talsania.drama.ui.components.PrivacyPolicyText
import com.talsania.drama.ui.theme.Brand5 as brand5
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel
import com.tencent.rfix.entry.DefaultRFixApplicationLike
import com.tencent.rfix.lib.RFixInitializer
import com.tencent.rfix.lib.RFixListener
import com.tencent.rfix.lib.RFixParams
import com.tencent.rfix.lib.config.PatchConfig
import com.tencent.rfix.lib.entity.RFixPatchResult
import com.tencent.rfix.loader.log.RFixLog
import com.tencent.upgrade.bean.UpgradeConfig
import com.tencent.upgrade.core.UpgradeManager
import com.umeng.umlink.MobclickLink
import com.umeng.umlink.UMLinkListener
import java.util.HashMap
import kotlin.jvm.internal.Ref
import kotlin.system.exitProcess
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.android.agoo.xiaomi.MiPushRegistar

/**
 * Only asks DramaViewModel to load its category list; any result lives in that view model, not
 * here.
 */
fun initDaram(dramaViewModel: DramaViewModel){
    dramaViewModel.loadCateList()
}

/**
 * Builds a download listener that reports to MainViewModel, wraps it in AppUpgradeDownloader and
 * hands that to UpgradeManager through UpgradeConfig. The upgrade download then reports progress
 * and its outcome through these callbacks instead of the manager's own downloader.
 */
private fun initAppUpgrade(mainViewModel: MainViewModel) {
    // 应用升级初始化，使用自定义下载器回传下载进度
    val progressListener = object : DownloadProgressListener {
        // One main-looper Handler per listener. Every callback posts through it, so the view-model
        // setters run on the main thread whatever thread the downloader reports from.
        val mainHandler = Handler(Looper.getMainLooper())
        // The Float is passed on unchanged, with no clamping or rounding here; its scale is
        // whatever AppUpgradeDownloader reports.
        override fun onProgressUpdate(progress: Float) {
            Log.d("UpgradeManager","onProgressUpdate111: $progress")
            mainHandler.post {
                mainViewModel.setAppUpgradeDownloadProgress(progress)
            }
        }

        // Success only clears the downloading flag. The file path is logged and nothing here opens
        // or installs the file.
        override fun onDownloadFinish(filePath: String) {
            Log.d("UpgradeManager","onDownloadFinish111: $filePath")
            mainHandler.post {
                mainViewModel.setAppIsDownloading(false)

            }
        }

        // Failure ends the same way as success, by clearing the downloading flag. The exception is
        // logged and not passed to the view model, so the UI cannot tell the two outcomes apart
        // from this flag alone.
        override fun onFail(e: Exception) {
            Log.d("UpgradeManager","onFail111: $e")
            mainHandler.post {
                mainViewModel.setAppIsDownloading(false)
            }
        }
    }
    val customDownloader = AppUpgradeDownloader(progressListener)
    val config = UpgradeConfig.Builder()
        .appId("YOUR_SHIPLY_APP_ID")
        .appKey("YOUR_SHIPLY_APP_KEY")
        .customDownloader(customDownloader)
        .build()

    // The Context comes from ReflectionUtils.getApplication rather than from a Composable, so this
    // call needs no Activity and can run from inside a LaunchedEffect.
    UpgradeManager.getInstance().init(ReflectionUtils.getApplication() as android.content.Context?, config)
}

/**
 * Picks a branch on every recomposition: the consent screen while isAgreePrivacyPolicy is false,
 * the startup flow once it is true. The LaunchedEffect(Unit) blocks in the true branch start when
 * that branch enters composition. They are not restarted by later recompositions while the branch
 * stays in composition.
 */
@Composable
fun SplashScreen(
    navController:NavController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    modifier: Modifier = Modifier
) {
    // observeAsState starts from the given initial value until the LiveData observer delivers, so
    // all five flags read false on the first frame.
    val isAgreePrivacyPolicy = mainViewModel.isAgreePrivacyPolicy.observeAsState(initial = false)
    val isCsjDjSdkInitialized = mainViewModel.isCsjDjSdkInitialized.observeAsState(initial = false)
    val isDramaSdkInitialized = mainViewModel.isDramaSdkInitialized.observeAsState(initial = false)
    val splashAdShowSuccess = mainViewModel.splashAdShowSuccess.observeAsState(initial = false)
    val showSplashAd = mainViewModel.showSplashAd.observeAsState(initial = false)
    var loadFailTimes = remember{ mutableStateOf(0) }
    var backPressedOnce = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val user = mainViewModel.user.observeAsState()
    val splashAdLimit = remember{ mutableStateOf(false) }
    val context = LocalContext.current
    // The cast throws ClassCastException if applicationContext is not an Application; InitShiply
    // below needs the Application type.
    val application = context.applicationContext as Application
    // Declared inside the Composable, so each recomposition declares a new, unassigned variable.
    // setupUMLinkAdapter must run before any read, otherwise Kotlin throws
    // UninitializedPropertyAccessException. For that reason the install-params effect calls it
    // first.
    lateinit var umlinkAdapter: UMLinkListener

    // 友盟超链回调：安装参数中携带分享短剧ID和邀请码
    fun setupUMLinkAdapter() {
        // Each call builds a new listener object. The listener holds only mainViewModel, so
        // rebuilding it loses no state.
        umlinkAdapter = object : UMLinkListener {
            override fun onLink(
                path: String,
                query_params: HashMap<String, String>
            ) {
                // Deep-link opens are only logged. Sharing and invite handling happen in
                // onInstall.
                if(path.length>0) {
                    Log.d("UMLink", "onLink path: $path")
                }
                if(query_params.isNotEmpty()) {
                    Log.d("UMLink", "onLink query_params: $query_params")
                }
            }

            // Install-time parameters come from the uri query, not from install_params, which is
            // only logged. Example: ...?dramaId=1024&inviteCode=AB7 calls setShareDramaId("1024"),
            // setCaptainInviteCode("AB7") and fetchSetInviteCode("AB7").
            override fun onInstall(
                install_params: HashMap<String, String>,
                uri: Uri
            ) {
                // Before reading the new link, any invite code already held in the view model is
                // sent again when it differs from the empty string.
                if(mainViewModel.captainInviteCode.value!=""){
                    mainViewModel.fetchSetInviteCode(mainViewModel.captainInviteCode.value?:"")
                }
                Log.d("UMLink", "onInstall install_params: $install_params")
                Log.d("UMLink", "onInstall uri: $uri")
                val dramaId = uri.getQueryParameter("dramaId")
                val captainInvite = uri.getQueryParameter("inviteCode")
                val utmSource = uri.getQueryParameter("um_chnnl")
                if (dramaId != null) {
                    mainViewModel.setShareDramaId(dramaId)
                }
                // An empty inviteCode is still stored in the view model but not sent to the
                // server.
                if (captainInvite != null) {
                    mainViewModel.setCaptainInviteCode(captainInvite)
                    if(captainInvite!=""){
                        mainViewModel.fetchSetInviteCode(captainInvite)
                    }
                }
            }

            override fun onError(error: String) {
                Log.d("UMLink", "onError: $error")
            }
        }
    }

    BackHandler(enabled = false){
        if (backPressedOnce.value) {
            if (context is AppCompatActivity) {
                context.finish()
            }
            exitProcess(0)
        }else{
            backPressedOnce.value = true
            Toast.makeText(context,"再按一次退出甜橙剧场",Toast.LENGTH_SHORT).show()

            // 重置返回键标志
            coroutineScope.launch {
                splashDelayHide(backPressedOnce)
            }

        }
    }
    // Clears showSplashAd when SplashScreen enters composition. SplashAdScreen starts a load only
    // while this flag is false.
    LaunchedEffect(Unit) {
        mainViewModel.setShowSplashAd(false)
    }

    Log.d("isAgreePrivacyPolicy", "isAgreePrivacyPolicy: ${isAgreePrivacyPolicy.value}")

    if (isAgreePrivacyPolicy.value) {

        // 等待初始化最多3秒，需展示开屏广告时再最多等待9秒，然后进入主页
        LaunchedEffect(Unit) {
            // Captured before the waits; the route check after them compares against this value.
            val startRoute = navController.currentDestination?.route
            withTimeoutOrNull(3000) {
                splashInitWait()
            }
            // Reads the LiveData directly rather than the observed state, so it sees the value as
            // of the end of the first wait, not a value captured at launch.
            if (mainViewModel.showSplashAd.value == true) {
                withTimeoutOrNull(9000) {
                    splashAdWait()
                }
            }
            // This navigation happens once the waits end, only if nothing else has navigated away
            // from this screen meanwhile. launchSingleTop stops a second Home entry from
            // being stacked on top of an existing one.
            if (navController.currentDestination?.route == startRoute) {
                navController.navigate(Screen.Home.route) {
                    launchSingleTop = true
                }
            }
        }

        // Runs the one-time setup in a fixed order: link listener, patch SDK, upgrade manager,
        // native library, push registration, ad SDK, then device ids. None of these calls
        // suspends, so the whole block runs in one pass on the main thread.
        LaunchedEffect(Unit) {
            setupUMLinkAdapter()
            InitShiply(application)
            initAppUpgrade(mainViewModel)
            // Loaded before either OaidHelper call in this block. Loading the same library again
            // within a process has no further effect.
            System.loadLibrary("msaoaidsec");

            // 在代码中注册设备到小米推送服务器
            MiPushRegistar.register(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY", false)
            initCsjMediationAdSdk(context,mainViewModel)
            // Captured by the callback below and assigned only when the helper reports an id.
            // setFlAOaid gets the GAID and the id together each time.
            var oaid: String? = null
            val oaidHelper = OaidHelper(object : OaidHelper.AppIdsUpdater {
                override fun onUpdate(id: String?, providerName: String) {
                    // The GAID is read inside the callback, so it is looked up on each update
                    // rather than once.
                    val GAID = OaidHelper.getGAID(context.applicationContext as Application)
                    oaid = id
                    mainViewModel.setFlAOaid(GAID, oaid)
                }
            })
            oaidHelper.getDeviceIds(context)
            OaidHelper(SplashOaidUpdater(Ref.ObjectRef(), context, mainViewModel)).getDeviceIds(context)
        }

        // Runs during composition, not inside an effect, so every recomposition of this branch
        // builds a new UMengVerifyHelper and stores it in the view model. The cast to Activity
        // throws if the hosting context is not an Activity.
        initUmengSdk(context as Activity,mainViewModel,navController)

        // 穿山甲短剧SDK初始化状态变化后获取友盟安装参数
        LaunchedEffect(isCsjDjSdkInitialized.value) {
            setupUMLinkAdapter()
            delay(2000)
            // umlinkAdapter was assigned just above in this same coroutine, which keeps the
            // lateinit read safe from UninitializedPropertyAccessException.
            MobclickLink.getInstallParams(context, true, umlinkAdapter)
        }

        // The only visible content of this branch; all the work happens in the surrounding
        // effects.
        NormalScreen(mainViewModel)

        Log.d("SplashScreen", "getLoadSplashAd: ${PreferencesHelper.getLoadSplashAd(context)}")

        PreferencesHelper.getLoadSplashAd(context)

        if (loadFailTimes.value >= 4) {
            Toast.makeText(context, "初始化失败,请退出重试", Toast.LENGTH_SHORT).show()
        }

        // Decides where to go once the drama SDK reports ready. While the flag is false it returns
        // at once. When the flag turns true it waits 2000 ms, then chooses between a shared drama,
        // staying put for a shown splash ad, or, after a further 2000 ms, the last known route or
        // Home.
        LaunchedEffect(isDramaSdkInitialized.value) {
            if (!isDramaSdkInitialized.value) {
                Log.d("SplashScreen", "初始化短剧SDK尚未成功")
                return@LaunchedEffect
            }
            Log.d("SplashScreen", "初始化短剧SDK成功")

            delay(2000)

            // A shared id takes priority over both the splash ad and the Home route.
            if (mainViewModel.shareDramaId.value != "" && mainViewModel.shareDramaId.value!=null) {
                val service: IDJXService? = DJXSdk.service()
                if (service != null) {
                    // The id string is parsed with toLong, so "1024" becomes [1024L], and a
                    // non-numeric id throws NumberFormatException inside the effect.
                    val position = mutableListOf(mainViewModel.shareDramaId.value?.toLong() ?: 0L)
                    // The callback navigates only when code is 0 and at least one drama comes
                    // back. On any other result nothing happens here, because the effect returns
                    // right after this request and never reaches the Home branch below.
                    service.requestDrama(
                        position
                    ) { code, data ->
                        if (code == 0 && data != null && data.list.isNotEmpty()) {
                            // 成功，并已下发
                            val firstDramaId = data.list[0].mDrama.id
                            val sharePosition = mutableListOf(mainViewModel.shareDramaId.value?.toLong() ?: 0L)
                            // Passed to the player route as the screens to step back through, Home
                            // first.
                            val router: MutableList<Screen> = mutableListOf(Screen.Home, Screen.Player)
                            navController.navigate(
                                Screen.Player.createRoute(
                                    firstDramaId.toString(),
                                    sharePosition,
                                    router = router
                                )
                            )
                        }
                    }
                }
                return@LaunchedEffect
            }else if(PreferencesHelper.getLoadSplashAd(context) && splashAdShowSuccess.value) {
                return@LaunchedEffect

            }
            // The ad state is checked again after this second 2000 ms, since splashAdShowSuccess
            // may have turned true meanwhile. Example: flag true at t=0 and ad shown at t=3 s
            // means no navigation from here.
            delay(2000)
            if (!PreferencesHelper.getLoadSplashAd(context) || !splashAdShowSuccess.value) {
                Log.d("SplashScreen", "跳转Home")
                // Returns to the last recorded route when there is one, otherwise Home.
                // launchSingleTop avoids stacking a duplicate of the top entry.
                if (mainViewModel.lastKnownRoute.value != null) {
                    navController.navigate(mainViewModel.lastKnownRoute.value!!) {
                        launchSingleTop = true
                    }

                } else {
                    navController.navigate(Screen.Home.route) {
                        launchSingleTop = true
                    }
                }
            }
        }
    } else {
        AgreePrivacyPolicyScreen(navController, mainViewModel)
    }
}

/**
 * Only stores a new UMengVerifyHelper built from the view model and nav controller. The context
 * parameter is not used.
 */
fun initUmengSdk(context: Context, mainViewModel: MainViewModel, navController: NavController) {
    mainViewModel.setUmengVerifyHelper(UMengVerifyHelper(mainViewModel, navController))
}

/**
 * Lays out an ad container that fills the height left over and, while an ad is showing, a 108 dp
 * branding bar below it. The AndroidView update lambda reads showSplashAd.value, so it runs after
 * creation and again whenever that flag changes.
 */
@Composable
fun SplashAdScreen(
    canShow:Boolean,
    navController: NavController,
    activity: Activity,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel
) {
    val context = LocalContext.current
    // Keeps a reference to the FrameLayout built by the factory. loadSplashAd itself receives the
    // view passed to update.
    val adContainer = remember { mutableStateOf<View?>(null) }

    val isCsjAdSdkInitialized = mainViewModel.isCsjAdSdkInitialized.observeAsState(initial = false)
    val loadSuccess = remember { mutableStateOf(false) }
    val showSplashAd = mainViewModel.showSplashAd.observeAsState(initial = false)
    Log.d("MyAppLifecycleObserver", "showSplashAd: ${showSplashAd.value}")
    val currentBackStackEntry = navController.currentBackStackEntry
    val previousBackStackEntry = navController.previousBackStackEntry

    Log.d("NavBackStack", "splash Current Route: ${currentBackStackEntry?.destination?.route}")
    Log.d("NavBackStack", "splash Previous Route: ${previousBackStackEntry?.destination?.route}")
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1F) gives the ad row all height not taken by the bar. When the bar is hidden the
        // ad row fills the whole column.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .weight(1F),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            AndroidView(
                factory = { context ->
                    FrameLayout(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // Set during the factory call, which happens once per AndroidView
                        // instance.
                        adContainer.value = this
                    }
                },
                update = { view ->
                    if ( canShow && !showSplashAd.value) {
                        mainViewModel.setShowSplashAd(true)
                        mainViewModel.setSplashAdShowSuccess(false)
                        loadSplashAd(activity,view,navController,mainViewModel,dramaViewModel)
                    }
                }
            )
        }
        // Height 108 dp minus 28 dp bottom padding leaves 80 dp, in which the 48 dp logo and the
        // 20 sp title are centred.
        if(showSplashAd.value){
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(108.dp)
                    .background(Color.White)
                    .padding(bottom = 28.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Image(
                    painter = rememberAsyncImagePainter(model = R.drawable.logo),
                    contentDescription = "logo",
                    modifier = Modifier
                        .width(48.dp)
                        .height(48.dp)
                        .clip(CircleShape),
                    colorFilter = ColorFilter.tint(brand5)
                )
                Spacer(modifier = Modifier.size(8.dp))
                Text(text = "甜橙剧场", color = brand5, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            }
        }
    }

}

// 正常场景的页面
@Composable
fun NormalScreen(mainViewModel: MainViewModel) {
    // Static splash art: a 211×92 dp slogan image above a 100 dp square logo, centred on the
    // primary colour. mainViewModel is not read.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.primary), contentAlignment = Alignment.Center) {
        Column(modifier = Modifier
            .fillMaxSize()
            ,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally){
            Row(modifier = Modifier,horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Image(
                    painter = rememberAsyncImagePainter(model = R.drawable.slogan),
                    contentDescription = "logo",
                    modifier = Modifier
                        .width(211.dp)
                        .height(92.dp)
                )
            }
            Spacer(modifier = Modifier.size(8.dp))
            Row(modifier = Modifier,horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Image(
                    painter = rememberAsyncImagePainter(model = R.drawable.logo),
                    contentDescription = "logo",
                    modifier = Modifier
                        .width(100.dp)
                        .height(100.dp)
                )
            }
            Spacer(modifier = Modifier.size(4.dp))
        }
    }
}

@Composable
fun NormalScreenForLightBg(mainViewModel: MainViewModel) {
    // Layers a full-size background image, a centred logo and name, and a slogan pinned near the
    // bottom.
    Box(modifier = Modifier
        .fillMaxSize()
        ,
        contentAlignment = Alignment.Center) {
        // 背景图片
        Image(
            painter = painterResource(id = R.drawable.bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 160.dp)
            ,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally){
            Row(modifier = Modifier,horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Image(
                    painter = rememberAsyncImagePainter(model = R.drawable.logo),
                    contentDescription = "logo",
                    modifier = Modifier
                        .width(88.dp)
                        .height(52.dp)
                        .clip(CircleShape)
                    ,colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                )
            }
            Spacer(modifier = Modifier.size(4.dp))
            Row(modifier = Modifier.padding(bottom=8.dp),horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // alignByBaseline puts the 28 sp prefix and the 18 sp suffix on one text baseline,
                // overriding the row's vertical centring for these two children.
                Text(
                    text = stringResource(id = R.string.appNamePrefix),modifier=Modifier.alignByBaseline(),
                    color = MaterialTheme.colorScheme.primary, fontSize = 28.sp, fontWeight = FontWeight.Bold
                )
                Text(
                    text = stringResource(id = R.string.appNameSuffix),
                    modifier=Modifier.alignByBaseline(),
                    color = MaterialTheme.colorScheme.primary, fontSize = 18.sp
                )
            }
        }
        // The slogan sits 80 dp above the bottom edge, independent of the column above.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = 80.dp),
            contentAlignment = Alignment.TopCenter
        ) {
            Text(
                text = stringResource(id = R.string.Slogan),
                color = MaterialTheme.colorScheme.inverseOnSurface,
                fontSize = 14.sp
            )
        }
    }
}

// 同意隐私政策场景的页面
@Composable
fun AgreePrivacyPolicyScreen(navController: NavController, mainViewModel: MainViewModel) {
    // Consent card with scrollable policy items, the policy links, an agree button and a decline
    // button. SplashScreen leaves this screen only when mainViewModel.isAgreePrivacyPolicy becomes
    // true.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.primary), contentAlignment = Alignment.Center) {
        Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            val context = LocalContext.current

            // 转换上下文为 Activity
            val activity = context as? Activity
            Surface(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),shape = RoundedCornerShape(10.dp),color=Color.White) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                    Spacer(modifier = Modifier.height(24.dp))
                    Text(text = "欢迎使用甜橙剧场", fontSize = 18.sp, color = Color.Black, modifier = Modifier.padding(bottom = 16.dp))
                    Spacer(modifier = Modifier.height(16.dp))
                    // 滚动的列表内容
                    LazyColumn(modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .heightIn(max = 240.dp), // Set the maximum height
                        content = AgreePrivacyPolicyItems)
                    Spacer(modifier = Modifier.height(16.dp))

                    // 协议链接拼接
                    Row(modifier = Modifier.fillMaxWidth().padding(8.dp),verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center)
                    {
                        PrivacyPolicyText(navController)
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
                        // The click handlers are built by AgreePrivacyPolicyAction and
                        // FinishActivityAction from their arguments, not written inline here.
                        Button(
                            onClick = AgreePrivacyPolicyAction(mainViewModel),
                            Modifier.width(200.dp)
                        ) {
                            Text(text = "同意并继续")
                        }
                        Button(
                            onClick = FinishActivityAction(activity),
                            Modifier.width(200.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = Color.Gray.copy(alpha = 0.3f),contentColor = MaterialTheme.colorScheme.onSurfaceVariant)
                        ) {
                            Text(text = "不同意")
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(32.dp))
            Row(modifier = Modifier.fillMaxWidth().padding(16.dp),horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = rememberAsyncImagePainter(model = R.drawable.logo),
                    contentDescription = "logo",
                    modifier = Modifier
                        .width(50.dp)
                        .height(50.dp)
                )
                Spacer(modifier = Modifier.size(8.dp))
                Text(
                    text = stringResource(id = R.string.app_name),
                    color = Color.White, fontSize = 16.sp
                )
            }
        }
    }
}

@Composable
fun SplashScreenPreview() {
}


/**
 * Sets the log sink first so that initialization logs go through CustomRFixLog. The parameters carry
 * this app's version, the device's Android id and the signed-in user's id (empty before sign-in).
 */
fun InitShiply(application: Application) {
    // 接入本地日志实现类
    RFixLog.setLogImpl(CustomRFixLog())
    // The property key and value are sent as given in every config request.
    val rfixParams = RFixParams("YOUR_SHIPLY_APP_ID", "YOUR_SHIPLY_APP_KEY")
        .setAppVersion(BuildConfig.VERSION_NAME)
        .setDeviceId(Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID))
        .setDeviceManufacturer(Build.MANUFACTURER)
        .setDeviceModel(Build.MODEL)
        .setUserId(PreferencesHelper.getUserId(application) ?: "")
        .setCustomProperty("property1", "xxx") //自定义属性键值对

    Log.d("Shiply", Build.VERSION.SDK_INT.toString())
    // The application is wrapped by createApplicationLike before initialization. The listener only
    // logs; patch download and install proceed inside the SDK whatever these callbacks do.
    RFixInitializer.initialize(DefaultRFixApplicationLike.createApplicationLike(application),rfixParams, object: RFixListener{
        override fun onConfig(success: Boolean, resultCode: Int, patchConfig: PatchConfig) {
            Log.d("Shiply", "onConfig: success")
            Log.d("Shiply","resultCode: $resultCode patchConfig: $patchConfig")
        }

        override fun onDownload(success: Boolean, resultCode: Int, patchConfig: PatchConfig,patchFilePath: String) {
            Log.d("Shiply", "onDownload: success")
            Log.d("Shiply","resultCode: $resultCode patchFilePath: $patchFilePath")
        }

        // The extra log line appears only when the install succeeded and this is the first launch
        // that uses the patch.
        override fun onInstall(success: Boolean, resultCode: Int, patchResult: RFixPatchResult) {
            Log.d("Shiply", "install successed: $success resultCode: $resultCode patchResult: $patchResult")
            if(success){
                if (patchResult.isPatchSuccessFirstTime) {
                    // 如果为true, 表明补丁安装成功后第一次启动使用补丁。
                    Log.d("Shiply", "onInstall: success")
                }
            }
        }
    })
}
