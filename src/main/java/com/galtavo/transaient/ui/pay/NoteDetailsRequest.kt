/*
 * Turns each pay-flow state sent to the dispatcher into a coroutine on viewModelScope that runs
 * the matching products loader, channel loader, sub-order loader or order creator, each given this
 * request and the state. A failed product-list load shows the network error page. A failure in any
 * later pay step closes every loading dialog and toasts the error message. Every StatefulView call
 * is forwarded to the owned pageState, which the activity observes to switch page layouts.
 */
package com.galtavo.transaient.ui.pay

import androidx.lifecycle.viewModelScope
import com.galtavo.transaient.ui.page.PageStateViewModel
import com.kunminx.architecture.domain.dispatch.MviDispatcher
import app.error.RequestHelper
import com.galtavo.transaient.error.ErrorCoroutineExceptionHandler
import app.loadstate.ExceptionPage
import app.error.toAppException
import com.zenderex.loading.dialog.LoadingDialog
import app.insets.showToast
import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.LoadingPageState
import app.loadstate.StatefulView
import app.pay2.GoodsListState
import app.pay2.GoodsModelState
import app.pay2.ListState
import app.pay2.OrderCreator
import app.pay2.PayChannelLoader
import app.pay2.PayFlowState
import app.pay2.PaySelectionState
import app.pay2.ProductsLoader
import app.pay2.SubOrderLoader

/**
 * 支付页请求：商品列表、支付渠道、下单与支付提交
 */
class NoteDetailsRequest : MviDispatcher<PayFlowState>(), StatefulView {

    /**
     * The branch is chosen by the state's concrete type, and the when has no else, so any other
     * PayFlowState subtype is ignored. Each loader receives this request, so it can report results
     * and page states back through the dispatcher.
     */
    override fun onHandle(state: PayFlowState) {
        when (state) {
            is ListState -> RequestHelper.launchWithContext(
                viewModelScope,
                ErrorCoroutineExceptionHandler { _, _ -> showNetError() },
                block = { ProductsLoader(this@NoteDetailsRequest, state).load() },
            )

            is GoodsListState -> RequestHelper.launchWithContext(
                viewModelScope,
                payErrorHandler(),
                block = { PayChannelLoader(this@NoteDetailsRequest, state).load() },
            )

            is PaySelectionState -> RequestHelper.launchWithContext(
                viewModelScope,
                payErrorHandler(),
                block = { SubOrderLoader(this@NoteDetailsRequest, state).load() },
            )

            is GoodsModelState -> RequestHelper.launchWithContext(
                viewModelScope,
                payErrorHandler(),
                block = { OrderCreator(this@NoteDetailsRequest, state).load() },
            )
        }

    }

    /**
     * This is created with the request and shared by every StatefulView method below. PayActivity
     * observes it, so these calls reach the activity's page layouts.
     */
    val pageState: PageStateViewModel = PageStateViewModel()

    /** A failed pay step closes the loading dialog and tells why. */
    private fun payErrorHandler() = ErrorCoroutineExceptionHandler { _, e ->
        LoadingDialog.dismissAll()
        showToast(e.toAppException().message)
    }

    override fun cancelLoading() {
        pageState.cancelLoading()
    }

    override fun showExPage(exPage: ExceptionPage) {
        pageState.showExPage(exPage)
    }

    override fun showFinish() {
        pageState.showFinish()
    }

    override fun showIdle() {
        pageState.showIdle()
    }

    override fun showLoading(loadingState: LoadingPageState) {
        pageState.showLoading(loadingState)
    }

    override fun showError(errorState: ErrorPageState) {
        pageState.showError(errorState)
    }

    override fun showEmptyPage(emptyState: EmptyPageState) {
        pageState.showEmptyPage(emptyState)
    }

    /**
     * This is the failure path for the ListState request, so an error loading product groups
     * replaces the page rather than showing a toast.
     */
    override fun showNetError() {
        pageState.showNetError()
    }

    override fun showSuccess() {
        pageState.showSuccess()
    }

}
