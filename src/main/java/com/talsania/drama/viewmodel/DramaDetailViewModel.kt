/*
 * Holds a drama, its detail config, an episode index to play and the entry source for a detail
 * screen. Each is kept privately in a MutableLiveData and exposed through a plain non-null getter.
 * Each getter unwraps the value with !!, so reading one before a value is present throws
 * NullPointerException.
 */
package com.talsania.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams

class DramaDetailViewModel : ViewModel() {
    private val _drama = MutableLiveData<DJXDrama>()
    val drama: DJXDrama
        get() = _drama.value!!

    private val _dramaConfig = MutableLiveData<DJXDramaDetailConfig>()
    val dramaConfig: DJXDramaDetailConfig
        get() = _dramaConfig.value!!

    private val _playIndex = MutableLiveData<Int>()

    val playIndex: Int
        get() = _playIndex.value!!

    private val _dramaEnterFrom =
        MutableLiveData<DJXWidgetDramaDetailParams.DJXDramaEnterFrom>()

    val dramaEnterFrom: DJXWidgetDramaDetailParams.DJXDramaEnterFrom
        get() = _dramaEnterFrom.value!!
}
