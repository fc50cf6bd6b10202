/*
 * Holds the app's shared screen state as LiveData and sends its calls to the drama server through
 * a Retrofit client built once per view model. Screens read the read-only LiveData views, write
 * through the set functions, and start server work through the fetch functions. Those run in
 * viewModelScope, log any failure and return nothing. The internal suspend functions each make one
 * request and publish the reply into the matching LiveData, so screens follow the server without
 * handling responses themselves. A stored client token links the calls: getToken saves it once the
 * user is found or created, and the HTTP interceptor attaches it to every later request.
 */
package com.talsania.drama.viewmodel

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.compose.runtime.State
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.sdk.djx.IDJXWidget
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.talsania.drama.BuildConfig
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.common.UMengVerifyHelper
import com.talsania.drama.common.initApp
import com.talsania.drama.data.api.ApiService
import com.talsania.drama.data.model.AdSetting
import com.talsania.drama.data.model.AlicomFusionAuthSceneCode
import com.talsania.drama.data.model.DeviceInfo
import com.talsania.drama.data.model.DramaListType
import com.talsania.drama.data.model.GetFusionAuthTokenRequest
import com.talsania.drama.data.model.GetMobileRequest
import com.talsania.drama.data.model.ResponseModel
import com.talsania.drama.data.model.RetailCaptain
import com.talsania.drama.data.model.RewardFailReason
import com.talsania.drama.data.model.RewardOptEnum
import com.talsania.drama.data.model.RewardRequest
import com.talsania.drama.data.model.RewardResponse
import com.talsania.drama.data.model.TokenRequest
import com.talsania.drama.data.model.UmengAuthCurrentPhoneTokenRequest
import com.talsania.drama.data.model.UmengAuthTokenRequest
import com.talsania.drama.data.model.User
import com.talsania.drama.data.model.UserBalanceDetail
import com.talsania.drama.data.model.UserOptLog
import com.talsania.drama.data.model.UserRewardDetail
import com.talsania.drama.data.model.UserSign
import com.talsania.drama.data.model.UserTask
import com.talsania.drama.data.model.UserUseLastServiceTime
import com.talsania.drama.data.model.UserWelfareTimes
import com.talsania.drama.data.model.VerifyFusionAuthTokenRequest
import com.talsania.drama.data.model.WatchMovieGetCointItem
import com.talsania.drama.data.model.WelfareSettings
import com.talsania.drama.data.model.WelfareSettingsRewardTypeEnum
import com.talsania.drama.data.model.WithdrawInfoRequest
import com.talsania.drama.data.model.WithdrawInfoResponse
import com.talsania.drama.sdk.drama.CsjDramaAdCustomProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.AppUserDeviceInfo
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * App-wide state shared by the screens, and the calls to the app's server. The server address is
 * the system property `drama.api.base`.
 */
class MainViewModel(private val context: Context) : ViewModel() {

    /**
     * The client is built when the view model is created, so apiBaseUrl reads the system property
     * only then; changing the property later does not move an existing instance to another server.
     */
    private val apiService: ApiService = Retrofit.Builder()
        .baseUrl(apiBaseUrl())
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val token = PreferencesHelper.getClientToken(context) ?: ""
            // The token is read from preferences on every request rather than captured once, so a
            // token that getToken saves applies from the next call on.
            val request = chain.request().newBuilder()
            // With a missing or empty token the request goes out with no token header at all,
            // rather than with an empty one.
            if (token.isNotEmpty()) request.header(TOKEN_HEADER, token)
            chain.proceed(request.build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(ApiService::class.java)

    private val _activity = MutableLiveData<Activity>()
    val activity: LiveData<Activity> get() = _activity
    /**
     * This assigns value directly, which LiveData allows only on the main thread; most other
     * setters here go through publish, which also works from other threads.
     */
    fun setActivity(activity: Activity) { _activity.value = activity }

    private val _user = MutableLiveData<User>()
    val user: LiveData<User> get() = _user
    fun setUser(user: User) { _user.publish(user) }

    /**
     * The stored consent is read once, at construction; after that agreePrivacyPolicy keeps the
     * preference and the LiveData in step.
     */
    private val _isAgreePrivacyPolicy = MutableLiveData(PreferencesHelper.getAgreePolicy(context))
    val isAgreePrivacyPolicy: LiveData<Boolean> get() = _isAgreePrivacyPolicy
    fun agreePrivacyPolicy() {
        // The choice is persisted before it is published, so an observer that reacts by reading
        // preferences already sees true. Like setActivity, this must run on the main thread.
        PreferencesHelper.setAgreePolicy(context, true)
        _isAgreePrivacyPolicy.value = true
    }

    private val _isCsjDjSdkInitialized = MutableLiveData(false)
    val isCsjDjSdkInitialized: LiveData<Boolean> get() = _isCsjDjSdkInitialized
    private val _isCsjAdSdkInitialized = MutableLiveData(false)
    val isCsjAdSdkInitialized: LiveData<Boolean> get() = _isCsjAdSdkInitialized

    private val _isDramaSdkInitialized = MutableLiveData(false)
    val isDramaSdkInitialized: LiveData<Boolean> get() = _isDramaSdkInitialized
    fun setIsDramaSdkInitialized(initialized: Boolean) { _isDramaSdkInitialized.publish(initialized) }

    private val _splashAdShowSuccess = MutableLiveData(false)
    val splashAdShowSuccess: LiveData<Boolean> get() = _splashAdShowSuccess
    fun setSplashAdShowSuccess(success: Boolean) { _splashAdShowSuccess.publish(success) }

    private val _showSplashAd = MutableLiveData(false)
    val showSplashAd: LiveData<Boolean> get() = _showSplashAd
    fun setShowSplashAd(show: Boolean) { _showSplashAd.publish(show) }

    private val _captainInviteCode = MutableLiveData<String>()
    val captainInviteCode: LiveData<String> get() = _captainInviteCode
    fun setCaptainInviteCode(inviteCode: String) { _captainInviteCode.publish(inviteCode) }

    private val _shareDramaId = MutableLiveData<String>()
    val shareDramaId: LiveData<String> get() = _shareDramaId
    fun setShareDramaId(dramaId: String) { _shareDramaId.publish(dramaId) }

    private val _lastKnownRoute = MutableLiveData<String>()
    val lastKnownRoute: LiveData<String> get() = _lastKnownRoute
    fun setLastKnownRoute(route: String) { _lastKnownRoute.publish(route) }

    private val _platformChannel = MutableLiveData<String>()
    val platformChannel: LiveData<String> get() = _platformChannel
    fun setPlatformChannel(channel: String) { _platformChannel.publish(channel) }

    /**
     * Starts at the installed build's version name; latestVersion is empty until fetchAppVersion
     * gets the server's version, and screens can compare the two.
     */
    private val _appVersion = MutableLiveData(BuildConfig.VERSION_NAME)
    val appVersion: LiveData<String> get() = _appVersion
    private val _latestVersion = MutableLiveData<String>()
    val latestVersion: LiveData<String> get() = _latestVersion

    /**
     * Captured when the view model is created, so it marks when this view model was created, not
     * when a screen opened.
     */
    private val _openAppTime = MutableLiveData(LocalDateTime.now())
    val openAppTime: LiveData<LocalDateTime> get() = _openAppTime
    private val _closeAppTime = MutableLiveData<LocalDateTime>()
    val closeAppTime: LiveData<LocalDateTime> get() = _closeAppTime
    fun setCloseAppTime() { _closeAppTime.publish(LocalDateTime.now()) }

    private val _statusBarHeight = MutableLiveData<Float>()
    val statusBarHeight: LiveData<Float> get() = _statusBarHeight
    fun setStatusBarHeight(height: Float) { _statusBarHeight.publish(height) }

    private val _navigationBarHeight = MutableLiveData<Float>()
    val navigationBarHeight: LiveData<Float> get() = _navigationBarHeight
    fun setNavigationBarHeight(height: Float) { _navigationBarHeight.publish(height) }

    private val _isFullScreenDevice = MutableLiveData(false)
    val isFullScreenDevice: LiveData<Boolean> get() = _isFullScreenDevice
    fun setFullScreenDevice(fullScreen: Boolean) { _isFullScreenDevice.publish(fullScreen) }

    private val _deviceInfo = MutableLiveData<DeviceInfo>()
    val deviceInfo: LiveData<DeviceInfo> get() = _deviceInfo
    fun setDeviceInfo(deviceInfo: DeviceInfo) { _deviceInfo.publish(deviceInfo) }

    private val _gaid = MutableLiveData<String?>()
    private val _oaid = MutableLiveData<String?>()
    val oaid: LiveData<String?> get() = _oaid
    fun setFlAOaid(gaid: String?, oaid: String?) {
        _gaid.publish(gaid)
        _oaid.publish(oaid)
    }

    private val _umengVerifyHelper = MutableLiveData<UMengVerifyHelper>()
    val umengVerifyHelper: LiveData<UMengVerifyHelper> get() = _umengVerifyHelper
    fun setUmengVerifyHelper(helper: UMengVerifyHelper) { _umengVerifyHelper.publish(helper) }

    private val _dramaListType = MutableLiveData<DramaListType>()
    val dramaListType: LiveData<DramaListType> get() = _dramaListType
    fun setDramaListType(type: DramaListType) { _dramaListType.publish(type) }

    private val _loadMainContent = MutableLiveData(false)
    val loadMainContent: LiveData<Boolean> get() = _loadMainContent
    fun setLoadMainContent(load: Boolean) { _loadMainContent.publish(load) }

    private val _reloadTopContent = MutableLiveData(false)
    val reloadTopContent: LiveData<Boolean> get() = _reloadTopContent
    fun setReloadTopContent(reload: Boolean) { _reloadTopContent.publish(reload) }

    private val _appIsDownloading = MutableLiveData(false)
    val appIsDownloading: LiveData<Boolean> get() = _appIsDownloading
    fun setAppIsDownloading(downloading: Boolean) { _appIsDownloading.publish(downloading) }

    private val _appUpgradeDownloadProgress = MutableLiveData(0f)
    val appUpgradeDownloadProgress: LiveData<Float> get() = _appUpgradeDownloadProgress
    fun setAppUpgradeDownloadProgress(progress: Float) { _appUpgradeDownloadProgress.publish(progress) }

    private val _openPersonalizedContentRecommendation = MutableLiveData(true)
    val openPersonalizedContentRecommendation: LiveData<Boolean> get() = _openPersonalizedContentRecommendation
    fun setOpenPersonalizedContentRecommendation(open: Boolean) { _openPersonalizedContentRecommendation.publish(open) }

    private val _openPersonalizedAdRecommendation = MutableLiveData(true)
    val openPersonalizedAdRecommendation: LiveData<Boolean> get() = _openPersonalizedAdRecommendation
    fun setOpenPersonalizedAdRecommendation(open: Boolean) { _openPersonalizedAdRecommendation.publish(open) }

    // Ads and rewards
    private val _adSetting = MutableLiveData<AdSetting>()
    val adSetting: LiveData<AdSetting> get() = _adSetting

    private val _adLoading = MutableLiveData(false)
    val adLoading: LiveData<Boolean> get() = _adLoading
    fun setAdLoading(loading: Boolean) { _adLoading.publish(loading) }

    /** The reward request that the next getCurrentReward sends. */
    @set:JvmName("assignEcpmInfo")
    var ecpmInfo: RewardRequest? = null
    /**
     * The property setter is renamed on the JVM because its default name, setEcpmInfo, would clash
     * with this function once nullability is erased. Nothing here clears ecpmInfo after a claim,
     * so it stays until replaced.
     */
    fun setEcpmInfo(ecpmInfo: RewardRequest) { this.ecpmInfo = ecpmInfo }

    /**
     * Zero means no reward is pending display; updateReward writes the amount of each successful
     * claim, and clearReward puts it back to zero.
     */
    private val _currentReward = MutableLiveData(0)
    val currentReward: LiveData<Int> get() = _currentReward
    fun clearReward() { _currentReward.publish(0) }

    private val _lastRewardResponse = MutableLiveData<RewardResponse>()
    val lastRewardResponse: LiveData<RewardResponse> get() = _lastRewardResponse

    private val _showRewardToast = MutableLiveData(false)
    val showRewardToast: LiveData<Boolean> get() = _showRewardToast
    fun setShowRewardToast(show: Boolean) { _showRewardToast.publish(show) }

    private val _bannerAdContainer = MutableLiveData<View>()
    val bannerAdContainer: LiveData<View> get() = _bannerAdContainer
    internal fun setBannerAdContainer(container: View) { _bannerAdContainer.publish(container) }

    private val _playGroundBannerAdContainer = MutableLiveData<View>()
    val playGroundBannerAdContainer: LiveData<View> get() = _playGroundBannerAdContainer
    internal fun setPlayGroundBannerAdContainer(container: View) { _playGroundBannerAdContainer.publish(container) }

    // Player
    private val _showUnlockWindow = MutableLiveData(false)
    val showUnlockWindow: LiveData<Boolean> get() = _showUnlockWindow
    fun setShowUnlockWindow(show: Boolean) { _showUnlockWindow.publish(show) }

    private val _showEpisodePanel = MutableLiveData(false)
    val showEpisodePanel: LiveData<Boolean> get() = _showEpisodePanel
    fun setShowEpisodePanel(show: Boolean) { _showEpisodePanel.publish(show) }

    private val _isFullScreen = MutableLiveData(false)
    val isFullScreen: LiveData<Boolean> get() = _isFullScreen
    fun setFullScreen(fullScreen: Boolean) { _isFullScreen.publish(fullScreen) }
    /**
     * A null value reads as false. The setter is renamed on the JVM because setFullScreen(Boolean)
     * already exists with the same signature.
     */
    var fullScreen: Boolean
        get() = _isFullScreen.value == true
        @JvmName("assignFullScreen") set(value) = setFullScreen(value)

    private val _isDramaInfoShow = MutableLiveData(true)
    val isDramaInfoShow: LiveData<Boolean> get() = _isDramaInfoShow
    /**
     * Like fullScreen, a null value reads as false, and writes go through publish so they work
     * from any thread.
     */
    var dramaInfoShow: Boolean
        get() = _isDramaInfoShow.value == true
        set(value) = _isDramaInfoShow.publish(value)

    /** Whether the ad currently in the draw feed is an ad rather than an episode. */
    var isDrawAd: Boolean = false
    /**
     * isDrawAd and drawAdShowSuccess are plain fields, not LiveData, so changing them notifies no
     * observer; readers must check them when they need them.
     */
    fun setIsDrawAd(drawAd: Boolean) { isDrawAd = drawAd }

    /**
     * Renamed on the JVM for the same reason as ecpmInfo: the default setter name would clash with
     * setDrawAdShowSuccess(Boolean).
     */
    @set:JvmName("assignDrawAdShowSuccess")
    var drawAdShowSuccess: Boolean = false
    fun setDrawAdShowSuccess(success: Boolean) { drawAdShowSuccess = success }

    private val _dramaDrawView = MutableLiveData<IDJXWidget>()
    val dramaDrawView: LiveData<IDJXWidget> get() = _dramaDrawView
    fun setDramaDrawView(widget: IDJXWidget) { _dramaDrawView.publish(widget) }

    private val _dramaAdCustomProvider = MutableLiveData<CsjDramaAdCustomProvider>()
    val dramaAdCustomProvider: LiveData<CsjDramaAdCustomProvider> get() = _dramaAdCustomProvider
    fun setDramaAdCustomProvider(provider: CsjDramaAdCustomProvider) { _dramaAdCustomProvider.publish(provider) }

    private val _detailDrawAdPositions = MutableLiveData<List<Int>>()
    val detailDrawAdPositions: LiveData<List<Int>> get() = _detailDrawAdPositions
    fun setDetailDrawAdPositions(positions: List<Int>) { _detailDrawAdPositions.publish(positions) }

    // Welfare
    private val _welfareSettings = MutableLiveData<WelfareSettings>()
    val welfareSettings: LiveData<WelfareSettings> get() = _welfareSettings

    private val _userWelfareTimes = MutableLiveData<UserWelfareTimes>()
    val userWelfareTimes: LiveData<UserWelfareTimes> get() = _userWelfareTimes

    private val _userSignList = MutableLiveData<List<UserSign>>()
    val userSignList: LiveData<List<UserSign>> get() = _userSignList

    private val _userLastUseServiceTimeList = MutableLiveData<List<UserUseLastServiceTime>>()
    val userLastUseServiceTimeList: LiveData<List<UserUseLastServiceTime>> get() = _userLastUseServiceTimeList

    private val _userWatchMovieGetCoins = MutableLiveData<WatchMovieGetCointItem>()
    val userWatchMovieGetCoins: LiveData<WatchMovieGetCointItem> get() = _userWatchMovieGetCoins

    private val _userWatchMovieGetCoinsList = MutableLiveData<List<WatchMovieGetCointItem>>()
    val userWatchMovieGetCoinsList: LiveData<List<WatchMovieGetCointItem>> get() = _userWatchMovieGetCoinsList

    private val _retailCaptain = MutableLiveData<RetailCaptain>()
    val retailCaptain: LiveData<RetailCaptain> get() = _retailCaptain

    // Ledgers, loaded page by page and appended
    private val _coinDetails = MutableLiveData<List<UserRewardDetail>>()
    val coinDetails: LiveData<List<UserRewardDetail>> get() = _coinDetails
    /**
     * The last page whose records actually arrived; 0 means nothing has been loaded, and a fetch
     * asks for this number plus the requested step.
     */
    private var coinDetailPage = 0

    private val _cashDetails = MutableLiveData<List<UserBalanceDetail>>()
    val cashDetails: LiveData<List<UserBalanceDetail>> get() = _cashDetails
    private var cashDetailPage = 0
    /**
     * Resets both ledgers together. With the counters back at 0, a following fetchGetCoinDetail(1)
     * requests page 1 and the list starts over instead of appending to the old entries.
     */
    fun clearIncomeDetails() {
        coinDetailPage = 0
        cashDetailPage = 0
        _coinDetails.publish(emptyList())
        _cashDetails.publish(emptyList())
    }

    private val _userTaskDetails = MutableLiveData<List<UserTask>>()
    val userTaskDetails: LiveData<List<UserTask>> get() = _userTaskDetails
    private var userTaskDetailPage = 0
    /**
     * Same reset for the task ledger: counter to 0 and list emptied, so the next fetch starts
     * again from page 1.
     */
    fun clearUserTaskDetails() {
        userTaskDetailPage = 0
        _userTaskDetails.publish(emptyList())
    }

    /**
     * Ledger fetches started through launchLedgerCall set this back to false when they end,
     * whether they succeed or fail.
     */
    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> get() = _loading
    fun setLoading(loading: Boolean) { _loading.publish(loading) }

    // Withdraw
    private val _withdrawInfo = MutableLiveData<WithdrawInfoResponse>()
    val withdrawInfo: LiveData<WithdrawInfoResponse> get() = _withdrawInfo

    // Sign-in by phone
    private val _phoneAuthResult = MutableLiveData<String>()
    /** The phone number the last sign-in confirmed. */
    val phoneAuthResult: LiveData<String> get() = _phoneAuthResult
    /**
     * Written by aliAuthGetFusionAuthToken and read by aliVerifyFusionAuthToken, so the get must
     * finish first; a verify run before it sends an empty token.
     */
    private var fusionAuthToken: String? = null

    /**
     * Left internal and mutable so other code in the module can publish the generated image into
     * it.
     */
    internal val _qrCodeBitmap = MutableLiveData<Bitmap>()
    val qrCodeBitmap: LiveData<Bitmap> get() = _qrCodeBitmap

    // Watch-time progress towards the WATCH_MOVIE rounds
    private var watchProgressJob: Job? = null
    /**
     * Not reset by pauseProgress, so partial progress survives a pause and resume; it returns to 0
     * only when a round is claimed.
     */
    private var watchedMillis = 0L

    // ---- Server functions (the viewmodel/ wrappers call these) ----

    internal suspend fun getToken(apiService: ApiService, tokenRequest: TokenRequest) =
        apiService.getToken(tokenRequest).also { PreferencesHelper.setClientToken(context, it.accessToken) }

    /**
     * The fetched user replaces the current one through setUser, so every observer of user sees
     * the server's latest copy.
     */
    internal suspend fun getUser(apiService: ApiService, userId: String) =
        apiService.getUser(userId).also { setUser(it) }

    /** Returns null when no user has this device id (404); any other failure throws. */
    internal suspend fun getUserByUniqueId(apiService: ApiService, uniqueId: String): User? {
        // A 404 is read as "no such user" and not as an error. For example, a 404 returns null, a
        // 500 throws HttpException, and a 200 with an empty body also returns null.
        val response = apiService.getUserByUniqueId(uniqueId)
        if (!response.isSuccessful && response.code() != 404) throw HttpException(response)
        return if (response.isSuccessful) response.body()?.also { setUser(it) } else null
    }

    internal suspend fun createUser(apiService: ApiService, user: User) =
        apiService.createUser(user).also { setUser(it) }

    /**
     * An empty or missing stored id short-circuits to false without any network call; otherwise
     * the server's answer is returned as is.
     */
    internal suspend fun checkUseridExist(apiService: ApiService): Boolean {
        val userId = PreferencesHelper.getUserId(context) ?: ""
        return userId.isNotEmpty() && apiService.checkUseridExist(userId)
    }

    /**
     * The server's reply to logout is itself a user, and it becomes the current user.
     */
    internal suspend fun logout(apiService: ApiService) = apiService.logout().also { setUser(it) }

    /**
     * Only the Mobile field of the reply is published to phoneAuthResult; the whole reply is still
     * returned to the caller.
     */
    internal suspend fun getMobile(token: String, apiService: ApiService) =
        apiService.getMobile(GetMobileRequest(token, uniqueId())).also { _phoneAuthResult.publish(it.Mobile) }

    /**
     * A stored scene code is used only when it is non-empty; a null or empty one falls back to the
     * default login-or-register scene. The returned model is kept as fusionAuthToken for the
     * verify step.
     */
    internal suspend fun aliAuthGetFusionAuthToken(apiService: ApiService) =
        apiService.aliAuthGetFusionAuthToken(
            GetFusionAuthTokenRequest(
                PreferencesHelper.getAliAuthSceneCode(context).takeUnless { it.isNullOrEmpty() }
                    ?: AlicomFusionAuthSceneCode.DEFAULT_LOGIN_REGISTER.value,
                context.packageName,
                ""
            )
        ).also { fusionAuthToken = it.model }

    /**
     * Sends the token kept by the last aliAuthGetFusionAuthToken with this device's unique id,
     * then publishes the confirmed number and reloads the user so account changes from the sign-in
     * show up.
     */
    internal suspend fun aliVerifyFusionAuthToken(apiService: ApiService) =
        apiService.aliVerifyFusionAuthToken(VerifyFusionAuthTokenRequest(fusionAuthToken ?: "", uniqueId()))
            .also { _phoneAuthResult.publish(it.phoneNumber); refreshUser(apiService) }

    /**
     * Each phone sign-in publishes the confirmed number first and then reloads the user; the
     * reload is skipped when no user id is stored.
     */
    internal suspend fun umengAuthPhone(token: String, uniqueId: String, apiService: ApiService) =
        apiService.umengAuthPhone(UmengAuthTokenRequest(token, uniqueId))
            .also { _phoneAuthResult.publish(it.phone); refreshUser(apiService) }

    internal suspend fun umengVerifyCurrentPhone(token: String, phone: String, uniqueId: String, apiService: ApiService) =
        apiService.umengVerifyCurrentPhone(UmengAuthCurrentPhoneTokenRequest(token, phone, uniqueId))
            .also { _phoneAuthResult.publish(it.phone); refreshUser(apiService) }

    internal suspend fun umengVerifyPhoneByCode(phone: String, uniqueId: String, apiService: ApiService) =
        apiService.umengVerifyPhoneByCode(phone, uniqueId)
            .also { _phoneAuthResult.publish(it.phone); refreshUser(apiService) }

    /**
     * Device records are keyed by the unique id from preferences; if none is stored, the empty
     * string is sent.
     */
    internal suspend fun addDeviceInfo(apiService: ApiService, deviceInfo: AppUserDeviceInfo) =
        apiService.addDeviceInfo(uniqueId(), deviceInfo)

    internal suspend fun updateDeviceInfoOpenCount(apiService: ApiService) =
        apiService.updateDeviceInfoOpenCount(uniqueId())

    internal suspend fun updateDeviceInfoUsageTime(apiService: ApiService, usageTime: Long) =
        apiService.updateDeviceInfoUsageTime(uniqueId(), usageTime)

    /**
     * The server's reply is discarded, so callers learn only whether the call threw.
     */
    internal suspend fun sendUserOptLog(optLog: UserOptLog, apiService: ApiService) {
        apiService.sendUserOptLog(optLog)
    }

    /**
     * Like most calls below, this publishes the reply into its LiveData and returns it, so callers
     * can either observe or use the value directly.
     */
    internal suspend fun getWelfareSettings(apiService: ApiService) =
        apiService.getWelfareSettings().also { _welfareSettings.publish(it) }

    internal suspend fun getSignList(apiService: ApiService) =
        apiService.getSignList().also { _userSignList.publish(it) }

    internal suspend fun getUserWelfareTimes(apiService: ApiService) =
        apiService.getUserWelfareTimes().also { _userWelfareTimes.publish(it) }

    internal suspend fun getUserLastUseServiceTimeList(apiService: ApiService) =
        apiService.getUserLastUseServiceTimeList().also { _userLastUseServiceTimeList.publish(it) }

    internal suspend fun getUserWatchMovieGetCoins(apiService: ApiService) =
        apiService.getUserWatchMovieGetCoins().also { _userWatchMovieGetCoins.publish(it) }

    internal suspend fun getUserWatchMovieGetCoinsList(apiService: ApiService) =
        apiService.getUserWatchMovieGetCoinsList().also { _userWatchMovieGetCoinsList.publish(it) }

    internal suspend fun getAdSetting(apiService: ApiService) =
        apiService.getAdSetting().also { _adSetting.publish(it) }

    /**
     * The passed request is changed in place: its uniqueId is overwritten with this device's id
     * before sending, so callers need not fill it in.
     */
    internal suspend fun updateReward(request: RewardRequest, apiService: ApiService): RewardResponse {
        request.uniqueId = uniqueId()
        val response = apiService.updateReward(request)
        // Every reply is kept in lastRewardResponse, a refused claim included, so screens can show
        // why a claim failed.
        _lastRewardResponse.publish(response)
        // A missing failReason counts as success. For example, a null failReason with rewardAmount
        // 50 and userCoinAmount 1200 sets currentReward to 50 and the user's coinBalance to 1200;
        // any other reason changes neither.
        if (response.failReason == null || response.failReason == RewardFailReason.SUCCESS) {
            _currentReward.publish(response.rewardAmount)
            // The balance is patched on a copy of the current user instead of reloading it; if no
            // user is loaded yet, the balance update is skipped.
            _user.value?.let { setUser(it.copy(coinBalance = response.userCoinAmount)) }
            // The server's updated watch-coins item, when present, replaces the local one, which
            // is how useRounds advances for the watch-time counter in resumeProgress.
            response.getCoinsItem?.let { _userWatchMovieGetCoins.publish(it) }
        }
        return response
    }

    /**
     * Each reply is appended to what is already shown rather than replacing it; the page counters
     * are kept by the fetch functions further down.
     */
    internal suspend fun getCoinDetail(page: Int, apiService: ApiService) =
        apiService.getCoinDetail(page).also { appendPage(_coinDetails, it) }

    internal suspend fun getBalanceDetail(page: Int, apiService: ApiService) =
        apiService.getBalanceDetail(page).also { appendPage(_cashDetails, it) }

    internal suspend fun getUserTaskDetail(page: Int, apiService: ApiService) =
        apiService.getUserTaskDetail(page).also { appendPage(_userTaskDetails, it) }

    /**
     * After a withdraw the user is reloaded, so the balance shown reflects the amount taken out.
     */
    internal suspend fun withdraw(request: WithdrawInfoRequest, apiService: ApiService) =
        apiService.withdraw(request).also { _withdrawInfo.publish(it); refreshUser(apiService) }

    internal suspend fun getWithdrawDetail(id: String, apiService: ApiService) =
        apiService.getWithdrawDetail(id).also { _withdrawInfo.publish(it) }

    /**
     * Both captain calls publish into the same retailCaptain, so whichever finishes last decides
     * what is shown.
     */
    internal suspend fun getRetailCaptain(inviteCode: String, apiService: ApiService) =
        apiService.getRetailCaptain(inviteCode).also { _retailCaptain.publish(it) }

    internal suspend fun createCaptain(apiService: ApiService) =
        apiService.createCaptain().also { _retailCaptain.publish(it) }

    /**
     * The server returns the updated user for both invite calls, and it replaces the current one.
     */
    internal suspend fun setInvite(apiService: ApiService, inviteId: String) =
        apiService.setInvite(inviteId).also { setUser(it) }

    internal suspend fun setInviteCode(apiService: ApiService, inviteCode: String) =
        apiService.setInviteCode(inviteCode).also { setUser(it) }

    // ---- What the screens call ----

    /** Finds this device's user (or registers it), signs the client in and loads the app data. */
    fun fetchUserData(user: User) = launchCall("fetchUserData") {
        // A missing uniqueId is sent as the empty string. A 404 from the lookup registers the
        // passed user instead, so a new device ends up with an account on first launch.
        val uniqueId = user.uniqueId ?: ""
        val current = getUserByUniqueId(apiService, uniqueId) ?: createUserCall(apiService, user)
        // Without an id nothing is stored and no token is requested, so later calls keep going out
        // without a token.
        val userId = current.id ?: return@launchCall
        // The user id is stored before the token request, because refreshUser and the reward
        // requests read it from preferences.
        PreferencesHelper.setUserId(context, userId)
        // The token must be saved before initApp and getSignList run, since the interceptor adds
        // it only to requests made after this point; a failure here skips the rest and is logged.
        getToken(apiService, TokenRequest(CLIENT_ID, CLIENT_SECRET, userId, uniqueId))
        initApp(this)
        getSignList(apiService)
    }

    /**
     * The two device calls run in order in one coroutine, so the open count is bumped only after
     * the device record was added without throwing.
     */
    fun fetchAddDeviceInfo(deviceInfo: AppUserDeviceInfo) = launchCall("fetchAddDeviceInfo") {
        addDeviceInfoCall(apiService, deviceInfo)
        updateDeviceInfoOpenCountStep(apiService)("")
    }

    fun fetchUpdateDeviceInfoUsageTime(usageTime: Long) = launchCall("fetchUpdateDeviceInfoUsageTime") {
        updateDeviceInfoUsageTimeStep(apiService, usageTime)("")
    }

    fun fetchSendUserOptLog(optLog: UserOptLog) = launchCall("fetchSendUserOptLog") {
        sendUserOptLogBlock(optLog, apiService)
    }

    fun fetchGetWelfareSettings() = launchCall("fetchGetWelfareSettings") {
        // Settings load before the sign list; if the settings call throws, the sign list is not
        // requested.
        getWelfareSettingsBlock(apiService)
        getSignList(apiService)
    }

    fun fetchGetUserWelfareTimes() = launchCall("fetchGetUserWelfareTimes") { getUserWelfareTimes(apiService) }

    fun fetchGetUserLastUseServiceTimeList() = launchCall("fetchGetUserLastUseServiceTimeList") {
        getUserLastUseServiceTimeList(apiService)
    }

    fun fetchGetUserWatchMovieGetCoins() = launchCall("fetchGetUserWatchMovieGetCoins") {
        getUserWatchMovieGetCoins(apiService)
    }

    fun fetchGetAdSetting() = launchCall("fetchGetAdSetting") { getAdSettingCall(apiService) }

    /**
     * Only the version name of the reply is kept, in latestVersion, for comparison with
     * appVersion.
     */
    fun fetchAppVersion() = launchCall("fetchAppVersion") {
        _latestVersion.publish(apiService.getAppVersion().versionName)
    }

    /** Loads the given number of further pages of the coin ledger after those already shown. */
    fun fetchGetCoinDetail(page: Int) = launchLedgerCall("fetchGetCoinDetail") {
        // The argument is a step from the last loaded page. For example, with coinDetailPage 2,
        // fetchGetCoinDetail(1) requests page 3, and if records come back the counter takes the
        // server's current page, 3.
        val result = getCoinDetailCall(coinDetailPage + page, apiService).result
        // An empty or missing page leaves the counter where it is, so asking again once the end is
        // reached requests the same page.
        if (!result?.records.isNullOrEmpty()) coinDetailPage = result!!.current
    }

    /** Loads the given number of further pages of the cash ledger after those already shown. */
    fun fetchGetBalanceDetail(page: Int) = launchLedgerCall("fetchGetBalanceDetail") {
        val result = getBalanceDetailCall(cashDetailPage + page, apiService).result
        // Same stepping as the coin ledger, counted in cashDetailPage.
        if (!result?.records.isNullOrEmpty()) cashDetailPage = result!!.current
    }

    /** Loads the given number of further pages of the task detail after those already shown. */
    fun fetchGetUserTaskDetail(page: Int) = launchLedgerCall("fetchGetUserTaskDetail") {
        val result = getUserTaskDetail(userTaskDetailPage + page, apiService).result
        // Same stepping again, counted in userTaskDetailPage; an empty page leaves it unchanged.
        if (!result?.records.isNullOrEmpty()) userTaskDetailPage = result!!.current
    }

    fun fetchGetRetailCaptain(inviteCode: String) = launchCall("fetchGetRetailCaptain") {
        getRetailCaptain(inviteCode, apiService)
    }

    fun fetchSetInviteCode(inviteCode: String) = launchCall("fetchSetInviteCode") {
        setInviteCodeBlock(apiService, inviteCode)
    }

    /** Signs in with the phone number behind a one-tap verify [token]. */
    fun fetchUmengAuthPhone(token: String, uniqueId: String) = launchCall("fetchUmengAuthPhone") {
        umengAuthPhoneBlock(token, uniqueId, apiService)
    }

    fun fetchLogout() = launchCall("fetchLogout") {
        logoutBlock(apiService)
    }

    fun fetchWithdraw(request: WithdrawInfoRequest) = launchCall("fetchWithdraw") {
        withdrawStep(request, apiService)("")
    }

    /** Polls the withdraw shown in [withdrawInfo] while the server is still paying it out. */
    suspend fun observeWithdrawStatus(withdrawInfo: State<WithdrawInfoResponse?>) {
        while (currentCoroutineContext().isActive) {
            // A value in the passed State wins over the view model's own; when both are null, or
            // the status is anything but WITHDRAWING, polling ends.
            val current = withdrawInfo.value ?: _withdrawInfo.value ?: return
            if (current.status != WITHDRAWING) return
            // Waits one poll interval before each detail request, so a withdraw that is already
            // settled costs no request at all.
            delay(WITHDRAW_POLL_MILLIS)
            // The detail reply is published into withdrawInfo, which the next pass reads. A failed
            // poll is only logged, and the loop tries again one interval later.
            runCatching { getWithdrawDetailBlock(current.orderId, apiService) }
                .onFailure { Log.e(TAG, "observeWithdrawStatus", it) }
        }
    }

    /** Sends [request], by default [ecpmInfo], as a reward claim; the amount lands in [currentReward]. */
    fun getCurrentReward(successCallback: () -> Unit = {}, failCallback: (RewardFailReason) -> Unit = {}, request: RewardRequest? = ecpmInfo) {
        // The default request is read when the function is called, so a claim uses whatever
        // ecpmInfo held at that moment; with no request, nothing is launched and neither callback
        // runs.
        request ?: return
        viewModelScope.launch {
            val response = runCatching { updateReward(request, apiService) }
                .onFailure { Log.e(TAG, "getCurrentReward", it) }.getOrNull()
            // A thrown call maps to SYSTEM_ERROR and a missing failReason to SUCCESS. For example,
            // a network error calls failCallback with SYSTEM_ERROR, and a reply with no reason
            // calls successCallback.
            val failReason = if (response == null) RewardFailReason.SYSTEM_ERROR else response.failReason ?: RewardFailReason.SUCCESS
            if (failReason == RewardFailReason.SUCCESS) {
                // The welfare-times refresh runs before successCallback, and a failure in it is
                // swallowed so it cannot turn a granted reward into a failure.
                runCatching { getUserWelfareTimes(apiService) }
                successCallback()
            } else {
                failCallback(failReason)
            }
        }
    }

    fun generateQRCode(inviteCode: String, logoBitmap: Bitmap) {
        // The work runs on Dispatchers.Default, off the main thread, and receives this coroutine's
        // scope.
        viewModelScope.launch(Dispatchers.Default) { generateQRCodeCall(inviteCode, logoBitmap, this) }
    }

    /** Stops counting watch time while the video is paused. */
    fun pauseProgress() {
        // Cancelling stops the counter at its next delay. Clearing the job lets resumeProgress
        // start a new one, while watchedMillis keeps the time already counted.
        watchProgressJob?.cancel()
        watchProgressJob = null
    }

    /** Counts watch time while the video plays; a full round claims the WATCH_MOVIE coins. */
    fun resumeProgress() {
        // Returning when a job exists keeps two counters from running at once, which would add
        // time twice as fast.
        if (watchProgressJob != null) return
        watchProgressJob = viewModelScope.launch {
            while (isActive) {
                delay(WATCH_TICK_MILLIS)
                // Time is added before the checks below, so seconds played while no coin item is
                // loaded still count toward the first round.
                watchedMillis += WATCH_TICK_MILLIS
                val item = _userWatchMovieGetCoins.value ?: continue
                // roundTimes is compared directly with watchedMillis, so it is read as
                // milliseconds; a null value skips the check but keeps counting.
                val roundMillis = item.roundTimes ?: continue
                // For example, with roundTimes 30000, useRounds 1 and rounds 3, the 30th
                // one-second tick claims a round and resets the counter. Once useRounds reaches
                // rounds, time keeps adding up but nothing more is claimed.
                if (item.useRounds < item.rounds && watchedMillis >= roundMillis) {
                    watchedMillis = 0
                    // Its own request: an ad's pending ecpmInfo stays for that ad's reward.
                    getCurrentReward(request = RewardRequest(
                        userId = PreferencesHelper.getUserId(context),
                        rewardType = WelfareSettingsRewardTypeEnum.WATCH_MOVIE,
                        rewardOpt = RewardOptEnum.BASE,
                        rewardDesc = WelfareSettingsRewardTypeEnum.WATCH_MOVIE.value
                    ))
                }
            }
        }
    }

    /**
     * Reloads the current user by the stored id; with no id stored it does nothing, so sign-in
     * calls still succeed before a user is known.
     */
    private suspend fun refreshUser(apiService: ApiService) {
        val userId = PreferencesHelper.getUserId(context) ?: ""
        if (userId.isNotEmpty()) getUser(apiService, userId)
    }

    /**
     * The device id comes from preferences, with the empty string when none is stored; every call
     * that sends a unique id goes through this.
     */
    private fun uniqueId() = PreferencesHelper.getUniqueId(context) ?: ""

    private fun <T> appendPage(target: MutableLiveData<List<T>>, response: ResponseModel<T>) {
        // A reply without a result or records appends nothing, so a failed or empty page leaves
        // the list as it was.
        val records = response.result?.records ?: return
        // A fresh list is built and published, never the old one changed in place, so observers
        // always get a new list object.
        target.publish((target.value ?: emptyList()) + records)
    }

    /** Names of the ledgers with a page request under way; a ledger asks for its next page only once that one lands. */
    private val ledgerCalls = mutableSetOf<String>()

    private fun launchLedgerCall(name: String, block: suspend () -> Unit) {
        // add returns false when the name is already present, so a request made while that
        // ledger's page is loading is dropped, not queued. The finally removes the name even when
        // the block throws, so one failed page cannot block the ledger for good.
        if (ledgerCalls.add(name)) launchCall(name, endsLoading = true) { try { block() } finally { ledgerCalls.remove(name) } }
    }

    private fun launchCall(name: String, endsLoading: Boolean = false, block: suspend () -> Unit) {
        viewModelScope.launch {
            // Any failure from the block is caught and logged under the call's name and never
            // reaches the caller, so the fetch functions cannot tell screens that they failed.
            runCatching { block() }.onFailure { Log.e(TAG, name, it) }
            // Runs after the block whether it succeeded or failed, so a loading indicator always
            // clears for the calls that ask for it.
            if (endsLoading) setLoading(false)
        }
    }

    private fun <T> MutableLiveData<T>.publish(value: T) {
        // setValue delivers at once but is allowed only on the main thread; postValue works from
        // any thread, but several posts made before the main thread runs deliver only the last
        // value.
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }

    companion object {
        private const val TAG = "MainViewModel"
        /**
         * Read once per view model by apiBaseUrl; when it is unset, a built-in default address is
         * used.
         */
        const val API_BASE_PROPERTY = "drama.api.base"
        /**
         * Header that the interceptor fills with the stored client token.
         */
        const val TOKEN_HEADER = "X-Access-Token"
        /**
         * Both credentials go into the TokenRequest that fetchUserData sends after the user is
         * found or created.
         */
        private const val CLIENT_ID = "YOUR_CLIENT_ID"
        private const val CLIENT_SECRET = "YOUR_CLIENT_SECRET"
        /**
         * The only withdraw status that keeps observeWithdrawStatus polling; any other value ends
         * it.
         */
        private const val WITHDRAWING = "WITHDRAWING"
        private const val WITHDRAW_POLL_MILLIS = 1000L
        /**
         * Each tick of the watch-time counter adds this many milliseconds, so round lengths are
         * counted in one-second steps.
         */
        private const val WATCH_TICK_MILLIS = 1000L

        /**
         * Retrofit rejects a base URL whose path does not end in "/", so one is added when
         * missing; for example, a base ending in /api becomes /api/ and relative endpoint paths
         * resolve beneath it.
         */
        private fun apiBaseUrl(): String =
            (System.getProperty(API_BASE_PROPERTY) ?: "http://localhost:8080/").let { if (it.endsWith("/")) it else "$it/" }

        /**
         * HH is the 24-hour clock, so 18:30 is read and written as 18:30, not 06:30.
         */
        private val DATE_TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

        /** The server's JSON: dates as "yyyy-MM-dd" and times as "yyyy-MM-dd HH:mm:ss". */
        private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(LocalDateTime::class.java, textAdapter<LocalDateTime>({ it.format(DATE_TIME_FORMAT) }) {
                // Text that does not match the pattern throws DateTimeParseException, which fails
                // the whole call; the fetch functions then log it and publish nothing.
                LocalDateTime.parse(it, DATE_TIME_FORMAT)
            })
            .registerTypeAdapter(LocalDate::class.java, textAdapter<LocalDate>({ it.toString() }) { LocalDate.parse(it) })
            .create()

        /**
         * nullSafe wraps the adapter so a JSON null reads as a null field and a null field writes
         * as JSON null, without reaching the write or read lambdas.
         */
        private fun <T> textAdapter(write: (T) -> String, read: (String) -> T): TypeAdapter<T> = object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) {
                out.value(write(value))
            }

            override fun read(input: JsonReader): T = read(input.nextString())
        }.nullSafe()
    }

    // account:
    /** Signs in with a phone number whose SMS code the SMS service has confirmed ([token]). */
    fun fetchUmengVerifyPhoneByCode(phone: String, token: String) = launchCall("fetchUmengVerifyPhoneByCode") {
        // Unlike fetchUmengAuthPhone, the unique id is taken from preferences here rather than
        // from the caller.
        verifyPhoneByCodeStep(phone, uniqueId(), apiService)(token)
    }

    /** Deletes this account on the server; the device then registers again as a new user. */
    fun fetchDeleteUser() = launchCall("fetchDeleteUser") {
        // The server delete comes first; if it throws, the stored token and user id are kept and
        // nothing is re-registered.
        apiService.deleteUser()
        // Clearing the token makes the interceptor send the following requests without it, and
        // clearing the id makes refreshUser and checkUseridExist treat the device as signed out.
        PreferencesHelper.setClientToken(context, "")
        PreferencesHelper.setUserId(context, "")
        // This starts a separate coroutine, so the delete call returns before the new user exists;
        // platformChannel may still be null here.
        fetchUserData(User(uniqueId = uniqueId(), platformChannel = platformChannel.value))
    }
}
