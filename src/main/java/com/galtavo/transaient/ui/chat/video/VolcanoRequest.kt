/*
 * Serves as this page's MVI dispatcher and as its StatefulView: every page-state call is forwarded
 * to pageState, which MivoViaActivity observes in initView. onHandleSuspend routes to
 * fetchMivoViaConfiguration, which returns Unit.
 */
package com.galtavo.transaient.ui.chat.video

import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.ExceptionPage
import app.loadstate.LoadingPageState
import app.loadstate.StatefulView

import com.galtavo.transaient.ui.page.PageStateViewModel
import com.kunminx.architecture.domain.dispatch.MviDispatcher

class VolcanoRequest : MviDispatcher<Any?>(), StatefulView {

    /**
     * Public so that the activity can observe it; all the show and cancel methods below write to
     * this same instance.
     */
    val pageState = PageStateViewModel()
    /**
     * The dispatcher this page uses has no suspending handler to hand on to, so there is nothing
     * to fetch.
     */
    suspend fun fetchMivoViaConfiguration(): Any {
        return Unit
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

    override fun cancelLoading() = pageState.cancelLoading()

    override fun showExPage(page: ExceptionPage) = pageState.showExPage(page)

    override fun showFinish() = pageState.showFinish()

    override fun showIdle() = pageState.showIdle()

    override fun showNetError() = pageState.showNetError()

    override fun showSuccess() = pageState.showSuccess()


    override fun onHandle(it: Any?) {
        throw NullPointerException()
    }

    /**
     * Routes to fetchMivoViaConfiguration.
     */
    suspend fun onHandleSuspend(it: Any?): Any {
        return fetchMivoViaConfiguration()
    }
}
