/*
 * Lists the user's orders with pull-to-refresh and paging. OrderListRequest does the loading: its
 * refresh events go to refreshController, its page states go to the load-state layout registered
 * on the same refresh layout, and its result intents go to showOrders. loadData asks for the full
 * list; a full result replaces the adapter's rows and a further page appends to them.
 */
package com.galtavo.transaient.ui.order

import android.graphics.Rect
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.LoadShowCallback
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.pay.TradeOrderSimpleCO
import com.galtavo.transaient.databinding.ActivityOrderListBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import app.loadstate.RefreshHandler
import app.loadstate.SmartRefreshController
import app.order.OrderItemBinder
import app.order.OrderListBindingInflater
import app.order.OrderIntent
import app.order.OrderListRefreshListener
import app.order.RequestMoreOrderList
import orders.ReloadCallback
import app.order.RequestAllOrderList

class OrderListActivity : BaseDataBindActivity<ActivityOrderListBinding>(
    OrderListBindingInflater
), RefreshHandler {

    companion object {

        const val DEFAULT_STATE = 0

    }

    lateinit var orderListRequest: OrderListRequest

    /**
     * Ends the refresh and load-more animations on binding.smartRefreshlayout, which initView
     * assigns to it before any refresh event is observed.
     */
    val refreshController = SmartRefreshController()

    val adapter = MultiTypeAdapter()

    override fun finishLoadMore(success: Boolean) {
        refreshController.finishLoadMore(success)
    }

    override fun finishRefresh(success: Boolean) {
        refreshController.finishRefresh(success)
    }

    override fun initView() {
        orderListRequest = getScopeViewModel(this, OrderListRequest::class.java)
        com.bumptech.glide.c.E(binding.root, this)

        refreshController.refreshLayout = binding.smartRefreshlayout
        val orderStateView = binding.smartRefreshlayout
        registerLoadSirByView(orderStateView, null, ReloadCallback(this, 1))
        currentPageState?.loadLayout?.setIShowCallback(LoadShowCallback(4))
        /* 监听加载状态 */
        orderListRequest.refreshViewModel.outputRefresh(this, refreshController.observer)
        orderListRequest.pageStateViewModel.observePageState(this, observer)
        orderListRequest.output(this, Observer { showOrders(it) })
        initData()
        initRv()
    }

    override fun loadData() {
        // false marks a first load rather than a pull refresh, so in OrderListRequest a failure
        // shows the error page instead of only ending the refresh.
        requestAllOrderList()
    }

    private fun initRv() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // Every row gets a 16 pt gap above it, converted to pixels, and only the last also
                // gets 16 pt below: with 3 rows only position 2, which equals 3 - 1, gets the
                // bottom gap.
                outRect.top = AdaptScreenUtils.pt2Px(16f)
                outRect.bottom = if (position == adapter.getItemCount() - 1) AdaptScreenUtils.pt2Px(16f) else AdaptScreenUtils.pt2Px(0f)
            }
        })
        binding.recyclerView.adapter = adapter
        adapter.register(TradeOrderSimpleCO::class.java, OrderItemBinder())
    }

    private fun initData() {
        binding.smartRefreshlayout.setEnableLoadMore(true)
        // The same listener class handles both pull-to-refresh and load-more, as two separate
        // instances given this activity.
        binding.smartRefreshlayout.setOnRefreshListener(OrderListRefreshListener(this))
        binding.smartRefreshlayout.setOnLoadMoreListener(OrderListRefreshListener(this))
    }

    /** The orders that a request brought: a full load replaces the rows, a further page adds to them. */
    fun showOrders(intent: OrderIntent) {
        when (intent) {
            is RequestAllOrderList -> {
                // A null order list becomes an empty list, so the screen clears rather than
                // keeping old rows.
                adapter.items = intent.orders ?: listOf<Any>()
                adapter.notifyDataSetChanged()
            }
            is RequestMoreOrderList -> {
                @Suppress("UNCHECKED_CAST")
                (adapter.items as MutableList<Any?>).addAll(intent.orders.orEmpty())
                adapter.notifyDataSetChanged()
            }
            else -> { }
        }
    }

    private fun requestAllOrderList() {
        orderListRequest.input(RequestAllOrderList(false))
    }

}
