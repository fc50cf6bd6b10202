/*
 * Triggers the MainViewModel fetches needed at launch. initApp fires six requests, and
 * getWelfareSettings repeats the four welfare-related ones without the version and ad-setting
 * requests.
 */
package com.talsania.drama.common

import android.util.Log

import com.talsania.drama.viewmodel.MainViewModel

fun initApp(mainViewModel: MainViewModel) {
    Log.d("initApp", "initApp")
    mainViewModel.fetchAppVersion()
    mainViewModel.fetchGetUserLastUseServiceTimeList()
    mainViewModel.fetchGetWelfareSettings()
    mainViewModel.fetchGetUserWelfareTimes()
    mainViewModel.fetchGetUserWatchMovieGetCoins()
    mainViewModel.fetchGetAdSetting()
}

fun getWelfareSettings(mainViewModel: MainViewModel) {
    mainViewModel.fetchGetUserLastUseServiceTimeList()
    mainViewModel.fetchGetWelfareSettings()
    mainViewModel.fetchGetUserWelfareTimes()
    mainViewModel.fetchGetUserWatchMovieGetCoins()
}
