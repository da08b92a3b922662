package com.galtavo.transaient.ui.flash_record.details.adapter

import com.galtavo.transaient.databinding.LayoutFastOperateItemViewBinding
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoOperateBean

class FastOperateItemViewBinder(val todoCallback: () -> Unit,
                                val aiCallback: () -> Unit,
                                val translateCallback: () -> Unit) :
    BaseDataItemViewBinder<ElneZoOperateBean, LayoutFastOperateItemViewBinding>({ inflater, parent ->
        LayoutFastOperateItemViewBinding.inflate(
            inflater,
            parent,
            false
        )
    }) {

    // Listeners are attached when the holder is created rather than on each bind, so recycled
    // holders keep them. The callbacks take no arguments, so they cannot tell which item was
    // tapped.
    override fun onCreateViewState(holder: BaseDataBindViewHolder<LayoutFastOperateItemViewBinding>) {
        holder.bind.layoutFastOperateItemViewL1.onClick {
            aiCallback.invoke()
        }
        holder.bind.layoutFastOperateItemView2.onClick {
            todoCallback.invoke()
        }
        holder.bind.layoutFastOperateItemView3.onClick {
            translateCallback.invoke()
        }
    }

    // Left empty because nothing in the row depends on the item.
    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<LayoutFastOperateItemViewBinding>,
        item: ElneZoOperateBean
    ) {
    }
}
