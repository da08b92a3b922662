package com.galtavo.transaient.ui.offline.manager

import com.galtavo.transaient.ui.page.PageStateViewModel
import com.kunminx.architecture.domain.dispatch.MviDispatcher
import app.translation2.CoroutineErrorHandler
import helpers.scopeOf
import app.viewmodel.ItemRegistry
import app.viewmodel.OfflineIntent
import app.viewmodel.OfflineLoadCoroutine
import app.viewmodel.SpeechModelCoroutine
import app.viewmodel.StateHolder
import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.LoadingPageState
import app.loadstate.StatefulView
import app.error.RequestHelper

class OfflineViewModel : MviDispatcher<OfflineIntent>(), StatefulView {

    val pageState = PageStateViewModel()
    override fun onHandle(intent: OfflineIntent) {
        when (intent) {
            ItemRegistry -> {
                RequestHelper.launchWithContext(
                    scopeOf(this),
                    CoroutineErrorHandler(this),
                    OfflineLoadCoroutine(this, intent, null)
                )
            }
            StateHolder -> {
                RequestHelper.launchDefault(scopeOf(this), SpeechModelCoroutine(2, null))
            }
            else -> {}
        }
    }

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
