package com.galtavo.transaient.ui.chat.video

import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.LoadingPageState
import app.loadstate.StatefulView

import com.galtavo.transaient.ui.page.PageStateViewModel
import com.kunminx.architecture.domain.dispatch.MviDispatcher

class VolcanoRequest : MviDispatcher<Any?>(), StatefulView {

    val pageState = PageStateViewModel()
    /**
     * Calls the parent's onHandleSuspend directly through super, bypassing the override below.
     */
    suspend fun fetchMivoViaConfiguration(): Any {
        return super.onHandleSuspend(null)
    }

    override fun showEmptyPage(state: EmptyPageState) {
        pageState.showEmptyPage(state)
    }

    override fun showError(state: ErrorPageState) {
        pageState.showError(state)
    }

    override fun showLoading(state: LoadingPageState) {
        pageState.showLoading(state)
    }


    override fun onHandle(it: Any?) {
        throw NullPointerException()
    }

    /**
     * The override routes back to the parent implementation through fetchMivoViaConfiguration.
     */
    override suspend fun onHandleSuspend(it: Any?): Any {
        return fetchMivoViaConfiguration()
    }
}
