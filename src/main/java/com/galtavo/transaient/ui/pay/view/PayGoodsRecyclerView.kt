/*
 * A vertical goods list for the pay screen. It shows online goods as selectable rows, can cut the
 * list down to its first two rows, and drives a PayBtnView whose label and tap follow the list.
 * Goods rows and ProductsMoreBean rows each have their own binder. Each binder gets a
 * PayGoodsUpdateHandler on this view with a distinct index. bindGoods must run before
 * updateButtonText, because bindGoods sets the lateinit payBtnView and rebuilds the rows.
 */
package com.galtavo.transaient.ui.pay.view


import app.reflect.getStringRes
import com.galtavo.transaient.ui.pay.adapter.PayGoodsItemViewBinder as GoodsTabAdapter
import com.galtavo.transaient.ui.pay.adapter.PayMoreViewBinder as ItemMoreAdapter
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pay.ui.PayGoodsUpdateHandler
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.pay.GoodsGroupCoBean
import com.galtavo.entity.pay.ProductsMoreBean
import com.galtavo.string.R as StringR
import com.galtavo.transaient.ui.pay.bean.GoodsGroupCoBeanVm
import com.galtavo.transaient.ui.view.DbRecyclerView
import qg.ItemAction

class PayGoodsRecyclerView(context: Context, attrs: AttributeSet?)
    : DbRecyclerView(context, attrs) {

    private val adapter = PayGoodsAdapter()
    internal var selectedVm: GoodsGroupCoBeanVm? = null
    internal var goods: List<GoodsGroupCoBean> = emptyList()
    var clickListener: ItemAction? = null
    internal lateinit var payBtnView: PayBtnView
    /**
     * When true, the next bindGoods shows the full list. bindGoods then resets this flag to
     * whether more than two rows are shown.
     */
    internal var hasMore = true

    init {
        adapter.register(
            GoodsGroupCoBeanVm::class.java, GoodsTabAdapter(
                PayGoodsUpdateHandler(this, 0)
            )
        )
        adapter.register(
            ProductsMoreBean::class.java, ItemMoreAdapter(
                PayGoodsUpdateHandler(this, 1)
            )
        )
        setAdapter(adapter)
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // The first row sits flush at the top, and every later row gets a 16pt gap above
                // it.
                if (position == 0) {
                    outRect.top = AdaptScreenUtils.pt2Px(0f)
                } else {
                    outRect.top = AdaptScreenUtils.pt2Px(16f)
                }
            }
        })
    }

    fun bindGoods(
        payBtnView: PayBtnView,
        data: List<GoodsGroupCoBean>
    ) {
        this.payBtnView = payBtnView
        // The button pays for the selected goods, or the first shown when none is selected.
        payBtnView.clickListener = {
            val selectIndex = adapter.items.indexOfFirst { it is GoodsGroupCoBeanVm && it.isSelect }
            (adapter.items.getOrNull(if (selectIndex != -1) selectIndex else 0) as? GoodsGroupCoBeanVm)?.let { clickListener?.invoke(it) }
        }
        // The selection carries over by position in the old list: if old row 1 was selected, new
        // row 1 is selected. If no row was selected, the index is -1 and nothing gets selected. If
        // the old list was empty, the first row is selected.
        val selectIndex = if (adapter.items.isNotEmpty()) {
            adapter.items.indexOfFirst {
                it is GoodsGroupCoBeanVm && it.isSelect
            }
        } else {
            0
        }
        // The rows are rebuilt from data, so the old GoodsGroupCoBeanVm objects and their isSelect
        // flags are dropped; only the index above survives.
        adapter.items.clear()
        adapter.footer?.items?.clear()
        this.goods = data
        // Offline goods are dropped before indexing, so row positions count online goods only,
        // while goods keeps the unfiltered data.
        val goodsGroupCoBeanVms = data.filter {
            it.isOnline
        }.map {
            GoodsGroupCoBeanVm(it)
        }
        goodsGroupCoBeanVms.getOrNull(selectIndex)?.apply {
            this.isSelect = true
        }
        // 收起时最多只显示前两个套餐
        val groupCoBeanVms = if (hasMore) {
            goodsGroupCoBeanVms
        } else {
            goodsGroupCoBeanVms.subList(0, minOf(2, goodsGroupCoBeanVms.size))
        }
        // With five online goods and hasMore true, all five rows show and hasMore stays true. Once
        // hasMore is false, at most two rows show, so this method alone never sets it back to
        // true.
        hasMore = groupCoBeanVms.size > 2
        adapter.items = groupCoBeanVms
        adapter.notifyDataSetChanged()
        // selectedVm becomes the first shown row, or null when no goods are online, and the button
        // label is taken from it.
        selectedVm = groupCoBeanVms.getOrNull(0)
        updateButtonText()
    }


    /**
     * Falls back to the buy_now string when selectedVm is null or gives no buttonText. Calling
     * this before bindGoods has set payBtnView throws.
     */
    fun updateButtonText() {
        payBtnView.setBtnContent(selectedVm?.model?.buttonText
                ?: getStringRes(StringR.string.buy_now_5fd2f9))
    }
}
