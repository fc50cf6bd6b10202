/*
 * Requests one page of dramas from the DJX SDK and exposes the result as read-only LiveData.
 * loadDramaList starts the request, and the callback from processDjList publishes the list; errors
 * are only logged.
 */
package com.talsania.drama.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama

class HomeViewModel : ViewModel() {

    private val _dramaList = MutableLiveData<List<DJXDrama>>()
    val dramaList: LiveData<List<DJXDrama>> get() = _dramaList

    fun loadDramaList() {

        DJXSdk.service().requestAllDrama(
            1,
            20,
            false,
            processDjList()
        )
    }

    private fun processDjList(): IDJXService.IDJXDramaCallback =
        object : IDJXService.IDJXDramaCallback {
            override fun onError(code: Int, msg: String?) {
                Log.d("HomeScreen", "onError: $msg")

            }

            override fun onSuccess(dataList: List<DJXDrama>?, info: Map<String, Any>?) {
                Log.d("HomeScreen", "onSuccess: ${dataList?.size}")
                // A null list is skipped, so observers keep the previous value, but an empty list
                // is still published.
                dataList?.let {
                    // LiveData.value may only be set on the main thread, so this relies on the SDK
                    // calling onSuccess there.
                    _dramaList.value = it
                }
            }
        }

}
