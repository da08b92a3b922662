/*
 * Takes list actions from the fragment and runs them as coroutines in viewModelScope. Page states
 * go to pageStateModel and refresh results go to refreshModel, and the fragment observes both. A
 * TabChangeAction records the tab and starts a fresh load. Refresh and load-more actions use the
 * recorded tab and do nothing before the first tab change. Only one list load runs at a time,
 * because each new one cancels the last. The StatefulView and RefreshHandler methods only forward
 * to the two models, so loaders given this request report through them.
 */
package com.galtavo.transaient.ui.flash_record.home

import androidx.lifecycle.viewModelScope
import app.ble.notify.CoroutineErrorHandler
import app.error.RequestHelper
import app.elnezo.home.saveElneZoTitle
import app.elnezo.home.searchFlashRecords
import app.loadstate.ErrorInfo
import app.loadstate.ExceptionPage
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.ext.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.cancellation.CancellationException
import app.elnezo.home.ErrorHandler
import app.elnezo.home.ElneZoAction
import app.elnezo.home.ElneZoHomeLoader
import app.elnezo.home.LoadMoreAction
import app.elnezo.home.RefreshAction
import app.elnezo.home.RenameRequest
import app.elnezo.home.TabChangeAction
import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.LoadingDefault
import app.loadstate.LoadingPageState
import app.loadstate.RefreshHandler
import app.loadstate.StatefulView
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.transaient.ui.page.PageStateViewModel
import com.galtavo.transaient.ui.page.RefreshViewModel
import com.kunminx.architecture.domain.dispatch.MviDispatcher
import kotlinx.coroutines.Job

class ElneZoRequest : MviDispatcher<ElneZoAction>(),StatefulView,RefreshHandler{

    /**
     * 分页ViewModel
     */
    val pageStateModel = PageStateViewModel()

    val refreshModel = RefreshViewModel()

    override fun onHandle(intent: ElneZoAction) {
        when{
            intent is TabChangeAction->{
                // The tab is stored before loading because RefreshAction and LoadMoreAction read
                // it and are skipped while it is null.
                this.noteTab=intent.type
                showLoading(LoadingDefault.INSTANCE)
                loadNoteList(intent)
            }
            intent is RefreshAction->{
                noteTab?.let {
                    RequestHelper.launchWithContext(viewModelScope, CoroutineErrorHandler(4)) { searchFlashRecords(intent, this@ElneZoRequest, it) }
                }
            }
            intent is LoadMoreAction->{
                noteTab?.let {
                    // A load more becomes a tab change on the stored tab, with "4" instead of the
                    // "3" the fragment sends, plus the action's keyword. It calls loadNoteList
                    // directly, so noteTab is not reset and no loading page is shown.
                    loadNoteList(TabChangeAction(it, "4", intent.keyword))
                }
            }
            intent is RenameRequest -> {
                val fl=intent.elneZoInfo
                RequestHelper.launchWithContext(viewModelScope, ErrorHandler(this,intent,fl)) { saveElneZoTitle(fl, intent, this@ElneZoRequest) }
            }
            else->
                Unit
        }
    }

    fun loadNoteList(intent: TabChangeAction) {
        // Cancelling the previous load keeps an older result from landing after a newer one. The
        // handler below then skips the CancellationException this raises.
        loadJob?.cancel()
        // A failed load (not a cancelled one) ends the refresh and shows the error page.
        val errorHandler = CoroutineExceptionHandler { _, e ->
            if (e is CancellationException || e.cause is CancellationException) return@CoroutineExceptionHandler
            Log.e("ErrorCoroutineExceptionHandler", "runTry error:" + e.message)
            // The handler may run off the main thread, so ending the refresh and showing the error
            // page are posted to the UI thread.
            ThreadUtils.runOnUiThread {
                finishRefresh(false)
                showError(ErrorInfo(e.message ?: "", "", e))
            }
        }
        loadJob = RequestHelper.launchWithContext(viewModelScope, errorHandler) {
            ElneZoHomeLoader(this@ElneZoRequest, intent, true).load()
        }
    }


    /**
     * Job of the latest loadNoteList run; null before the first run.
     */
    private var loadJob:Job? = null

    var sourceId: String= ""

    /**
     * 笔记tab类型
     */
    private var noteTab:NoteTabType?=null

    override fun showLoading(loadingPageState: LoadingPageState) {
        pageStateModel.showLoading(loadingPageState)
    }

    override fun showEmptyPage(pageState: EmptyPageState) {
        pageStateModel.showEmptyPage(pageState)
    }

    override fun showSuccess() {
        pageStateModel.showSuccess()
    }

    override fun showError(errorPageState: ErrorPageState) {
        pageStateModel.showError(errorPageState)
    }

    override fun showNetError() {
        pageStateModel.showNetError()
    }

    override fun showExPage(exceptionPage: ExceptionPage) {
        pageStateModel.showExPage(exceptionPage)
    }

    override fun cancelLoading() {
        pageStateModel.cancelLoading()
    }

    override fun showFinish() {
        pageStateModel.showFinish()
    }

    override fun showIdle() {
        pageStateModel.showIdle()
    }

    override fun finishRefresh(success: Boolean) {
        refreshModel.finishRefresh(success)
    }

    override fun finishLoadMore(success: Boolean) {
        refreshModel.finishLoadMore(success)
    }

}
