/*
 * Builds a payment-channel dialog for one goods item and one order. It fills the product name,
 * order number and price into the layout, and the same price string also appears in the confirm
 * button's label. It lists the given channels with the first one preselected. The back view and
 * the confirm button both call PayDialogClickListener with this dialog and a distinct index. Each
 * channel row is bound by a PayChannelBinder that holds this dialog.
 */
package com.galtavo.transaient.ui.pay.dialog


import app.reflect.getStringRes
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pay.channel.PayChannelBinder
import pay.channel.PayDialogClickListener
import app.insets.TimeSizeFormatKt as PriceUtils
import app.insets.ViewExtensions as ViewExt
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R as BaseR
import com.galtavo.entity.pay.OrderInfoBean
import com.galtavo.entity.pay.PayChannelBean
import com.galtavo.string.R as StringR
import com.galtavo.transaient.databinding.DialogPayChannelBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.ui.pay.bean.GoodsGroupCoBeanVm
import unnamed.StringHelper

class PayChannelDialog(context: Context,
                       val goodsVm: GoodsGroupCoBeanVm,
                       val orderInfo: OrderInfoBean,
                       val channels: List<PayChannelBean>) : BaseDialog(context, BaseR.style.ViewerDialogBase) {

    companion object {
        const val INITIAL_INDEX = 0
    }

    @JvmField
    val adapter = PayChannelAdapter()

    @JvmField
    var channel: PayChannelBean? = null
    /**
     * This is assigned in onCreate, so reading it before the dialog is created throws.
     */
    lateinit var binding: DialogPayChannelBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DialogPayChannelBinding.inflate(LayoutInflater.from(context)).also {
            binding = it
        }.root)
        ViewExt.setClickListener(binding.toolbar.mBackView, PayDialogClickListener(this, 0))

        // The price string is built once so that the price text and the confirm label show the
        // same value. currentPrice is passed to the formatter as a string.
        val price = "\uffe5" + PriceUtils.formatFenToYuan(goodsVm.model.currentPrice.toString())
        val name = StringHelper.joinPair(getStringRes(StringR.string.product_name_752597), goodsVm.model.name)
        binding.payChannelDes.text = name
        val order = StringHelper.joinPair(getStringRes(StringR.string.order_number_90d17e), orderInfo.orderNo)
        binding.payChannelOrder.text = order
        binding.tvPayChannelPrice.text = price
        // Taps that come within the 200 throttle interval are held back, so rapid repeated taps do
        // not each reach the listener.
        ViewExt.setThrottledClickListener(
                binding.btnPayChannelConfirm,
                200L,
                PayDialogClickListener(this, 1)
        )
        binding.btnPayChannelConfirm.text = StringHelper.joinPair(getStringRes(StringR.string.confirm_payment_936de2), price)
        binding.rvPayChannelList.run {
            adapter = this@PayChannelDialog.adapter
            layoutManager = LinearLayoutManager(this@PayChannelDialog.context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                ) {
                    val vm = parent.getChildAdapterPosition(view)
                    // Both branches set the same 12pt top offset, so every row, the first
                    // included, gets a 12pt gap above it.
                    if (vm == INITIAL_INDEX) {
                        outRect.top = AdaptScreenUtils.pt2Px(12f)
                    } else {
                        outRect.top = AdaptScreenUtils.pt2Px(12f)
                    }
                }
            })
        }
        adapter.register(PayChannelBean::class.java, PayChannelBinder(this))
        // The selection is set before the items are supplied, so its row-level notifications
        // search the adapter's previous list. The full refresh after the items are assigned then
        // redraws every row with the new selection. An empty channel list gives a null selection.
        adapter.setSelectedChannel(channels.getOrNull(0))
        adapter.items = channels
        adapter.notifyDataSetChanged()
    }
}
