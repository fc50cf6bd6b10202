/*
 * Retrofit declares the app's server calls as suspend functions, so each call runs inside a
 * coroutine. Most of them return the parsed body directly, which means a non-success HTTP status
 * raises an exception in the caller. The calls that return Response hand the status back for the
 * caller to inspect. Each path is resolved against the client's base URL. Path arguments fill the
 * braces, Query arguments are appended to the URL, and Body arguments are serialized by the
 * client's converter.
 */
package com.talsania.drama.data.api

import com.talsania.drama.data.model.AdSetting
import com.talsania.drama.data.model.AliAuthResponse
import com.talsania.drama.data.model.AliAuthVerifyFusionResponse
import com.talsania.drama.data.model.AppVersion
import com.talsania.drama.data.model.GetFusionAuthTokenRequest
import com.talsania.drama.data.model.GetMobileRequest
import com.talsania.drama.data.model.GetMobileResponse
import com.talsania.drama.data.model.ResponseModel
import com.talsania.drama.data.model.RetailCaptain
import com.talsania.drama.data.model.RewardRequest
import com.talsania.drama.data.model.RewardResponse
import com.talsania.drama.data.model.Token
import com.talsania.drama.data.model.TokenRequest
import com.talsania.drama.data.model.UmengAuthCurrentPhoneTokenRequest
import com.talsania.drama.data.model.UmengAuthTokenRequest
import com.talsania.drama.data.model.UmengAuthTokenResponse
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
import com.talsania.drama.data.model.WithdrawInfoRequest
import com.talsania.drama.data.model.WithdrawInfoResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.AppUserDeviceInfo

/**
 * The app's server. Calls other than the token, user lookup and user creation carry the client
 * token in the X-Access-Token header (added by MainViewModel's client).
 */
interface ApiService {
    /**
     * Sends the TokenRequest as the JSON body and returns the Token the server issues.
     */
    @POST("api/auth/token")
    suspend fun getToken(@Body request: TokenRequest): Token

    @GET("api/user/{id}")
    suspend fun getUser(@Path("id") userId: String): User

    /**
     * Wrapped in Response, so a non-success status, such as no user for this unique id, arrives as
     * a value instead of an exception.
     */
    @GET("api/user/unique/{uniqueId}")
    suspend fun getUserByUniqueId(@Path("uniqueId") uniqueId: String): Response<User>

    @POST("api/user")
    suspend fun createUser(@Body user: User): User

    /**
     * The response body is parsed as a bare JSON boolean.
     */
    @GET("api/user/exists")
    suspend fun checkUseridExist(@Query("id") userId: String): Boolean

    /**
     * A POST with no body. The server identifies the user from the request's header and returns a
     * User.
     */
    @POST("api/user/logout")
    suspend fun logout(): User

    @POST("api/auth/mobile")
    suspend fun getMobile(@Body request: GetMobileRequest): GetMobileResponse

    @POST("api/auth/fusion/token")
    suspend fun aliAuthGetFusionAuthToken(@Body request: GetFusionAuthTokenRequest): AliAuthResponse

    @POST("api/auth/fusion/verify")
    suspend fun aliVerifyFusionAuthToken(@Body request: VerifyFusionAuthTokenRequest): AliAuthVerifyFusionResponse

    @POST("api/auth/umeng/phone")
    suspend fun umengAuthPhone(@Body request: UmengAuthTokenRequest): UmengAuthTokenResponse

    @POST("api/auth/umeng/current-phone")
    suspend fun umengVerifyCurrentPhone(@Body request: UmengAuthCurrentPhoneTokenRequest): UmengAuthTokenResponse

    /**
     * Unlike the other sign-in calls, this POST sends phone and uniqueId as query parameters and
     * has no body.
     */
    @POST("api/auth/umeng/phone-by-code")
    suspend fun umengVerifyPhoneByCode(@Query("phone") phone: String, @Query("uniqueId") uniqueId: String): UmengAuthTokenResponse

    /**
     * The device calls are keyed by the uniqueId query parameter, and each returns the device
     * record as the server stores it.
     */
    @POST("api/device")
    suspend fun addDeviceInfo(@Query("uniqueId") uniqueId: String, @Body deviceInfo: AppUserDeviceInfo): AppUserDeviceInfo

    @POST("api/device/open-count")
    suspend fun updateDeviceInfoOpenCount(@Query("uniqueId") uniqueId: String): AppUserDeviceInfo

    /**
     * usageTime is sent as a whole number in the query string.
     */
    @POST("api/device/usage-time")
    suspend fun updateDeviceInfoUsageTime(@Query("uniqueId") uniqueId: String, @Query("usageTime") usageTime: Long): AppUserDeviceInfo

    /**
     * Response<Unit> discards the body, so the caller sees only the status.
     */
    @POST("api/opt-log")
    suspend fun sendUserOptLog(@Body optLog: UserOptLog): Response<Unit>

    /**
     * The welfare and ad reads take no parameters, so the server answers for the user identified
     * by the request's header.
     */
    @GET("api/welfare/settings")
    suspend fun getWelfareSettings(): WelfareSettings

    @GET("api/welfare/sign-list")
    suspend fun getSignList(): List<UserSign>

    @GET("api/welfare/times")
    suspend fun getUserWelfareTimes(): UserWelfareTimes

    @GET("api/welfare/last-use-service-times")
    suspend fun getUserLastUseServiceTimeList(): List<UserUseLastServiceTime>

    @GET("api/welfare/watch-movie-coins")
    suspend fun getUserWatchMovieGetCoins(): WatchMovieGetCointItem

    @GET("api/welfare/watch-movie-coins/list")
    suspend fun getUserWatchMovieGetCoinsList(): List<WatchMovieGetCointItem>

    @GET("api/ad/setting")
    suspend fun getAdSetting(): AdSetting

    @POST("api/reward")
    suspend fun updateReward(@Body request: RewardRequest): RewardResponse

    /**
     * The ledger and task lists are paged: the page number goes in the query and the result comes
     * wrapped in ResponseModel.
     */
    @GET("api/ledger/coin")
    suspend fun getCoinDetail(@Query("page") page: Int): ResponseModel<UserRewardDetail>

    @GET("api/ledger/cash")
    suspend fun getBalanceDetail(@Query("page") page: Int): ResponseModel<UserBalanceDetail>

    @GET("api/task/detail")
    suspend fun getUserTaskDetail(@Query("page") page: Int): ResponseModel<UserTask>

    @POST("api/withdraw")
    suspend fun withdraw(@Body request: WithdrawInfoRequest): WithdrawInfoResponse

    /**
     * Looks up the same WithdrawInfoResponse that withdraw returns, by the order id in the path.
     */
    @GET("api/withdraw/{orderId}")
    suspend fun getWithdrawDetail(@Path("orderId") orderId: String): WithdrawInfoResponse

    @GET("api/captain/{inviteCode}")
    suspend fun getRetailCaptain(@Path("inviteCode") inviteCode: String): RetailCaptain

    /**
     * Creates the captain record for the current user with no request body.
     */
    @POST("api/captain")
    suspend fun createCaptain(): RetailCaptain

    /**
     * Both invite calls send their value in the query and return the updated User.
     */
    @POST("api/invite")
    suspend fun setInvite(@Query("inviteId") inviteId: String): User

    @POST("api/invite/code")
    suspend fun setInviteCode(@Query("inviteCode") inviteCode: String): User

    @GET("api/app/version")
    suspend fun getAppVersion(): AppVersion

    /**
     * Like sendUserOptLog, this returns only the status, so the caller checks whether the deletion
     * succeeded.
     */
    @POST("api/user/delete")
    suspend fun deleteUser(): Response<Unit>
}
