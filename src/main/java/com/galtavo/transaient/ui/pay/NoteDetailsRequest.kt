package com.galtavo.transaient.ui.pay

import androidx.lifecycle.viewModelScope
import com.galtavo.transaient.ui.page.PageStateViewModel
import com.kunminx.architecture.domain.dispatch.MviDispatcher
import app.error.launchWithContext
import errors.CoroutineErrorHandler
import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.LoadingPageState
import app.loadstate.StatefulView
import app.pay2.GoodsListState
import app.pay2.GoodsModelState
import app.pay2.ListState
import app.pay2.OrderCreator
import app.pay2.PayChannelLoader
import app.pay2.PayExceptionHandler
import app.pay2.PayFlowState
import app.pay2.PaySelectionState
import app.pay2.ProductsLoader
import app.pay2.SubOrderLoader

/**
 * 支付页请求：商品列表、支付渠道、下单与支付提交
 */
class NoteDetailsRequest : MviDispatcher<PayFlowState>(), StatefulView {

    /**
     * Each flow state starts one coroutine in viewModelScope, so pending work is cancelled when
     * this view model is cleared. Other PayFlowState types are ignored. The three payment stages
     * pass a distinct stage number (0, 1, 2) to their error handler.
     */
    override fun onHandle(state: PayFlowState) {
        when (state) {
            is ListState -> launchWithContext(
                viewModelScope,
                CoroutineErrorHandler(this),
                block = ProductsLoader(this, state),
            )

            is GoodsListState -> launchWithContext(
                viewModelScope,
                PayExceptionHandler(this, state, 0),
                block = PayChannelLoader(this, state),
            )

            is PaySelectionState -> launchWithContext(
                viewModelScope,
                PayExceptionHandler(this, state, 1),
                block = SubOrderLoader(this, state),
            )

            is GoodsModelState -> launchWithContext(
                viewModelScope,
                PayExceptionHandler(this, state, 2),
                block = OrderCreator(this, state),
            )
        }

    }

    /**
     * The StatefulView calls below only forward to this object. PayActivity observes it to switch
     * page layouts.
     */
    val pageState: PageStateViewModel = PageStateViewModel()

    override fun showLoading(loadingState: LoadingPageState) {
        pageState.showLoading(loadingState)
    }

    override fun showError(errorState: ErrorPageState) {
        pageState.showError(errorState)
    }

    override fun showEmptyPage(emptyState: EmptyPageState) {
        pageState.showEmptyPage(emptyState)
    }

    override fun showNetError() {
        pageState.showNetError()
    }

    override fun showSuccess() {
        pageState.showSuccess()
    }

}
