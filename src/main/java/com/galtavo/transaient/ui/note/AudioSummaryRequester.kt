/*
 * Runs AI summary requests for a note or a message and holds the screen's transition state for
 * them. Each incoming request cancels the running job and launches a new one in the view-model
 * scope, and the new job's lambda gets this requester as its context. Page-state calls go straight
 * to a private PageStateViewModel. Clearing the view model cancels any job still running.
 */
package com.galtavo.transaient.ui.note

import kotlinx.coroutines.Job

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.error.RequestHelper
import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.ExceptionPage
import app.loadstate.LoadingPageState
import app.loadstate.StatefulView
import app.note.AiSummarizeMessageRequest
import app.note.AiSummarizeNoteRequest
import note.AiSummarizeRequest
import app.note.AudioSummaryExceptionHandler
import app.note.SummaryCallLambda
import app.note.SummaryRequestLambda
import app.reflect.CompatUtils
import app.ui.overview.OverviewIdleState
import app.ui.overview.TransitionState
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.note.AiSummarizeTemplateData
import com.galtavo.entity.note.SummarizeBean
import com.galtavo.transaient.AiModelDefaults
import com.galtavo.transaient.ui.page.PageStateViewModel
import com.kunminx.architecture.domain.dispatch.MviDispatcher

class AudioSummaryRequester : MviDispatcher<AiSummarizeRequest>(), StatefulView {
    private val pageState = PageStateViewModel()
    /**
     * Read once when the requester is built, so a later change to the default language is not seen
     * by this instance.
     */
    val language: LanguageBean = AiModelDefaults.currentLanguage
    val stateLiveData = MutableLiveData<TransitionState>(OverviewIdleState.IDLE)
    val state: LiveData<TransitionState> get() = stateLiveData

    var templateData: AiSummarizeTemplateData? = null
    var summary: SummarizeBean? = null

    private var translateJob: Job? = null

    /**
     * On the main thread the value is set and observers see it at once. From other threads,
     * postValue queues it, and if several posts arrive before the main thread runs, only the last
     * one is delivered.
     */
    fun postState(newState: TransitionState) {
        if (ThreadUtils.isMainThread()) {
            stateLiveData.value = newState
        } else {
            stateLiveData.postValue(newState)
        }
    }

    override fun onCleared() {
        translateJob?.cancel()
        translateJob = null
        super.onCleared()
    }

    override fun onHandle(intent: AiSummarizeRequest) {
        when (intent) {
            is AiSummarizeNoteRequest -> {
                // The earlier summary job is cancelled before the new one starts. Failures reach
                // the handler with code 0 (SUMMARIZE_NOTE).
                translateJob?.cancel()
                translateJob = RequestHelper.launchWithContext(
                    CompatUtils.getViewModelScope(this),
                    AudioSummaryExceptionHandler(this, SUMMARIZE_NOTE)
                ) { SummaryRequestLambda(intent, this@AudioSummaryRequester).invoke() }
            }
            is AiSummarizeMessageRequest -> {
                // This branch shares translateJob with the note branch, so a message request also
                // cancels a running note summary, and the other way round. The handler gets code 1
                // (SUMMARIZE_MESSAGE).
                translateJob?.cancel()
                translateJob = RequestHelper.launchWithContext(
                    CompatUtils.getViewModelScope(this),
                    AudioSummaryExceptionHandler(this, SUMMARIZE_MESSAGE)
                ) { SummaryCallLambda(intent, this@AudioSummaryRequester).invoke() }
            }
        }
    }

    private companion object {
        private const val SUMMARIZE_NOTE = 0
        private const val SUMMARIZE_MESSAGE = 1
    }

    override fun showEmptyPage(emptyState: EmptyPageState) {
        pageState.showEmptyPage(emptyState)
    }

    override fun showError(errorState: ErrorPageState) {
        pageState.showError(errorState)
    }

    override fun showLoading(loadingState: LoadingPageState) {
        pageState.showLoading(loadingState)
    }

    override fun showSuccess() = pageState.showSuccess()

    override fun cancelLoading() = pageState.cancelLoading()

    override fun showExPage(exceptionPage: ExceptionPage) = pageState.showExPage(exceptionPage)

    override fun showFinish() = pageState.showFinish()

    override fun showIdle() = pageState.showIdle()

    override fun showNetError() = pageState.showNetError()
}
