package com.galtavo.transaient.ui.order


import app.reflect.getStringRes
import com.galtavo.string.R
import com.galtavo.transaient.StateChangeObserver
import com.galtavo.transaient.databinding.ActivityOrderDetailsBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.login.logOff.OnClickDispatcher
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.loadstate.ErrorInfo
import app.order.ActivityOrderDetailsInflater
import orders.ReloadCallback
import app.order.RequestOrderDetails

class OderDetailsActivity : BaseDataBindActivity<ActivityOrderDetailsBinding>(
    ActivityOrderDetailsInflater
) {


    lateinit var orderListRequest: OrderListRequest

    companion object {

        const val DEFAULT_STATE = 0

    }

    override fun initView() {
        orderListRequest = getScopeViewModel(this, OrderListRequest::class.java)
        orderListRequest.pageStateViewModel.observePageState(this, observer)
        orderListRequest.output(this, StateChangeObserver(this, 29))
        val stateView = binding.activityOrderDetailsContainer
        // The page is shown as loaded straight away. Any error from the request arrives later
        // through the page-state observer registered above.
        registerLoadSirByView(stateView, null, ReloadCallback(this, 0))
        showSuccess()
    }

    override fun loadData() {
        super.loadData()
        // -1 is the marker for a missing "data" extra. In that case an error page is shown and no
        // request is sent.
        val orderId = intent.getLongExtra("data", -1L)
        Log.e("data", orderId.toString())
        if (orderId == -1L) {
            showError(ErrorInfo(getStringRes(R.string.data_exception_6cf375)))
            return
        }
        // The id travels to the request as a string, not a long.
        orderListRequest.input(RequestOrderDetails(orderId.toString()))
    }

    override fun setListener() {
        super.setListener()
        // Delete taps are throttled to one per 200 ms.
        binding.activityOrderDetailsDelete.setThrottledClickListener(200L, OnClickDispatcher(this, 20))
    }

}
