package com.galtavo.transaient.ui.flash_record.home

import aihistory.CoroutineErrorHandler
import app.elnezo.home.ErrorHandler
import app.elnezo.home.ElneZoAction
import app.elnezo.home.ElneZoHomeLoader
import app.elnezo.home.ElneZoSearchLoader
import app.elnezo.home.ElneZoTitleSaver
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
import app.tws.RequestErrorHandler
import com.galtavo.transaient.ui.page.PageStateViewModel
import com.galtavo.transaient.ui.page.RefreshViewModel
import com.kunminx.architecture.domain.dispatch.MviDispatcher
import coroutine.launchWithErrorHandler
import kotlinx.coroutines.Job
import scope.scopeOf

/**
 * Handles list actions for the quick note tab and passes page and refresh state to the two models
 * the fragment observes.
 */
class ElneZoRequest : MviDispatcher<ElneZoAction>(),StatefulView,RefreshHandler{

    /**
     * 分页ViewModel
     */
    val pageStateModel = PageStateViewModel()

    val refreshModel = RefreshViewModel()

    override fun onHandle(intent: ElneZoAction) {
        when{
            intent is TabChangeAction->{
                // Remembered so refresh and load-more reuse the current tab; both do nothing until
                // a tab change has been handled.
                this.noteTab=intent.type
                showLoading(LoadingDefault)
                loadNoteList(intent)
            }
            intent is RefreshAction->{
                noteTab?.let {
                    launchWithErrorHandler(scopeOf(this), RequestErrorHandler(this), ElneZoSearchLoader(intent,this,it,null))
                }
            }
            intent is LoadMoreAction->{
                noteTab?.let {
                    // Load-more goes through loadNoteList, so it cancels any list load still
                    // running and keeps the keyword.
                    loadNoteList(TabChangeAction(type = it,tabId="4",intent.keyword))
                }
            }
            intent is RenameRequest -> {
                val fl=intent.elneZo
                launchWithErrorHandler(scopeOf(this), ErrorHandler(this,intent,fl), ElneZoTitleSaver(fl,intent,this,null))
            }
            else->
                Unit
        }
    }

    fun loadNoteList(intent: TabChangeAction) {
        // Cancelling the previous job means only the latest list load can deliver results.
        loadJob?.cancel()
        loadJob = launchWithErrorHandler(scopeOf(this), CoroutineErrorHandler(this),
            ElneZoHomeLoader(this, intent = intent, isFirst = true, null))
    }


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

    override fun finishRefresh(success: Boolean) {
        refreshModel.finishRefresh(success)
    }

    override fun finishLoadMore(success: Boolean) {
        refreshModel.finishLoadMore(success)
    }

}
