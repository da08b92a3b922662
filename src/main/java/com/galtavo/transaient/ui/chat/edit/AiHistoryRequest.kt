package com.galtavo.transaient.ui.chat.edit

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.error.RequestHelper
import aihistory.AddDataEvent
import aihistory.ChatEvent2
import aihistory.DeleteResultEvent
import aihistory.ErrorEvent
import aihistory.HistoryEvent
import aihistory.HistoryEvent2
import aihistory.HistoryHolder
import aihistory.IdListEvent
import aihistory.ItemListEvent
import aihistory.LoadingEvent
import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.LoadingPageState
import app.loadstate.RefreshHandler
import app.loadstate.StatefulView
import app.reflect.CompatUtils
import com.galtavo.entity.chat.AiHistoryBean
import com.galtavo.entity.chat.GroupTitleItem
import com.galtavo.entity.chat.HistoryItem
import com.galtavo.string.R
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.ui.page.PageStateViewModel
import com.galtavo.transaient.ui.page.RefreshViewModel
import com.kunminx.architecture.domain.dispatch.MviDispatcher
import coroutine.LaunchedJob

/**
 * Dispatches history events: refresh, load more and delete. Results go out through state, and list
 * results are grouped into title and item rows.
 */
class AiHistoryRequest : MviDispatcher<HistoryEvent>(), StatefulView, RefreshHandler {
    private var loadJob: LaunchedJob? = null
    /**
     * Incremented before every request, so the first request asks for page 1.
     */
    private var pageIndex = 0
    private val pageState = PageStateViewModel()
    private val refreshState = RefreshViewModel()
    /**
     * Starts as ErrorEvent until the first load sets a state.
     */
    private val _state = MutableLiveData<ChatEvent2>(ErrorEvent)
    val state = _state

    public override fun finishRefresh(success: Boolean) {
        refreshState.finishRefresh(success)
    }

    public override fun finishLoadMore(success: Boolean) {
        refreshState.finishLoadMore(success)
    }

    public override fun onHandle(intent: HistoryEvent) {
        when(intent){
            is HistoryHolder -> {
                // a new refresh replaces any running load
                loadJob?.cancel(null)
                loadJob = RequestHelper.launchWithContext(viewModelScope,
                    { finishRefresh(false) }
                ){
                    // Refresh also advances pageIndex rather than resetting it.
                    val page = ++pageIndex
                    // Observers see LoadingEvent before the network call. On failure only
                    // finishRefresh(false) runs, and no further state is set.
                    setState(LoadingEvent)
                    val list = HistoryRepo.chatHistory(page)
                    val filterList = filterHistory(list)
                    val historyList = buildGroupedItems(filterList)
                    // A fresh ArrayList is published, so observers never hold the grouping buffer.
                    setState(HistoryEvent2(ArrayList(historyList)))
                }
            }
            is IdListEvent -> {
                // This job is not kept in loadJob, so a refresh does not cancel a running delete.
                // Its failures are ignored.
                RequestHelper.launchWithContext(viewModelScope,
                    { }
                ) {
                    val list = HistoryRepo.deleteRecordHistory(intent.params)
                    setState(DeleteResultEvent(ArrayList(list)))
                }
            }
            is ItemListEvent ->{
                // Load-more jobs are not kept in loadJob either, so the cancel in the refresh
                // branch never stops them.
                RequestHelper.launchWithContext(viewModelScope,
                    { finishLoadMore(false) }
                ){
                    val page = ++pageIndex
                    val list = HistoryRepo.chatHistory(page)
                    val filterList = filterHistory(list)
                    val historyList = buildGroupedItems(filterList)
                    setState(AddDataEvent(ArrayList(historyList)))
                }
            }
        }
    }

    /**
     * Drops only entries with conversationType "1" and conversationSubType "2". A null type counts
     * as unequal, so that entry is kept. A null or non-AiHistoryBean element throws at the cast.
     */
    private fun filterHistory(datas: List<Any?>): ArrayList<Any> {
        val filtered = arrayListOf<Any>()
        datas.forEach { item ->
            val bean = item as AiHistoryBean
            if (!TextUtils.equals(bean.conversationType, "1")
                || !TextUtils.equals(bean.conversationSubType, "2")) {
                filtered.add(item)
            }
        }
        return filtered
    }
    /**
     * Groups beans by groupType in ascending order. Each group gets a title row, then its beans
     * newest first. Example: types [2, 1, 2] give [title 1, bean, title 2, newer, older]. Empty
     * input gives an empty list.
     */
    private fun buildGroupedItems(datas: ArrayList<Any>): List<Any> {
        if (datas.isNullOrEmpty()) return emptyList<Any>()
        val historyItems = mutableListOf<Any>()
        val pairs = mutableListOf<Pair<Int?, MutableList<AiHistoryBean>>>()
        for (item in datas) {
            val bean = item as AiHistoryBean
            val groupType = bean.groupType
            // Linear search per bean; cost grows with beans times distinct groups.
            val group = pairs.find { it.first == groupType }
            if (group == null) {
                pairs.add(groupType to mutableListOf(bean))
            } else {
                group.second.add(bean)
            }
        }
        val pairs1 = pairs.sortedBy { it.first }
        pairs1.forEach { pair ->
            val groupType = pair.first!!
            val list = pair.second
            if (list.isEmpty()) return@forEach
            // If the bean has no groupTitle, debug builds show a label plus the group number, and
            // release builds show an empty title.
            val title = (list.first() as AiHistoryBean).groupTitle ?: if (ProviderApplicationInfo.isDebug()) CompatUtils.getStringRes(R.string.grouping_829abe) + groupType
            else ""
            val titleItem = GroupTitleItem(title, groupType)
            historyItems.add(titleItem)
            // Negating sorts by descending updateTime. The sort is stable, so equal times keep
            // their server order.
            val list1 = list.sortedBy { -it.updateTime }
            list1.forEach { bean ->
                val item = HistoryItem(bean)
                historyItems.add(item)
            }
        }
        return historyItems
    }

    /**
     * LiveData.setValue must be called on the main thread.
     */
    fun setState(state: ChatEvent2) {
        _state.value = state
    }

    override fun showEmptyPage(state: EmptyPageState?) {
        pageState.showEmptyPage(state)
    }

    override fun showError(state: ErrorPageState?) {
        pageState.showError(state)
    }

    override fun showLoading(state: LoadingPageState?) {
        pageState.showLoading(state)
    }

    override fun showSuccess() {
        pageState.showSuccess()
    }
}
