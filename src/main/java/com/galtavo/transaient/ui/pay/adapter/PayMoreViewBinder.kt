/*
 * Binds a footer row that toggles between expanded and collapsed. Its image is rotated 180 degrees
 * while isMore is true, and each click flips the flag and reports the new value through call.
 */
package com.galtavo.transaient.ui.pay.adapter

import android.util.Log
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.pay.ProductsMoreBean
import com.galtavo.transaient.databinding.ItemPayMoreViewBinding
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder

class PayMoreViewBinder(val call: (Boolean) -> Unit) :
    BaseDataItemViewBinder<ProductsMoreBean, ItemPayMoreViewBinding>(
        inflaterx = { layoutInflater, parent ->
            ItemPayMoreViewBinding.inflate(layoutInflater, parent, false)
        }) {

    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<ItemPayMoreViewBinding>,
        item: ProductsMoreBean
    ) {
        holder.bind.image.rotation = if (item.isMore) 180f else 0f
    }

    override fun onCreateViewState(holder: BaseDataBindViewHolder<ItemPayMoreViewBinding>) {
        holder.bind.itemMore.onClick {
            val layoutPosition = getPosition(holder)
            Log.e("PayMoreViewBinder", "1 $layoutPosition")
            // The footer rows come after the adapter's main items, so the footer index is the
            // layout position minus items.size; for example, with 5 items, position 5 gives footer
            // index 0.
            val model =
                (adapter as MultiStateAdapter).footer.items.getOrNull(layoutPosition - adapter.items.size)
            if (model is ProductsMoreBean) {
                // The flag is flipped on the model itself, so the rebind at this position reads
                // the new value and rotates the image.
                model.isMore = !model.isMore
                adapter.notifyItemChanged(layoutPosition)
                call.invoke(model.isMore)
                Log.e("PayMoreViewBinder", "isMore:" + model.isMore)
            } else {
                val desc = adapter.itemCount
                Log.e("PayMoreViewBinder", "2 $model $desc")
            }
        }
    }
}
