/*
 * Dispatches history-list intents and holds the page and refresh state they produce. onHandle
 * picks a coroutine for each intent (refresh, delete of selected ids, or load more), launches it
 * in viewModelScope and passes this object in. Only the refresh job is kept in loadJob, so a new
 * refresh cancels the previous refresh while delete and load-more runs go on. filterHistory and
 * buildGroupedItems turn raw beans into the titled, grouped rows the list shows, and the
 * StatefulView and RefreshHandler calls forward to the two view models.
 */
package com.galtavo.transaient.ui.chat.edit

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.error.RequestHelper
import aihistory.ChatEvent2
import aihistory.DeleteSelectedCoroutine
import aihistory.ErrorEvent
import aihistory.HistoryEvent
import aihistory.HistoryHolder
import aihistory.IdListEvent
import aihistory.ItemListEvent
import aihistory.LoadMoreCoroutine
import aihistory.RefreshCoroutine
import app.loadstate.EmptyPageState
import app.loadstate.EmptyState
import app.loadstate.ExceptionPage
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
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job

class AiHistoryRequest : MviDispatcher<HistoryEvent>(), StatefulView, RefreshHandler {
    private var loadJob: Job? = null
    var pageIndex = 0
    val stateLiveData = PageStateViewModel()
    val refreshOutput = RefreshViewModel()
    /**
     * Starts as ErrorEvent.INSTANCE. exposedState is the same MutableLiveData object, so values
     * set under either name reach the same observers.
     */
    private val _state = MutableLiveData<ChatEvent2>(ErrorEvent.INSTANCE)
    val exposedState = _state

    public override fun finishRefresh(success: Boolean) {
        refreshOutput.finishRefresh(success)
    }

    public override fun finishLoadMore(success: Boolean) {
        refreshOutput.finishLoadMore(success)
    }

    public override fun onHandle(intent: HistoryEvent) {
        when(intent){
            is HistoryHolder -> {
                // a new refresh replaces any running load
                loadJob?.cancel(null)
                // The handler reports a failed refresh so the refresh indicator finishes. The
                // returned job is kept so the next HistoryHolder can cancel it.
                loadJob = RequestHelper.launchWithContext(viewModelScope,
                    CoroutineExceptionHandler { _, _ -> finishRefresh(false) }
                ){
                    RefreshCoroutine(this@AiHistoryRequest, true, intent).run()
                }
            }
            is IdListEvent -> {
                // Failures here are swallowed, and the job is not kept, so a later refresh does
                // not cancel a delete in progress.
                RequestHelper.launchWithContext(viewModelScope,
                    CoroutineExceptionHandler { _, _ -> }
                ) {
                    DeleteSelectedCoroutine(intent, this@AiHistoryRequest).run()
                }
            }
            is ItemListEvent ->{
                // A failure ends load-more with false. Like the delete, this job is not tracked in
                // loadJob.
                RequestHelper.launchWithContext(viewModelScope,
                    CoroutineExceptionHandler { _, _ -> finishLoadMore(false) }
                ){
                    LoadMoreCoroutine(intent, this@AiHistoryRequest).run()
                }
            }
        }
    }

    /**
     * Keeps every item except those whose conversationType is "1" and whose conversationSubType is
     * "2". For example, "1"/"3" stays and "1"/"2" is dropped. Order is kept, and every element
     * must be a non-null AiHistoryBean or the cast throws.
     */
    fun filterHistory(datas: List<Any?>): ArrayList<Any> {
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
     * Builds the flat row list: one GroupTitleItem per groupType, each followed by its beans as
     * HistoryItem rows. Groups are ordered by ascending groupType, and rows by descending
     * updateTime. For example, beans (group 2, time 5), (group 1, time 3) and (group 2, time 9)
     * give title 1, row 3, title 2, row 9, row 5.
     */
    fun buildGroupedItems(datas: ArrayList<Any>): List<Any> {
        if (datas.isNullOrEmpty()) return emptyList<Any>()
        val historyItems = mutableListOf<Any>()
        val pairs = mutableListOf<Pair<Int?, MutableList<AiHistoryBean>>>()
        for (item in datas) {
            val bean = item as AiHistoryBean
            val groupType = bean.groupType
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
            // The title comes from the group's first bean. Without one, debug builds show a
            // resource text plus the group type, and release builds show an empty title.
            val title = (list.first() as AiHistoryBean).groupTitle ?: if (ProviderApplicationInfo.isDebug()) CompatUtils.getStringRes(R.string.grouping_829abe) + groupType
            else ""
            val titleItem = GroupTitleItem(title, groupType)
            historyItems.add(titleItem)
            // Negating updateTime makes the ascending sort put the newest first.
            list.sortedBy { -it.updateTime }.forEach { bean ->
                val item = HistoryItem(bean)
                historyItems.add(item)
            }
        }
        return historyItems
    }

    /**
     * Assigns through LiveData.setValue, so it must run on the main thread.
     */
    fun setState(state: ChatEvent2) {
        _state.value = state
    }

    override fun showEmptyPage(state: EmptyPageState) {
        stateLiveData.showEmptyPage(state)
    }

    override fun showError(state: ErrorPageState) {
        stateLiveData.showError(state)
    }

    override fun showLoading(state: LoadingPageState) {
        stateLiveData.showLoading(state)
    }

    override fun showSuccess() {
        stateLiveData.showSuccess()
    }

    /** The list came back empty: the empty page, with its text. */
    fun promptEmpty() {
        showEmptyPage(EmptyState(CompatUtils.getStringRes(R.string.no_content_found_4112f5), null, 4))
    }

    override fun showNetError() {
        stateLiveData.showNetError()
    }

    override fun showExPage(exceptionPage: ExceptionPage) {
        stateLiveData.showExPage(exceptionPage)
    }

    override fun cancelLoading() {
        stateLiveData.cancelLoading()
    }

    override fun showFinish() {
        stateLiveData.showFinish()
    }

    override fun showIdle() {
        stateLiveData.showIdle()
    }
}
