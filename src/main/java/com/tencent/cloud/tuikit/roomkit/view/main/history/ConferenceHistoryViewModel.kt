/*
 * Loads paged conference history through ServiceHub's HTTP trtc call and publishes results on two
 * SharedFlows, one for conference lists and one for toast pairs of false and an error message.
 * refresh restarts at the first page, while getConferenceHistory asks for the page after
 * pageIndex. Both share curJob, so starting either cancels a load still running, and a replaced
 * request never emits. Refresh and load-more completion goes to the RefreshViewModel delegate,
 * whose observers are attached through outputRefresh.
 */
package com.tencent.cloud.tuikit.roomkit.view.main.history

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.loadstate.RefreshHandler
import com.galtavo.entity.trtc.RtcConferenceInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.page.RefreshViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class ConferenceHistoryViewModel : ViewModel(), RefreshHandler {
    private val refreshDelegate = RefreshViewModel()
    private val TAG = "ConferenceHistoryViewModel"
    fun outputRefresh(activity: Fragment, observer: Observer<String>) =
        refreshDelegate.outputRefresh(activity, observer)

    fun outputRefresh(activity: FragmentActivity, observer: Observer<String>) =
        refreshDelegate.outputRefresh(activity, observer)


    override fun finishLoadMore(success: Boolean) {
        refreshDelegate.finishLoadMore(success)
    }

    fun finishLoadMoreWithNoMoreData() {
        refreshDelegate.finishLoadMoreWithNoMoreData()
    }

    override fun finishRefresh(success: Boolean) {
        refreshDelegate.finishRefresh(success)
    }

    fun finishRefreshWithNoMoreData() {
        // Unlike the other finish calls, this goes through postResult with a plain command string
        // instead of a dedicated delegate method.
        refreshDelegate.postResult("finishRefreshWithNoMoreData")
    }


    //toast
    private val _toastListLiveData = MutableSharedFlow<Pair<Boolean, String>>()
    /**
     * No replay or buffer is configured, so anything emitted while no collector is active is
     * dropped.
     */
    val toastListLiveData get() = _toastListLiveData as SharedFlow<Pair<Boolean, String>>

    //data
    private val _conferenceListLiveData =
        MutableSharedFlow<List<RtcConferenceInfo>>()
    val conferenceListLiveData get() = _conferenceListLiveData as SharedFlow<List<RtcConferenceInfo>>

    private var curJob: Job? = null

    //分页
    var pageIndex = PAGE_INDEX_DEFAULT
    /**
     * Rows requested per call; the same size is used for refresh and load-more.
     */
    var pageSize = 20

    companion object {
        const val PAGE_INDEX_DEFAULT = 1
    }

    fun refresh() {
        pageIndex = PAGE_INDEX_DEFAULT
        // Cancels a pending refresh or load-more so its late response cannot overwrite the reset
        // list.
        if (curJob?.isActive == true) curJob?.cancel()
        curJob = viewModelScope.launch(Dispatchers.Main) {
            // Suspends on the Main dispatcher until the call returns a Kotlin Result.
            val result = ServiceHub.getHttp().trtc()
                .conferenceHistory(pageIndex, pageSize)
            if (result.isFailure) {
                // On failure, completion is reported before the empty list is emitted, while on
                // success the list goes out first.
                finishRefresh(false)
                _conferenceListLiveData.emit(emptyList())
                // A failure without a message shows an empty toast text.
                _toastListLiveData.emit(Pair(false, result.exceptionOrNull()?.message ?: ""))
            } else {
                val rtcConferenceInfoList = result.getOrNull()?.records
                // Null records and an empty page are both treated as no data.
                if (!rtcConferenceInfoList.isNullOrEmpty()) {
                    _conferenceListLiveData.emit(rtcConferenceInfoList)
                    finishRefresh(true)
                } else {
                    _conferenceListLiveData.emit(emptyList())
                    finishRefreshWithNoMoreData()
                }
            }
        }
    }

    fun getConferenceHistory() {
        // The page is computed here but stored only on success, so a failed load-more retries the
        // same page: with pageIndex 2, the call asks for 3, fails, and the next call asks for 3
        // again.
        val nextPageIndex = pageIndex + 1
        if (curJob?.isActive == true) curJob?.cancel()
        curJob = viewModelScope.launch(Dispatchers.Main) {
            val result = ServiceHub.getHttp().trtc()
                .conferenceHistory(nextPageIndex, pageSize)
            if (result.isFailure) {
                // While pageIndex is still 1 the activity takes an empty list for an empty first
                // page and hides the loaded one, so none is sent then.
                if (pageIndex != PAGE_INDEX_DEFAULT) _conferenceListLiveData.emit(emptyList())
                _toastListLiveData.emit(Pair(false, result.exceptionOrNull()?.message ?: ""))
                finishLoadMore(false)
            } else {
                this@ConferenceHistoryViewModel.pageIndex = nextPageIndex
                val rtcConferenceInfoList = result.getOrNull()?.records
                if (!rtcConferenceInfoList.isNullOrEmpty()) {
                    _conferenceListLiveData.emit(rtcConferenceInfoList)
                    finishLoadMore(true)
                } else {
                    // pageIndex has already advanced to this empty page, so a further load-more
                    // asks for the page after it.
                    _conferenceListLiveData.emit(emptyList())
                    finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

}
