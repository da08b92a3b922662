/*
 * Binds one to-do row and wires its input. Each bind fills in the title and formatted time, clears
 * leftover swipe and background state, and uses the adapter's current mode to decide whether the
 * selection checkbox shows and whether swiping works. Handlers are attached once per holder and
 * find their item by the holder's current position. Taps write the checkbox state to the item's
 * isSelect and report it through selectCallback, while a swipe delete passes the position to the
 * adapter's deleteItem.
 */
package com.galtavo.transaient.ui.toDo.adapter

import com.galtavo.entity.todo.LoadState
import com.galtavo.transaient.ext.getColor
import app.insets.hideView
import com.galtavo.transaient.ext.onClick
import app.insets.showView
import com.galtavo.transaient.databinding.LayoutTodoItemBinding
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder
import com.galtavo.transaient.ui.toDo.bean.ToDoInfoVm
import com.galtavo.transaient.ui.toDo.view.ToDoAdapterItemModel
import com.galtavo.transaient.ui.toDo.view.ToDoListAdapter
import com.zenderex.atmosphere.skin.R

class ToDoItemViewBinder(val selectCallback: (Boolean) -> Unit) :
    BaseDataItemViewBinder<ToDoInfoVm, LayoutTodoItemBinding>(
        { i, c -> LayoutTodoItemBinding.inflate(i, c, false) }
    ) {

    override fun onBindViewHolder(holder: BaseDataBindViewHolder<LayoutTodoItemBinding>, item: ToDoInfoVm) {
        // Holders are reused, so a row left swiped open would otherwise appear open on the next
        // item bound to it.
        holder.bind.root.resetSwipe()
        holder.bind.layoutTodoItemTitle.text = item.model.content
        holder.bind.layoutTodoItemTime.text = item.todoTimeFormat
        holder.itemView.background = null
        when ((adapter as ToDoListAdapter).mToDoAdapterItemModel) {
            ToDoAdapterItemModel.Normal -> {
                holder.bind.layoutTodoItemDel.hideView()
                holder.bind.root.swipeEnabled = true
            }
            ToDoAdapterItemModel.Edit -> {
                holder.bind.layoutTodoItemDel.showView()
                holder.bind.layoutTodoItemDel.isSelected = item.isSelect
                holder.bind.root.swipeEnabled = false
            }

            is ToDoAdapterItemModel.CancelSelectAll -> {
                holder.bind.layoutTodoItemDel.showView()
                holder.bind.layoutTodoItemDel.isSelected = item.isSelect
                holder.bind.root.swipeEnabled = false
            }

            ToDoAdapterItemModel.SelectAll -> {
                holder.bind.root.swipeEnabled = false
                holder.bind.layoutTodoItemDel.showView()
                holder.bind.layoutTodoItemDel.isSelected = item.isSelect
            }

            // With no mode set, checkbox visibility, selection and swipe keep whatever the last
            // bind left.
            null -> Unit
        }
        // Past items have both texts in tertiary color. Other items get a primary title, and their
        // time stays tertiary.
        if (item.mLoadState is LoadState.Past) {
            holder.bind.layoutTodoItemTitle.setTextColor(getColor(R.color.colortexttertiary))
            holder.bind.layoutTodoItemTime.setTextColor(getColor(R.color.colortexttertiary))
        } else {
            holder.bind.layoutTodoItemTitle.setTextColor(getColor(R.color.colortextprimary))
            holder.bind.layoutTodoItemTime.setTextColor(getColor(R.color.colortexttertiary))
        }
    }

    override fun onCreateViewState(holder: BaseDataBindViewHolder<LayoutTodoItemBinding>) {
        holder.bind.layoutTodoItemDel.onClick {
            it.isSelected = !it.isSelected
            (adapter.items.getOrNull(getPosition(holder)) as? ToDoInfoVm ?: return@onClick).isSelect = it.isSelected
            selectCallback.invoke(it.isSelected)
        }
        holder.bind.root.onClick {
            // Selection toggling only applies outside the normal mode
            if ((adapter as ToDoListAdapter).mToDoAdapterItemModel !is ToDoAdapterItemModel.Normal) {
                holder.bind.layoutTodoItemDel.isSelected = !holder.bind.layoutTodoItemDel.isSelected
                (adapter.items.getOrNull(getPosition(holder)) as? ToDoInfoVm ?: return@onClick).isSelect = holder.bind.layoutTodoItemDel.isSelected
                selectCallback.invoke(holder.bind.layoutTodoItemDel.isSelected)
            }
        }
        // The index is also read when the delete fires, not when the holder is created.
        holder.bind.root.deleteCallback = {
            val index = getPosition(holder)
            (adapter as ToDoListAdapter).deleteItem(index)
        }
    }
}
