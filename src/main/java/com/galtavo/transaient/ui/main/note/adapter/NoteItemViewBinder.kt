/*
 * Binds NoteInfoVm items to note rows, and the row's behavior depends on the adapter's mode. Mode
 * 1 shows tags, opens the note detail on click and reports long presses. Mode 2 shows a select
 * circle, writes the choice into item.isSelect and then calls onSelectCallback. Each handler turns
 * the holder's adapter position into an items index by subtracting the header count. A partial
 * rebind carrying the "updateHorizontalLine" payload only touches the row divider.
 */
package com.galtavo.transaient.ui.main.note.adapter

import android.view.View
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.LayoutNoteRecyclerviewItemBinding
import com.galtavo.transaient.ext.gone
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ext.visible
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder
import com.galtavo.transaient.ui.main.note.view.NoteAdapter
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm

open class NoteItemViewBinder constructor(
    val onSelectCallback: () -> Unit,
    val onLongClick: (NoteInfoVm, View, Int) -> Unit
) :
    BaseDataItemViewBinder<NoteInfoVm, LayoutNoteRecyclerviewItemBinding>(
        { i, c -> LayoutNoteRecyclerviewItemBinding.inflate(i, c, false) }
    ) {
    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<LayoutNoteRecyclerviewItemBinding>,
        item: NoteInfoVm,
        payloads: MutableList<Any>
    ) {
        // This payload path only sets the divider: it is hidden on the last row and shown on every
        // other row, and the rest of the row is left as it was.
        if (payloads.contains("updateHorizontalLine")) {
            //刷新横分割线
            if (getPosition(holder) == adapter.itemCount - 1) {
                holder.bind.noteRecyclerItem.binding.layoutNoteItemDbView.gone()
            } else {
                holder.bind.noteRecyclerItem.binding.layoutNoteItemDbView.visible()
            }
        } else {
            // Any other payload list, including an empty one, goes to the base binder.
            super.onBindViewHolder(holder, item, payloads)
        }
    }

    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<LayoutNoteRecyclerviewItemBinding>,
        item: NoteInfoVm
    ) {
        holder.bind.noteRecyclerItem.setData(item.model as NoteInfo)
        // If updateState is null, the row gets state 0.
        item.updateState?.let {
            holder.bind.noteRecyclerItem.updateState(
                it.state,
                item.model as NoteInfo
            )
        } ?: kotlin.run {
            holder.bind.noteRecyclerItem.updateState(0, item.model as NoteInfo)
        }

        // A full bind always shows the divider again, and only the payload path above hides it for
        // the last row.
        holder.bind.noteRecyclerItem.binding.layoutNoteItemDbView.visible()
        //多选按钮显示隐藏
        holder.bind.noteRecyclerSelect.visible((adapter as? NoteAdapter)?.mode == 2)
        holder.bind.noteRecyclerSelect.isSelected = (item.isSelect)

        //标签是否显示
        holder.bind.noteRecyclerItem.binding.layoutNoteItemTag.visible((adapter as? NoteAdapter)?.mode == 1)
    }

    override fun onCreateViewState(holder: BaseDataBindViewHolder<LayoutNoteRecyclerviewItemBinding>) {
        // 创建视图，绑定点击事件
        val mode = (adapter as? NoteAdapter)?.mode ?: 1
        if (mode == 1) {
            holder.itemView.setOnLongClickListener { view ->
                //笔记长按
                val position =
                    getPosition(holder) - ((adapter as? MultiStateAdapter)?.headerSize ?: 0)
                // A negative index means a header row or no position; returning false leaves the
                // long press unconsumed.
                if (position < 0) return@setOnLongClickListener false
                (adapter.items.getOrNull(position) as? NoteInfoVm)?.let {
                    onLongClick.invoke(
                        it,
                        view!!,
                        position
                    )
                }
                // The long press is consumed even when no NoteInfoVm is found at the index.
                true
            }
        }
        if (mode == 2) {
            holder.bind.noteRecyclerSelect.applyBlankCircleStyle()
        }
        // The listener is set in every mode but only acts in mode 2.
        holder.bind.noteRecyclerSelect.setOnSelectedChangeListener {
            //单选按钮
            if (mode == 2) {
                val index = getPosition(holder) - ((adapter as? MultiStateAdapter)?.headerSize ?: 0)
                if (index >= 0) {
                    val item = (adapter.items.getOrNull(index) as? NoteInfoVm)
                    item?.isSelect = holder.bind.noteRecyclerSelect.isSelected
                    onSelectCallback.invoke()
                }
            }
        }
        holder.bind.root.onClick { view ->
            if (mode == 1) {
                //打开笔记详情
                val index =
                    getPosition(holder) - ((adapter as? MultiStateAdapter)?.headerSize ?: 0)
                // A negative index skips the click; a missing or non-NoteInfoVm item also opens
                // nothing.
                if (index >= 0) {
                    val item = (adapter.items.getOrNull(index) as? NoteInfoVm)
                    item?.let {
                        ServiceHub.getRouter()
                            .startNoteDetail(
                                view.context,
                                item.model as NoteInfo
                            )
                    }
                }
            } else if (mode == 2) {
                //多选展示
                val index =
                    getPosition(holder) - ((adapter as? MultiStateAdapter)?.headerSize ?: 0)
                if (index < 0) return@onClick
                val item = (adapter.items.getOrNull(index) as? NoteInfoVm)
                // In mode 2, a row click flips the circle's current state, writes it to both the
                // model and the view, and then notifies.
                val tempState = !holder.bind.noteRecyclerSelect.isSelected
                item?.let { it.isSelect = tempState }
                holder.bind.noteRecyclerSelect.isSelected = tempState
                onSelectCallback.invoke()
            }
        }
    }
}
