/*
 * Shows one product group's goods list, bound to the host PayActivity's bottom pay bar, and loads
 * the group's rights pictures in a coroutine when there are any. The host must be a PayActivity,
 * or the cast in initView fails; a null group gives an empty list. Item clicks go to ActionLambda
 * with code 6, and refresh results are forwarded to refreshHelper.
 */
package com.galtavo.transaient.ui.pay

import app.order.ActionLambda
import androidx.lifecycle.lifecycleScope
import com.galtavo.entity.pay.ProductsGroupBean
import com.galtavo.transaient.databinding.FragmentVipLayoutBinding
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import app.error.RequestHelper.launchDefault
import app.loadstate.RefreshHandler
import app.loadstate.SmartRefreshController
import app.pay2.vipPicLoadCoroutine

class VipListFragment : BaseDataBindFragment<FragmentVipLayoutBinding>(FragmentVipLayoutBinding::inflate),
    RefreshHandler {

    var productsGroupBean: ProductsGroupBean? = null
    val refreshHelper = SmartRefreshController()

    override fun initView() {
        binding.goodsRecyclerView.bindGoods((activity as PayActivity).bottomOperateView, productsGroupBean?.goodsGroupCoList.orEmpty())

        productsGroupBean?.rightsItemPics?.let {
            // The picture loader runs on lifecycleScope, so it is cancelled with the fragment's
            // lifecycle.
            launchDefault(lifecycleScope) { vipPicLoadCoroutine(it, this@VipListFragment) }
        }

    }

    override fun initData() {
    }

    override fun loadData() {
    }

    override fun setListener() {
        super.setListener()
        binding.goodsRecyclerView.clickListener = ActionLambda(this, 6)
    }

    override fun finishLoadMore(success: Boolean) {
        refreshHelper.finishLoadMore(success)
    }

    override fun finishRefresh(success: Boolean) {
        refreshHelper.finishRefresh(success)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Becoming visible again refreshes the bottom button text, since the pay bar is shared
        // with the other tab fragments.
        if (!hidden) {
            binding.goodsRecyclerView.updateButtonText()
        }
    }
    companion object {
        const val initialPosition: Int = 0
    }
}
