/*
 * Binds one purchasable goods item per row and keeps a single selection across the adapter list. A
 * click clears the first selected item, marks the clicked one, redraws both rows and then passes
 * the clicked model to clickListener. The item's isSelect flag drives the row's selected state,
 * the two-state background, the tag view's visibility and a Lottie animation.
 */
package com.galtavo.transaient.ui.pay.adapter

import android.annotation.SuppressLint
import android.graphics.Paint
import app.drawable.DrawableBuilder as ShapeBuilder
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutGoodsTabItemViewBinding
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.pt
import com.galtavo.transaient.ext.gone
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ext.visible
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder
import com.galtavo.transaient.ui.pay.bean.GoodsGroupCoBeanVm

class PayGoodsItemViewBinder(val clickListener: (GoodsGroupCoBeanVm) -> Unit) :
    BaseDataItemViewBinder<GoodsGroupCoBeanVm, LayoutGoodsTabItemViewBinding>(inflaterx =
    { layoutInflater, parent ->
        LayoutGoodsTabItemViewBinding.inflate(layoutInflater, parent, false)
    }) {
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<LayoutGoodsTabItemViewBinding>,
        item: GoodsGroupCoBeanVm
    ) {
        holder.bind.tag.visible(item.isSelect)
        // Selection set on the row passes down to its children, so the background built in
        // onCreateViewState shows its 2pt selected shape instead of the 1pt unselected one.
        holder.itemView.isSelected = item.isSelect
        if (item.isSelect) {
            holder.bind.itemVipLottie.setAnimation("pay_pricelist_bg.json")
            holder.bind.itemVipLottie.playAnimation()
            holder.bind.itemVipLottie.visible()
        } else {
            // Pausing before hiding stops the animation on a recycled row that was selected
            // before.
            holder.bind.itemVipLottie.pauseAnimation()
            holder.bind.itemVipLottie.gone()
        }
        holder.bind.tag.setTag(item.model.tag ?: "")
        holder.bind.itemVipPrice.text =
            item.model.displayPriceDesc ?: ""
        holder.bind.itemVipDes1.text = item.model.salePriceDesc ?: ""
        holder.bind.itemVipDes2.text = item.model.oldPriceDesc ?: ""
        holder.bind.tag.setImage(item.model.tagPic)
        holder.bind.tag.setTag(item.model.tag)
    }

    override fun onCreateViewState(holder: BaseDataBindViewHolder<LayoutGoodsTabItemViewBinding>) {
        // The handler is registered once per holder, so the position is looked up at click time
        // and stays correct after the row is recycled or moved.
        holder.itemView.onClick {
            val layoutPosition = getPosition(holder)
            val model: Any = adapter.items.getOrNull(layoutPosition) ?: return@onClick
            if (model !is GoodsGroupCoBeanVm) return@onClick
            // Example: four items with item 1 selected, click on item 3: item 1 is cleared and
            // redrawn, then item 3 is set and redrawn. Clicking the already selected row clears
            // and then sets it again, so it stays selected.
            val select = adapter.items.indexOfFirst { (it as? GoodsGroupCoBeanVm)?.isSelect == true }
            if (select != -1) {
                (adapter.items.getOrNull(select) as? GoodsGroupCoBeanVm)?.isSelect = false
                adapter.notifyItemChanged(select)
            }
            (adapter.items.getOrNull(layoutPosition) as? GoodsGroupCoBeanVm)?.isSelect = true
            adapter.notifyItemChanged(layoutPosition)
            // The listener runs after the flags change, so any code it triggers sees the new
            // selection.
            clickListener.invoke(model)
        }
        holder.bind.layoutGoodsTabItemBgV.background = ShapeBuilder()
            .setSelectedDrawable(
                ShapeBuilder()
                    .setStrokeWidth(2f.pt)
                    .setCornersRadius(16f.pt)
                    .setStrokeColor(getColor(R.color.payGoodsStrokeColor, holder.itemView.context))
                    .build()
            )
            .setUnSelectedDrawable(
                ShapeBuilder()
                    .setStrokeWidth(1f.pt)
                    .setCornersRadius(16f.pt)
                    .setSolidColor(getColor(R.color.payGoodsBgUnSelectColor))
                    .setStrokeColor(getColor(R.color.payGoodsStrokeUnSelectColor))
                    .build()
            )
            .build()
        // The strike-through is set once per holder; the flags stay on the TextView across
        // rebinds.
        holder.bind.itemVipDes2.paintFlags =
            Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
    }
}
