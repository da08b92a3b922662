package com.galtavo.transaient.ui.set.manage.adapter

import android.view.View
import shape.ShapeBuilder
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.LayoutLanleRixSpaceRecyclerviewItemBinding
import com.galtavo.transaient.ext.formatBytes
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getMonthDayAndH
import com.galtavo.transaient.ext.getPt
import com.galtavo.transaient.ext.gone
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ext.toTime
import com.galtavo.transaient.ext.toTimeFormat
import com.galtavo.transaient.ext.visible
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder
import com.galtavo.transaient.ui.main.note.view.NoteAdapter
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import com.zenderex.atmosphere.skin.R

/**
 * Binds NoteInfoVm rows; the hard casts to NoteAdapter below throw if this binder is registered on
 * any other adapter.
 */
open class LanleRixSpaceItemViewBinder(
    val onSelectCallback: () -> Unit
) : BaseDataItemViewBinder<NoteInfoVm, LayoutLanleRixSpaceRecyclerviewItemBinding>({ from, parent ->
    LayoutLanleRixSpaceRecyclerviewItemBinding.inflate(from, parent, false)
}) {
    companion object {
        private fun onItemLongClick(
            adapter: LanleRixSpaceItemViewBinder,
            holder: BaseDataBindViewHolder<LayoutLanleRixSpaceRecyclerviewItemBinding>,
            v: View
        ): Boolean {
            val adapterPosition: Int = adapter.getPosition(holder)
            // Subtracting headers turns the adapter position into a data index; a negative result
            // is a header row, whose long press is consumed without entering edit mode.
            if (adapterPosition - ((adapter.adapter as? MultiStateAdapter)?.headerSize
                    ?: 0) < 0
            ) return true
            val noteAdapter = adapter.adapter as NoteAdapter
            if (!noteAdapter.selectMode) {
                noteAdapter.selectMode = true

            }
            // Returning true consumes the long press, so the click handler does not also open the
            // note.
            return true
        }

        private fun onSelectClick(
            adapter: LanleRixSpaceItemViewBinder,
            holder: BaseDataBindViewHolder<LayoutLanleRixSpaceRecyclerviewItemBinding>,
            v: View
        ) {
            val adapterPosition: Int = adapter.getPosition(holder)
            val dataIndex =
                adapterPosition - ((adapter.adapter as? MultiStateAdapter)?.headerSize
                    ?: 0)
            if (dataIndex < 0) return
            val items: List<Any> = adapter.adapter.items
            (items.getOrNull(dataIndex) as? NoteInfoVm)?.run {
                // Reads the select view's state before the flip below, so model and view agree;
                // swapping the two lines would leave them opposite.
                this.isSelect = !holder.bind.noteitemviewSelectV.isSelected
            }
            holder.bind.noteitemviewSelectV.isSelected = !holder.bind.noteitemviewSelectV.isSelected
            adapter.onSelectCallback.invoke()
        }

        private fun onItemClick(
            adapter: LanleRixSpaceItemViewBinder,
            holder: BaseDataBindViewHolder<LayoutLanleRixSpaceRecyclerviewItemBinding>,
            v: View
        ) {
            val adapterPosition: Int = adapter.getPosition(holder)
            val dataIndex =
                adapterPosition - ((adapter.adapter as? MultiStateAdapter)?.headerSize
                    ?: 0)
            if (dataIndex < 0) return
            val items: List<Any> = adapter.adapter.items
            // Out-of-range indexes and non-NoteInfoVm items give null and no navigation; a model
            // that is not NoteInfo throws instead.
            val model = (items.getOrNull(dataIndex) as? NoteInfoVm)?.run {
                this.model as NoteInfo
            }
            model?.run {
                ServiceHub.getRouter().startNoteDetail(holder.itemView.context, this)
            }
        }
    }
    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<LayoutLanleRixSpaceRecyclerviewItemBinding>,
        item: NoteInfoVm
    ) {
        holder.bind.noteitemview.setData(item.model)
        holder.bind.noteitemview.updateDownState(item.downState)
        // Holders are reused, so layoutNoteItemDbView is hidden on the last row and shown again on
        // every other row.
        if (getPosition(holder) == (adapter.itemCount - 1)) {
            holder.bind.noteitemview.binding.layoutNoteItemDbView.gone()
        } else {
            holder.bind.noteitemview.binding.layoutNoteItemDbView.visible()
        }
        holder.bind.noteitemviewSelectV.visible((adapter as NoteAdapter).selectMode)
        holder.bind.noteitemviewSelectV.isSelected = item.isSelect
        holder.bind.noteitemview.binding.layoutNoteItemSizeTv.text =
            formatBytes(item.model.size.toLong())
        // A missing or non-numeric longTime is shown as zero.
        holder.bind.noteitemview.binding.layoutNoteItemLongTv.text =
            item.model.longTime?.toLongOrNull()?.toTimeFormat() ?: 0L.toTimeFormat()
        holder.bind.noteitemview.binding.layoutNoteItemTimeTv.text =
            item.model.createTimeMillis.toTime(getMonthDayAndH())
        holder.bind.noteitemview.binding.layoutNoteItemDescribeTv.gone()
        val solidTopBuilder = ShapeBuilder()
            .setSolidColor(getColor(R.color.colorbgcontainer))
        // Round the outer corners of the first and last rows so the list reads as one card
        when (getPosition(holder)) {
            (adapter as NoteAdapter).headerSize -> {
                // A single data row is both first and last; this branch wins, so it gets all four
                // corners, e.g. headerSize 1 and itemCount 2 put position 1 here.
                if (getPosition(holder) == (adapter.itemCount - 1)) {
                    solidTopBuilder.setCornersRadius(getPt(16f), getPt(16f), getPt(16f), getPt(16f))
                    holder.bind.layoutNoteItemDbView3.gone()
                } else {
                    holder.bind.layoutNoteItemDbView3.visible()
                    solidTopBuilder.setCornersRadius(0f, 0f, getPt(16f), getPt(16f))
                }
            }

            (adapter.itemCount - 1) -> {
                solidTopBuilder.setCornersRadius(getPt(16f), getPt(16f), 0f, 0f)
                holder.bind.layoutNoteItemDbView3.gone()
            }

            else -> {
                holder.bind.layoutNoteItemDbView3.visible()
                solidTopBuilder.setCornersRadius(0f)
            }
        }

        holder.bind.layoutLanleRixSpaceRecyclerviewBg.background = solidTopBuilder.build()
    }

    override fun onCreateViewState(holder: BaseDataBindViewHolder<LayoutLanleRixSpaceRecyclerviewItemBinding>) {
        // Listeners are attached once per holder and look up the position at click time, so a
        // recycled holder acts on its current item.
        holder.bind.noteitemviewSelectV.onClick {
            onSelectClick(this, holder, it)
        }
        holder.bind.noteitemview.binding.layoutNoteItemDbView.gone()
        holder.bind.noteitemview.setOnLongClickListener {
            onItemLongClick(this, holder, it)
        }
        holder.bind.noteitemviewSelectV.setRotundityPrimary()
        holder.bind.noteitemview.onClick {
            onItemClick(this, holder, it)
        }
    }
}
