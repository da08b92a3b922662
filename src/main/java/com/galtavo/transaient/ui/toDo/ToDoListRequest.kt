package com.galtavo.transaient.ui.toDo

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.galtavo.entity.VM
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.event.ToDoOperateEvent
import com.galtavo.entity.todo.LoadState
import com.galtavo.entity.todo.ToDoInfo
import com.galtavo.entity.todo.ToDoTitleInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.event.GlobalEvent
import com.galtavo.transaient.ui.page.PageStateViewModel
import com.galtavo.transaient.ui.page.RefreshViewModel
import com.galtavo.transaient.ui.toDo.bean.ToDoInfoVm
import com.galtavo.transaient.ui.toDo.bean.ToDoTitleInfoVm
import com.kunminx.architecture.domain.dispatch.MviDispatcher
import com.galtavo.transaient.error.ErrorCoroutineExceptionHandler
import app.error.RequestHelper
import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.ExceptionPage
import app.loadstate.LoadingPageState
import app.loadstate.RefreshHandler
import app.loadstate.StatefulView
import app.loadstate.EarphoneScene
import app.loadstate.EmptyState
import app.insets.TimeSizeFormatKt.dateFormat
import app.insets.TimeSizeFormatKt.formatDateWith
import app.todo.AddTodoEvent
import app.todo.DeleteTodoEvent
import app.todo.DeleteTodoSuspend
import app.todo.LoadToDoListSuspend
import app.todo.RefreshToDoListSuspend
import app.todo.SaveTodoSuspend
import app.todo.ToDoClearEvent
import app.todo.ToDoEvent
import app.todo.ToDoReloadEvent
import app.todo.UpdateFutureData
import app.todo.UpdatePastData
import unnamed.StringHelper

class ToDoListRequest : MviDispatcher<ToDoEvent>(), StatefulView,
    RefreshHandler {

    companion object {

        /**
         * 初始化数据
         */
        suspend fun loadData(request: ToDoListRequest, isRefresh: Boolean) {
            // A refresh restarts paging at Future(0) and drops the carried header so the first
            // item gets a new one. It also rereads the server time used by formatTime, which falls
            // back to "0" when either the configuration or its systemTime is null.
            if (isRefresh) {
                request.lastTitleInfoVm = null
                request.loadState = LoadState.Future(0)
                request.mCurrentTime =
                    ServiceHub.getConfiguration().global(true)?.systemTime ?: "0"
                StringHelper.logError(
                    "刷新=mCurrentTime:", request.mCurrentTime, "loadData"
                )
            }
            val loadState = request.loadState
            if (loadState is LoadState.Future) {


                // Page numbers start at 1: from Future(0) the first request asks for page 1 and,
                // on success, stores Future(1).
                val mPageIndex = loadState.index + 1
                val response =
                    ServiceHub.getHttp().todo().pageFutureTodo(mPageIndex)
                val success = response.isSuccess
                if (success) {
                    // A successful response with no value counts as an empty page.
                    val list = response.getOrNull() ?: emptyList()
                    request.loadState =
                        LoadState.Future(mPageIndex)
                    // An empty future page ends the future list, so the same call moves on to past
                    // pages; loadPastPage sets loadState to Past, and from then on load-more takes
                    // the Past branch.
                    if (list.isEmpty()) {
                        request.loadPastPage(isRefresh)
                    } else {
                        request.postResult(
                            UpdateFutureData(
                                request.buildItems(list),
                                isRefresh
                            )
                        )
                        // Example: a refresh returning 12 future items posts those 12, then
                        // appends past page 1 through the load-more path.
                        if (isRefresh) {
                            if (list.size < 30) {
                                //如果刷新但是大小够不足30,继续刷新
                                request.loadPastPage(false)
                            }
                        }
                        request.showSuccess()
                        if (isRefresh) {
                            request.finishRefresh(true)
                        } else {
                            request.finishLoadMore(true)
                        }
                    }
                } else {
                    // On a failed request loadState is left unchanged, so the next attempt asks
                    // for the same page again.
                    if (isRefresh) {
                        request.finishRefresh(false)
                    } else {
                        request.finishLoadMore(false)
                    }
                }
            } else if (loadState is LoadState.Past) {
                // Reached only after an earlier call has switched to past pages.
                val mPageIndex = loadState.index + 1
                val response =
                    ServiceHub.getHttp().todo().pagePastTodo(mPageIndex)
                val success = response.isSuccess
                if (success) {
                    val list = response.getOrNull() ?: emptyList()
                    request.loadState =
                        LoadState.Past(mPageIndex)
                    // The page is posted even when empty; the footer then reports no more data.
                    request.postResult(
                        UpdatePastData(
                            request.buildItems(list),
                            isRefresh
                        )
                    )
                    if (list.isEmpty()) {
                        request.refreshViewModel.finishLoadMoreWithNoMoreData()
                    } else {
                        request.finishLoadMore(true)
                    }
                } else {
                    if (isRefresh) {
                        request.finishRefresh(true)
                    } else {
                        request.finishLoadMore(false)
                    }
                }

            }
        }
    }

    /**
     * Holds the page-level state that the StatefulView overrides below forward to.
     */
    val pageStateViewModel = PageStateViewModel()
    /**
     * Holds the pull-to-refresh and load-more footer state that the RefreshHandler overrides
     * forward to.
     */
    val refreshViewModel = RefreshViewModel()
    /**
     * Which list is being paged and the last page fetched from it; index 0 means no page of that
     * list has loaded yet.
     */
    private var loadState: LoadState = LoadState.Future(0)
    /**
     * Server time string taken from the configuration on refresh and passed to each item's
     * formatTime.
     */
    private var mCurrentTime: String = "0"
    /**
     * Last header built, kept across pages and reset only on refresh, so buildItems can attach
     * following items to it instead of adding a duplicate.
     */
    private var lastTitleInfoVm: ToDoTitleInfoVm? = null

    /**
     * Each event except the ElneZo add starts its own coroutine. Clear, reload and delete run in
     * viewModelScope, which ends when this view model is cleared, while saving runs in the scope
     * from ServiceHub.
     */
    override fun onHandle(intent: ToDoEvent) {
        when (intent) {
            is ToDoClearEvent        -> {
                // A failed load-more only ends the footer.
                RequestHelper.launchWithContext(
                    viewModelScope,
                    ErrorCoroutineExceptionHandler { _, _ -> finishLoadMore(false) },
                    LoadToDoListSuspend(this)
                )
            }

            is ToDoReloadEvent       -> {
                // A failure ends the pull-to-refresh as failed.
                RequestHelper.launchWithContext(
                    viewModelScope,
                    ErrorCoroutineExceptionHandler { _, _ -> finishRefresh(false) },
                    RefreshToDoListSuspend(this)
                )
            }

            is AddTodoEvent          -> {
                // ElneZo reuses the add flow but saves nothing. It broadcasts AddTodo, marks
                // the event handled and posts it straight back.
                if (intent.sceneType == SceneType.ElneZo) {
                    /*借用整个流程，但是不真正保存数据*/
                    GlobalEvent.postTodoEvent(ToDoOperateEvent.AddTodo)
                    // The flag is set before postResult, so the posted event already carries it.
                    intent.handled = true
                    postResult(intent)
                } else {
                    /*保存*/
                    RequestHelper.launchWithContext(
                        ServiceHub.getCoroutineScope(),
                        ErrorCoroutineExceptionHandler { _, _ -> },
                        SaveTodoSuspend(intent, this)
                    )
                }
            }

            is DeleteTodoEvent       -> {
                /*删除*/
                RequestHelper.launchWithContext(
                    viewModelScope,
                    ErrorCoroutineExceptionHandler { _, _ -> },
                    DeleteTodoSuspend(intent, this)
                )
            }
        }
    }

    /**
     * Every override from here through finishRefresh only forwards to one of the two held view
     * models.
     */
    override fun cancelLoading() {
        pageStateViewModel.cancelLoading()
    }

    override fun showExPage(exPage: ExceptionPage) {
        pageStateViewModel.showExPage(exPage)
    }

    override fun showFinish() {
        pageStateViewModel.showFinish()
    }

    override fun showIdle() {
        pageStateViewModel.showIdle()
    }

    override fun showNetError() {
        pageStateViewModel.showNetError()
    }

    override fun showEmptyPage(state: EmptyPageState) {
        pageStateViewModel.showEmptyPage(state)
    }

    override fun showError(state: ErrorPageState) {
        pageStateViewModel.showError(state)
    }

    override fun showLoading(state: LoadingPageState) {
        pageStateViewModel.showLoading(state)
    }

    override fun showSuccess() {
        pageStateViewModel.showSuccess()
    }

    override fun finishLoadMore(isSuccess: Boolean) {
        refreshViewModel.finishLoadMore(isSuccess)
    }

    override fun finishRefresh(isSuccess: Boolean) {
        refreshViewModel.finishRefresh(isSuccess)
    }

    /**
     * loadData calls this both when the future list runs out and to top up a short refresh; it
     * switches loadState to the past list if it is not there yet.
     */
    private suspend fun loadPastPage(isRefresh: Boolean) {

        if (loadState !is LoadState.Past) {
            loadState = LoadState.Past(0)
        }

        // The cast holds because of the check just above.
        val mPageIndex = (loadState as LoadState.Past).index + 1
        val response = ServiceHub.getHttp().todo().pagePastTodo(mPageIndex)

        val success = response.isSuccess
        if (success) {
            val list = response.getOrNull() ?: emptyList()

            loadState = LoadState.Past(mPageIndex)
            postResult(UpdatePastData(buildItems(list), isRefresh))
            if (list.isEmpty()) {
                // A refresh that finds no future and no past items posts the no-more-data signal by
                // name and shows the empty list.
                if (isRefresh) {
                    refreshViewModel.postResult(
                        "finishRefreshWithNoMoreData"
                    )
                    showEmptyPage(EmptyState("", EarphoneScene.NONE, 5))
                } else {
                    refreshViewModel.finishLoadMoreWithNoMoreData()
                }
            } else {

                if (isRefresh) {
                    finishRefresh(true)
                    showSuccess()
                } else {
                    finishLoadMore(true)
                }
            }
        } else {
            // As in loadData, a failure keeps loadState on the last good page so it can be
            // retried.
            if (isRefresh) {
                finishRefresh(false)
            } else {
                finishLoadMore(false)
            }
        }
    }

    /**
     * Returns headers and items interleaved in display order, with a header placed right before
     * the first item that belongs to it.
     */
    private fun buildItems(list: List<ToDoInfo>): ArrayList<VM<*>> {
        // Read once, so every item and header of this page gets the same state object.
        val loadState = loadState
        val result = ArrayList<VM<*>>()

        val itemVMS = ArrayList<ToDoInfoVm>(list.size).apply {
            list.forEach {
                add(ToDoInfoVm(it))
            }
        }

        itemVMS.forEach {
            val todoTime = it.model.todoTime.toLongOrNull()
            // todoTime is in seconds
            val dateTime = formatDateWith((todoTime ?: 0L) * 1000, dateFormat)
            it.mLoadState = loadState
            it.formatTime(mCurrentTime)

            // Within one call every past item shares one header. The first item creates it with
            // its own date, and later items find lastTitleInfoVm holding this same state and reuse
            // it, whatever their date.
            if (loadState is LoadState.Past) {
                val titleInfoVm = if (lastTitleInfoVm?.mLoadState == loadState) {
                    lastTitleInfoVm!!
                } else {
                    ToDoTitleInfoVm(ToDoTitleInfo(dateTime, it.model.todoTime))
                        .also { vm -> result.add(vm) }
                }
                titleInfoVm.mLoadState = loadState
                it.mToDoTitleInfo = titleInfoVm
                lastTitleInfoVm = titleInfoVm

            } else {
                // Future items get one header per distinct formatted date. Example: dates D1, D1,
                // D2 give header D1, item, item, header D2, item, and if the previous page ended
                // on D1 a new page starting with D1 adds no header.
                val titleInfoVm = lastTitleInfoVm
                if (titleInfoVm == null) {
                    ToDoTitleInfoVm(ToDoTitleInfo(dateTime, it.model.todoTime)).let { vm ->
                        vm.mLoadState = loadState
                        result.add(vm)
                        it.mToDoTitleInfo = vm
                        lastTitleInfoVm = vm
                    }
                } else {
                    // Compares the carried header's id with this item's formatted date.
                    if (!TextUtils.equals((titleInfoVm.model as ToDoTitleInfo).id, dateTime)) {
                        ToDoTitleInfoVm(ToDoTitleInfo(dateTime, it.model.todoTime)).let { vm ->
                            vm.mLoadState = loadState
                            result.add(vm)
                            it.mToDoTitleInfo = vm
                            lastTitleInfoVm = vm
                        }
                    } else {
                        titleInfoVm.mLoadState = loadState
                        it.mToDoTitleInfo = titleInfoVm
                        lastTitleInfoVm = titleInfoVm
                    }
                }

            }

            // Each item is appended after any header added for it in this pass.
            result.add(it)
        }

        return result
    }
}
