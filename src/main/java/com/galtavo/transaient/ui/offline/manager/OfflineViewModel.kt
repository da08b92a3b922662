/*
 * Receives the offline screen's intents and publishes page-state changes through pageState.
 * onHandle starts a coroutine in the view model's scope. The ItemRegistry intent runs the package
 * load with loadErrorHandler catching failures. The StateHolder intent runs the speech model load
 * through the default launcher. Every StatefulView method only forwards to pageState, which the
 * activity observes to switch between loading, error, empty and content pages.
 */
package com.galtavo.transaient.ui.offline.manager

import com.galtavo.transaient.ui.page.PageStateViewModel
import com.kunminx.architecture.domain.dispatch.MviDispatcher
import app.reflect.CompatUtils.getViewModelScope as scopeOf
import app.viewmodel.ItemRegistry
import app.viewmodel.OfflineIntent
import app.viewmodel.offlineLoadCoroutine
import app.viewmodel.loadSpeechModel
import app.viewmodel.StateHolder
import app.loadstate.EmptyPageState
import app.loadstate.ErrorInfo
import app.loadstate.ErrorPageState
import app.loadstate.ExceptionPage
import app.loadstate.LoadingPageState
import app.loadstate.StatefulView
import app.error.RequestHelper
import app.error.WrappedException
import app.error.isNetworkError
import com.blankj.utilcode.util.ThreadUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.concurrent.CancellationException

class OfflineViewModel : MviDispatcher<OfflineIntent>(), StatefulView {

    /**
     * The activity observes this; all page-state changes from this class go through it.
     */
    val pageState = PageStateViewModel()
    override fun onHandle(intent: OfflineIntent) {
        when (intent) {
            // Intents are matched by equality against the singleton instances; any other intent is
            // ignored.
            ItemRegistry.instance -> {
                RequestHelper.launchWithContext(
                    scopeOf(this),
                    loadErrorHandler
                ) { offlineLoadCoroutine(this@OfflineViewModel, intent) }
            }
            StateHolder.instance -> {
                RequestHelper.launchDefault(scopeOf(this)) { loadSpeechModel() }
            }
            else -> {}
        }
    }

    /** A failed load shows the no-network page for a network failure, else the error page with its message. */
    private val loadErrorHandler = CoroutineExceptionHandler { _, t ->
        if (t is CancellationException || t.cause is CancellationException) return@CoroutineExceptionHandler
        // Cancellations have already returned above. Any other failure is converted to an app
        // exception and wrapped, so that isNetworkError and message can be read from it.
        val cause = WrappedException(null, RequestHelper.toAppException(t), 1)
        // The handler runs on whichever thread the coroutine failed on, so the page-state change
        // is posted to the UI thread.
        ThreadUtils.runOnUiThread {
            // A null message becomes an empty string in the error info.
            if (cause.isNetworkError()) showNetError() else showError(ErrorInfo(cause.message ?: "", null, null, 6))
        }
    }

    /**
     * This and the overrides below only forward to pageState.
     */
    override fun cancelLoading() = pageState.cancelLoading()

    override fun showExPage(exceptionPage: ExceptionPage) = pageState.showExPage(exceptionPage)

    override fun showFinish() = pageState.showFinish()

    override fun showIdle() = pageState.showIdle()

    override fun showEmptyPage(emptyPageState: EmptyPageState) {
        pageState.showEmptyPage(emptyPageState)
    }

    override fun showError(errorPageState: ErrorPageState) {
        pageState.showError(errorPageState)
    }

    override fun showLoading(loadingPageState: LoadingPageState) {
        pageState.showLoading(loadingPageState)
    }

    override fun showNetError() {
        pageState.showNetError()
    }

    override fun showSuccess() {
        pageState.showSuccess()
    }
}
