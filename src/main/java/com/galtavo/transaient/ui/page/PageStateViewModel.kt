/*
 * Turns page-state callbacks into observable results for a screen. Each `StatefulView` method
 * wraps its argument in a matching `MivoViaEvent` and posts it through `MviDispatcher`. A page
 * subscribes with `observe` or `observePageState` and switches its loading, empty, error or
 * content views as results arrive. `showIdle` and `showFinish` post nothing.
 */
package com.galtavo.transaient.ui.page

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.loadstate.MivoViaEvent
import app.loadstate.DefaultState
import app.loadstate.EmptyPageState
import app.loadstate.EmptyState2
import app.loadstate.ErrorPageState
import app.loadstate.ErrorState
import app.loadstate.ExceptionPage
import app.loadstate.ExtraState
import app.loadstate.LoadingPageState
import app.loadstate.LoadingState
import app.loadstate.NetError
import app.loadstate.StatefulView
import app.loadstate.SuccessState
import com.kunminx.architecture.domain.dispatch.MviDispatcher

/**
 * Each StatefulView callback becomes one MivoViaEvent result, delivered to observers registered
 * through observe.
 */
class PageStateViewModel() : MviDispatcher<MivoViaEvent>(), StatefulView {

    override fun showLoading(loadingPage: LoadingPageState) {
        postResult(LoadingState(loadingPage))
    }

    override fun showEmptyPage(emptyPage: EmptyPageState) {
        postResult(EmptyState2(emptyPage))
    }


    override fun showError(errorPage: ErrorPageState) {
        postResult(ErrorState(errorPage))
    }

    /**
     * A network failure is posted as an `ErrorState` too, so observers handle it on the same path
     * as `showError` and tell it apart by the `NetError` payload.
     */
    override fun showNetError() {
        postResult(ErrorState(NetError.INSTANCE))
    }

    override fun showExPage(exPage: ExceptionPage) {
        postResult(ExtraState(exPage))
    }

    override fun showSuccess() {
        postResult(SuccessState.INSTANCE)
    }

    /**
     * Dismissing the loading view posts `DefaultState`, not `SuccessState`, so observers can tell
     * "stopped loading" from "loaded successfully".
     */
    override fun cancelLoading() {
        postResult(DefaultState.INSTANCE)
    }

    /**
     * Posts nothing, so observers keep whatever state they last received.
     */
    override fun showIdle() {
    }

    // A view model holds no screen to close; the page that observes it finishes itself.
    override fun showFinish() {
    }

    fun observe(activity: FragmentActivity, observer: Observer<in MivoViaEvent>) {
        output(activity,observer)
    }

    /**
     * The unchecked cast lets callers pass an observer of any type parameter; generics are erased,
     * so a value is only checked against the observer's real type when its code uses it, and a
     * mismatch then fails with `ClassCastException`.
     */
    fun observePageState(activity: FragmentActivity, observer: Observer<*>) {
        @Suppress("UNCHECKED_CAST")
        output(activity, observer as Observer<MivoViaEvent>)
    }

}
