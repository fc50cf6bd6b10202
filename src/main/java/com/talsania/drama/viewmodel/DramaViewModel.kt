/*
 * Drives the drama lists and playback state through the DJX SDK service. Each load method can
 * raise a loading flag and empty its target list, then passes the service a callback from
 * processDjList, processCateList or processEpisodeList. That callback writes the result into a
 * private MutableLiveData, which is exposed as read-only LiveData. The list loaders share
 * _isDramaLoading, except the recommend loader, which has its own flag. _dramaList is written by
 * both loadDramaList and loadCateDramaList. Playback values such as the selected episode, progress
 * and play index are plain setters for observers.
 */
package com.talsania.drama.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXEpisodeStatus
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.talsania.drama.data.model.QueryInfo

/**
 * Lists and most fields are written with .value, which LiveData accepts only on the main thread,
 * so the SDK callbacks that write them must arrive there. Loading flags use postValue instead.
 */
class DramaViewModel : ViewModel() {
    private val _dramaList = MutableLiveData<List<DJXDrama>>()
    val dramaList: LiveData<List<DJXDrama>>
        get() = _dramaList

    private val _recommendDramaList = MutableLiveData<List<DJXDrama>>()
    val recommendDramaList: LiveData<List<DJXDrama>>
        get() = _recommendDramaList

    private val _historyDramaList = MutableLiveData<List<DJXDrama>>()
    val historyDramaList: LiveData<List<DJXDrama>>
        get() = _historyDramaList

    private val _searchDramaList = MutableLiveData<List<DJXDrama>>()
    val searchDramaList: LiveData<List<DJXDrama>>
        get() = _searchDramaList

    private val _isDramaLoading = MutableLiveData<Boolean>()
    val isDramaLoading: LiveData<Boolean>
        get() = _isDramaLoading

    private val _selectEpisode = MutableLiveData<Int>()

    val selectEpisode: LiveData<Int>
        get() = _selectEpisode

    private val _isRecommendDramaLoading = MutableLiveData<Boolean>()
    val isRecommendDramaLoading: LiveData<Boolean>
        get() = _isRecommendDramaLoading

    private val _lastEpisode = MutableLiveData<Int>()
    val lastEpisode: LiveData<Int>
        get() = _lastEpisode

    private val _currentPlayProgress = MutableLiveData<Long>()
    val currentPlayProgress:LiveData<Long>
        get()= _currentPlayProgress

    private val _isRecommendLoaded = MutableLiveData<Boolean>()
    val isRecommendLoaded: LiveData<Boolean>
        get() = _isRecommendLoaded

    private val _collectDramaList = MutableLiveData<List<DJXDrama>>()
    val collectDramaList: LiveData<List<DJXDrama>>
        get() = _collectDramaList

    private val _episodeStatusList = MutableLiveData<List<DJXEpisodeStatus>>()
    val episodeStatusList: LiveData<List<DJXEpisodeStatus>>
        get() = _episodeStatusList

    private val _cateList = MutableLiveData<List<String>>()
    val cateList: LiveData<List<String>>
        get() = _cateList

    private val _drama = MutableLiveData<DJXDrama>()
    val drama: LiveData<DJXDrama>
        get() = _drama

    private val _dramaConfig = MutableLiveData<DJXDramaDetailConfig>()
    val dramaConfig: LiveData<DJXDramaDetailConfig>
        get() = _dramaConfig

    private val _playIndex = MutableLiveData<Int>()

    val playIndex: LiveData<Int>
        get() = _playIndex

    private val _dramaEnterFrom =
        MutableLiveData<DJXWidgetDramaDetailParams.DJXDramaEnterFrom>()

    val dramaEnterFrom: LiveData<DJXWidgetDramaDetailParams.DJXDramaEnterFrom>
        get() = _dramaEnterFrom

    /**
     * Set only through setUnlockSet with .value, so writes must run on the main thread.
     */
    private val _unlockSet =  MutableLiveData<Int>()
    val unlockSet: LiveData<Int>
        get() = _unlockSet
    fun setUnlockSet(unlockSet: Int) {
        _unlockSet.value = unlockSet
    }

    private val _searchKey = MutableLiveData<String>()
    val searchKey: LiveData<String>
        get() = _searchKey
    private val _queryInfo = MutableLiveData<QueryInfo>()
    val queryInfo: LiveData<QueryInfo>
        get() = _queryInfo

    fun setQueryInfo(queryInfo: QueryInfo) {
        _queryInfo.value = queryInfo
    }

    fun setSearchKey(searchKey: String) {
        _searchKey.value = searchKey
    }

    /**
     * Updated only by loadDramaList, so it reflects the last page requested there, not pages
     * loaded by the other loaders.
     */
    var page = 1
        private set

    var onUnlockCancel: (() -> Unit)? = null
    var onUnlockConfirm: (() -> Unit)? = null

    fun setCurrentPlayProgress(progress: Long) {
        this._currentPlayProgress.value = progress
    }

    fun setSelectEpisode(episode: Int) {
        _selectEpisode.value = episode
    }

    /**
     * Accepts null, which clears the observed drama.
     */
    fun setDrama(drama: DJXDrama?) {
        _drama.value = drama
    }

    fun setDramaConfig(dramaConfig: DJXDramaDetailConfig) {
        _dramaConfig.value = dramaConfig
    }

    fun setPlayIndex(playIndex: Int) {
        _playIndex.value = playIndex
    }

    fun setLastEpisode(lastEpisode: Int) {
        _lastEpisode.value = lastEpisode
    }

    /**
     * Uses postValue, unlike the other setters, so it can be called from any thread; observers see
     * the change on a later main-thread pass, not at once.
     */
    fun setIsDramaLoading(isDramaLoading: Boolean) {
        _isDramaLoading.postValue(isDramaLoading)
    }

    fun setDramaEnterFrom(dramaEnterFrom: DJXWidgetDramaDetailParams.DJXDramaEnterFrom) {
        _dramaEnterFrom.value = dramaEnterFrom
    }

    fun setIsRecommendLoaded(isRecommendLoaded: Boolean) {
        _isRecommendLoaded.value = isRecommendLoaded
    }

    /**
     * With clear=true the list starts over and the callback replaces it; with clear=false the new
     * page is appended to what is already shown.
     */
    fun loadDramaList(
        page: Int,
        count: Int,
        sort: Boolean = false,
        clear: Boolean = true
    ) {
        // The flag is posted, so it reaches observers later, while the list is emptied immediately
        // on the calling thread.
        if (clear) {
            _isDramaLoading.postValue(true)
            _dramaList.value = emptyList()
        }
        this.page = page
        Log.d("Crossfade", "loadDramaList: $page, $count")
        // With no service available nothing is requested, and a loading flag posted above stays
        // true.
        if (DJXSdk.service() != null) {
            DJXSdk.service().requestAllDramaByRecommend(
                page,
                count,
                processDjList(_dramaList, clear, _isDramaLoading)
            )
        }
    }

    /**
     * Unlike the other loaders, clear=true here does not empty _recommendDramaList first, so the
     * old items stay until the callback replaces them.
     */
    fun loadRecommendDramaList(page: Int, count: Int, clear: Boolean = true) {
        if (clear) {
            _isRecommendDramaLoading.postValue(true)
        }
        if (DJXSdk.service() != null) {
            DJXSdk.service().requestAllDramaByRecommend(
                page,
                count,
                processDjList(_recommendDramaList, clear, _isRecommendDramaLoading)
            )
        }
    }

    /**
     * Follows the same clear and append rules as loadDramaList, but writes to _historyDramaList
     * and shares _isDramaLoading.
     */
    fun loadHistoryDramaList(page: Int, count: Int, clear: Boolean = true) {
        if (clear) {
            _isDramaLoading.postValue(true)
            _historyDramaList.value = emptyList()
        }
        if (DJXSdk.service() != null) {
            DJXSdk.service().getDramaHistory(page, count, processDjList(_historyDramaList, clear, _isDramaLoading))
        }
    }

    /**
     * isFuzzy, page and count go to the SDK search unchanged; results land in _searchDramaList
     * under the shared _isDramaLoading flag.
     */
    fun loadSearchDramaList(query: String, isFuzzy: Boolean, page: Int, count: Int, clear: Boolean = true) {
        if (clear) {
            _isDramaLoading.postValue(true)
            _searchDramaList.value = emptyList()
        }
        if (DJXSdk.service() != null) {
            DJXSdk.service().searchDrama(query, isFuzzy, page, count, processDjList(_searchDramaList, clear, _isDramaLoading))
        }
    }

    fun loadCollectDramaList(page: Int, count: Int, clear: Boolean = true) {
        if (clear) {
            _isDramaLoading.postValue(true)
            _collectDramaList.value = emptyList()
        }
        if (DJXSdk.service() != null) {
            DJXSdk.service().getFavorList(page, count, processDjList(_collectDramaList, clear, _isDramaLoading))
        }
    }

    /**
     * Writes into the same _dramaList as loadDramaList, so a category load replaces or extends
     * whatever that list currently holds.
     */
    fun loadCateDramaList(cate: String, page: Int, count: Int, clear: Boolean = true) {
        Log.d("loadCateDramaList", "loadCateDramaList: $cate")
        if (clear) {
            _isDramaLoading.postValue(true)
            _dramaList.value = emptyList()
        }
        if (DJXSdk.service() != null) {
            DJXSdk.service().requestDramaByCategory(cate, page, count, processDjList(_dramaList, clear, _isDramaLoading))
        }
    }

    /**
     * Raises no loading flag; a result only replaces _cateList.
     */
    fun loadCateList() {
        if (DJXSdk.service() != null) {
            DJXSdk.service().requestDramaCategoryList(processCateList())
        }
    }
    /**
     * Results replace _episodeStatusList as a whole; errors are only logged, so the previous
     * statuses remain.
     */
    fun loadEpisodeStatus(id: Long) {
        DJXSdk.service().getEpisodesStatus(id, 200, processEpisodeList())
    }

    private fun processEpisodeList(): IDJXService.IDJXCallback<List<DJXEpisodeStatus?>?> {
        return object : IDJXService.IDJXCallback<List<DJXEpisodeStatus?>?> {
            override fun onError(code: Int, msg: String?) {
                Log.d("HomeScreen", "onError: $msg")
            }
            override fun onSuccess(eslist: List<DJXEpisodeStatus?>?, info: DJXOthers?) {
                Log.d("HomeScreen", "epiodeStatus: $eslist")
                _episodeStatusList.value = eslist as List<DJXEpisodeStatus>
            }
        }
    }

    /**
     * One callback is built per request and captures its target list and flag, so it writes only
     * to the LiveData it was given. clear is captured as passed in and decides between replacing
     * and appending.
     */
    private fun processDjList(
        dramaList: MutableLiveData<List<DJXDrama>>,
        clear: Boolean = true,
        isCompleted: MutableLiveData<Boolean>
    ): IDJXService.IDJXDramaCallback {
        return object : IDJXService.IDJXDramaCallback {
            override fun onError(code: Int, msg: String?) {
                Log.d("HomeScreen", "onError: $msg")
                // Failure clears the loading flag but leaves the list untouched.
                isCompleted.postValue(false)
            }

            override fun onSuccess(djxDrama: List<DJXDrama?>?, dramaInfo: MutableMap<String?, Any?>?) {
                Log.d("HomeScreen", "onSuccess: ${djxDrama?.size}")
                // A null result skips the list update, but the flag below is still cleared.
                djxDrama?.let {
                    // oldList is read when results arrive, not when the request was made, so
                    // appends build on whatever the list holds at that moment.
                    val oldList = dramaList.value ?: emptyList()
                    if (clear) {
                        dramaList.value = it as List<DJXDrama>?
                    } else {
                        // Example: 20 items shown plus a page of 10 gives 30, in that order;
                        // repeated dramas are not removed.
                        val combinedList = oldList + it

                        dramaList.value = combinedList as List<DJXDrama>?
                    }
                }
                // Loading is cleared here on success and in onError on failure.
                isCompleted.postValue(false)
            }
        }
    }

    /**
     * A non-null category list replaces _cateList; a null one or an error leaves it unchanged and
     * is only logged.
     */
    private fun processCateList(): IDJXService.IDJXDramaCategoryCallback {
        return object : IDJXService.IDJXDramaCategoryCallback {
            override fun onError(code: Int, msg: String?) {
                Log.d("HomeScreen", "onError: $msg")
            }

            override fun onSuccess(categoryList: MutableList<String?>?) {
                Log.d("HomeScreen", "onSuccess: ${categoryList?.size}")
                categoryList?.let {
                    this@DramaViewModel._cateList.value = it as List<String>
                }
            }
        }
    }
}
