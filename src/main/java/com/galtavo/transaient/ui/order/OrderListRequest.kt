/*
 * Runs the order screens' four requests in the view-model scope and reports back through two state
 * holders. onHandle sends each intent to its own launch; each loader class gets this dispatcher
 * along with the intent. Failures become either an error page or a failed refresh or load-more,
 * depending on the request. Page-state calls are forwarded to pageStateViewModel and refresh calls
 * to refreshViewModel, and the activities observe both.
 */
package com.galtavo.transaient.ui.order

import androidx.lifecycle.viewModelScope
import com.galtavo.transaient.ui.page.PageStateViewModel
import com.galtavo.transaient.ui.page.RefreshViewModel
import com.kunminx.architecture.domain.dispatch.MviDispatcher
import com.galtavo.transaient.error.ErrorCoroutineExceptionHandler
import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.LoadingPageState
import app.loadstate.RefreshHandler
import app.loadstate.StatefulView
import app.order.DeleteOrderCoroutine
import app.loadstate.ErrorInfo
import app.loadstate.ExceptionPage
import app.order.LoadMoreOrdersCoroutine
import app.order.OrderDetailLoader
import app.order.OrderIntent
import app.order.RefreshOrdersCoroutine
import app.order.RequestAllOrderList
import app.order.RequestDeleteOrder
import app.order.RequestMoreOrderList
import app.order.RequestOrderDetails
import app.error.RequestHelper

class OrderListRequest : MviDispatcher<OrderIntent>(), StatefulView, RefreshHandler {

    /** 更新 UI 状态事件驱动 ViewModel */
    val pageStateViewModel: PageStateViewModel = PageStateViewModel()
    /**
     * Carries refresh and load-more completion to OrderListActivity, which feeds it into its
     * SmartRefreshController.
     */
    val refreshViewModel: RefreshViewModel = RefreshViewModel()

    override fun finishLoadMore(success: Boolean) {
        refreshViewModel.finishLoadMore(success)
    }

    override fun finishRefresh(success: Boolean) {
        refreshViewModel.finishRefresh(success)
    }

    override fun onHandle(requestValue: OrderIntent) {
        // An intent of any type not named here starts nothing.
        when (requestValue) {
            is RequestOrderDetails -> getOrderDetail(requestValue)
            is RequestDeleteOrder -> deleteTradeOrder(requestValue)
            is RequestMoreOrderList -> requestMoreOrderList(requestValue)
            is RequestAllOrderList -> requestAllOrderList(requestValue)
        }
    }

    private fun requestAllOrderList(requestValue: RequestAllOrderList) {
        // A failed pull refresh only ends the refresh as failed, leaving the list shown; a failed
        // first load, with refresh false, replaces the page with an error carrying the exception's
        // message.
        RequestHelper.launchWithContext(viewModelScope, ErrorCoroutineExceptionHandler { _, e ->
            if (requestValue.refresh) finishRefresh(false) else showError(ErrorInfo(RequestHelper.toAppException(e).message, null, null))
        }) { RefreshOrdersCoroutine(this@OrderListRequest, requestValue)() }
    }

    private fun requestMoreOrderList(requestValue: RequestMoreOrderList) {
        // A failed page fetch only ends the load-more as failed, with no error page.
        RequestHelper.launchWithContext(viewModelScope, ErrorCoroutineExceptionHandler { _, _ -> finishLoadMore(false) }) {
            LoadMoreOrdersCoroutine(this@OrderListRequest, requestValue)()
        }
    }

    private fun deleteTradeOrder(requestValue: RequestDeleteOrder) {
        // Delete is launched without an error-handler argument.
        RequestHelper.launchDefault(viewModelScope) { DeleteOrderCoroutine(this@OrderListRequest, requestValue)() }
    }

    /**
     * Detail failures always go to the error page, which OderDetailsActivity shows over its
     * container.
     */
    private fun getOrderDetail(requestValue: RequestOrderDetails) {
        RequestHelper.launchWithContext(viewModelScope, ErrorCoroutineExceptionHandler { _, e ->
            showError(ErrorInfo(RequestHelper.toAppException(e).message, null, null))
        }) { OrderDetailLoader(this@OrderListRequest, requestValue)() }
    }

    /**
     * Each StatefulView call from here on only forwards to pageStateViewModel, which both
     * activities observe through observePageState.
     */
    override fun showEmptyPage(state: EmptyPageState) {
        pageStateViewModel.showEmptyPage(state)
    }

    override fun showError(state: ErrorPageState) {
        pageStateViewModel.showError(state)
    }

    override fun showLoading(state: LoadingPageState) {
        pageStateViewModel.showLoading(state)
    }

    override fun showSuccess() {
        pageStateViewModel.showSuccess()
    }

    override fun cancelLoading() {
        pageStateViewModel.cancelLoading()
    }

    override fun showExPage(exPage: ExceptionPage) {
        pageStateViewModel.showExPage(exPage)
    }

    override fun showFinish() {
        pageStateViewModel.showFinish()
    }

    override fun showIdle() {
        pageStateViewModel.showIdle()
    }

    override fun showNetError() {
        pageStateViewModel.showNetError()
    }

}
