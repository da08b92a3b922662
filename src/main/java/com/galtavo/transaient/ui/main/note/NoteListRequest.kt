/*
 * Takes note sections through MviDispatcher.onHandle and starts the matching coroutine in the
 * view-model scope. It reports progress through two view models: pageState for loading, empty and
 * error pages, and refreshState for ending refresh and load-more. A NoteTabSection records the
 * current tab. Text and name sections need that tab and do nothing before one has loaded. Tab and
 * text loads share one job, which loadNotes cancels before starting another.
 */
package com.galtavo.transaient.ui.main.note

import kotlinx.coroutines.Job

import app.error.RequestHelper
import app.errors.NoteSection
import app.errors.NoteListSection
import app.errors.NoteNameSection
import app.errors.NoteTabSection
import app.errors.NoteTextSection
import app.errors.NoteToggleSection
import app.errors.DeleteNoteCoroutine
import app.errors.LoadNotesCoroutine
import app.errors.SearchNotesCoroutine
import app.errors.SyncNotesCoroutine
import app.reflect.getStringRes
import app.reflect.CompatUtils.getViewModelScope
import app.error.isNetworkError
import app.loadstate.ErrorInfo
import app.loadstate.ExceptionPage
import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.LoadingDefault
import app.loadstate.LoadingPageState
import app.loadstate.RefreshHandler
import app.loadstate.StatefulView
import app.insets.showToast
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.page.PageStateViewModel
import com.galtavo.transaient.ui.page.RefreshViewModel
import com.blankj.utilcode.util.ThreadUtils
import com.kunminx.architecture.domain.dispatch.MviDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.concurrent.CancellationException

open class NoteListRequest : MviDispatcher<NoteSection>(), StatefulView ,
    RefreshHandler {

    /**
     * Observed by NoteListFragment; every StatefulView method below forwards to it.
     */
    val pageState: PageStateViewModel = PageStateViewModel()
    val refreshState: RefreshViewModel = RefreshViewModel()
    /**
     * The running tab or text load, cancelled when a new one starts.
     */
    var mLoadJob: Job? = null
    /**
     * Set only by a NoteTabSection; while it is null, text and name sections are dropped.
     */
    var noteTabType: NoteTabType? = null
    var keyword: String= ""

    public final override fun onHandle(intent: NoteSection) {
        if (intent is NoteToggleSection) {
            RequestHelper.launchDefault(
                getViewModelScope(this)
            ) { with(DeleteNoteCoroutine(intent, this@NoteListRequest)) { run() } }
        } else if (intent is NoteListSection) {
            // The toast comes first. The section is then posted back right away, without waiting
            // for the sync coroutine.
            showToast(getStringRes(R.string.start_synchronizing_notes_a7657d))
            Log.e("SynchronousManager", "开始同步笔记")
            RequestHelper.launchDefault(getViewModelScope(this)) { SyncNotesCoroutine(intent).run() }
            postResult(intent)
        }  else if(intent is NoteTextSection){
            this.noteTabType?.let {
                // A text search reloads the current tab with sync allowed and the text in the
                // section. Unlike a tab switch, it shows no loading page first.
                loadNotes(true, NoteTabSection(it, "5",intent.text))
            }
        }else if(intent is NoteNameSection){
            this.noteTabType?.let {
                // If a name request fails, load-more is ended as failed.
                RequestHelper.launchWithContext(getViewModelScope(this), errorHandler { finishLoadMore(false) }) { with(SearchNotesCoroutine(intent, this@NoteListRequest, it)) { run() } }
            }
        } else if (intent is NoteTabSection) {
            noteTabType = intent.tabType
            // The loading page is shown before the job starts, so the fragment switches to it
            // right away.
            showLoading(LoadingDefault.INSTANCE)
            loadNotes(false, intent)
        }
    }

    fun loadNotes(
        canSync: Boolean,
        section: NoteTabSection
    ) {
        // Cancelling first lets only the latest load go on. errorHandler ignores the resulting
        // cancellation.
        mLoadJob?.cancel(null)
        val scope = getViewModelScope(this)

        mLoadJob = RequestHelper.launchWithContext(
            scope,
            errorHandler {
                // The failure reaches the page for a refresh and for a tab switch alike, so a tab
                // switch does not stay on its loading page.
                finishRefresh(false)
                // A network error shows the net-error page. Any other failure shows an error page
                // with its message, or an empty message when the message is null.
                if (it.isNetworkError()) showNetError() else showError(ErrorInfo(it.message ?: "", null, null, 6))
            }
        ) { LoadNotesCoroutine(this@NoteListRequest, section, canSync).run() }
    }

    /** Drops cancellations, logs the failure and hands it to onError on the UI thread. */
    private fun errorHandler(onError: (Throwable) -> Unit) = CoroutineExceptionHandler { _, t ->
        if (t is CancellationException || t.cause is CancellationException) return@CoroutineExceptionHandler
        // Only failures other than cancellation get this far.
        Log.e("ErrorCoroutineExceptionHandler", "runTry error:${t.message}")
        // onError updates view models that drive views, so it is switched to the UI thread.
        ThreadUtils.runOnUiThread { onError(t) }
    }

    final override fun finishLoadMore(success: Boolean) {
        refreshState.finishLoadMore(success)
    }

    final override fun finishRefresh(success: Boolean) {
        refreshState.finishRefresh(success)
    }

    /**
     * Like the methods around it, this forwards the call unchanged to pageState.
     */
    final override fun showEmptyPage(state: EmptyPageState) {
        pageState.showEmptyPage(state)
    }

    final override fun showError(state: ErrorPageState) {
        pageState.showError(state)
    }

    final override fun showLoading(state: LoadingPageState) {
        pageState.showLoading(state)
    }

    final override fun showNetError() {
        pageState.showNetError()
    }

    final override fun showSuccess() {
        pageState.showSuccess()
    }

    final override fun cancelLoading() = pageState.cancelLoading()

    final override fun showExPage(exceptionPage: ExceptionPage) = pageState.showExPage(exceptionPage)

    final override fun showFinish() = pageState.showFinish()

    final override fun showIdle() = pageState.showIdle()

}
