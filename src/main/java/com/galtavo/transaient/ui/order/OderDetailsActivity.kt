/*
 * Shows one order, given by the long "data" extra, and lets the user delete it. initView wires the
 * shared OrderListRequest: page-state changes drive the load-state layout around the container,
 * and each result intent comes back to showOrder. loadData sends a details request and the delete
 * button sends a delete request under a loading dialog. showOrder then either prints the details
 * as JSON or, once the delete result arrives, closes the dialog and the page.
 */
package com.galtavo.transaient.ui.order


import androidx.lifecycle.Observer
import app.reflect.getStringRes
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.galtavo.string.R
import com.galtavo.transaient.databinding.ActivityOrderDetailsBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.base.BaseLoadingDialog
import com.zenderex.loading.dialog.LoadingDialog
import loading.LoadingStyle
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.loadstate.ErrorInfo
import app.order.ActivityOrderDetailsInflater
import orders.ReloadCallback
import app.order.OrderIntent
import app.order.RequestDeleteOrder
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
        orderListRequest.output(this, Observer { showOrder(it) })
        val stateView = binding.activityOrderDetailsContainer
        registerLoadSirByView(stateView, null, ReloadCallback(this, 0))
        // The container starts in its content state; later changes come through the page-state
        // observer or loadData's error.
        showSuccess()
    }

    override fun loadData() {
        super.loadData()
        val orderId = intent.getLongExtra("data", -1L)
        Log.e("data", orderId.toString())
        // -1 is getLongExtra's default, so an opening without the extra shows the data-exception
        // error page and sends no request.
        if (orderId == -1L) {
            showError(ErrorInfo(getStringRes(R.string.data_exception_6cf375)))
            return
        }
        // The id goes out as text, e.g. 42 becomes "42".
        orderListRequest.input(RequestOrderDetails(orderId.toString()))
    }

    override fun setListener() {
        super.setListener()
        binding.activityOrderDetailsDelete.setThrottledClickListener(200L) {
            val loadingDialog = LoadingDialog.create(this, LoadingStyle.DEFAULT)
            (loadingDialog.dialog as BaseLoadingDialog).setMessage(StringUtils.getString(R.string.under_deletion_09f2fb))
            loadingDialog.show()
            // The order's id is the long "data" extra that loadData reads.
            orderListRequest.input(RequestDeleteOrder(intent.getLongExtra("data", -1L).toString()))
        }
    }

    /** The order's details are shown; once the order is deleted the page closes. */
    fun showOrder(intent: OrderIntent) {
        when (intent) {
            is RequestDeleteOrder -> {
                LoadingDialog.dismiss()
                finish()
            }

            is RequestOrderDetails -> {
                // The detail object is shown as its raw Gson JSON text, not laid out field by
                // field.
                binding.activityOrderDetailsTv.text = GsonUtils.toJson(intent.detail)
            }

            else -> {}
        }
    }

}
