/*
 * Reacts to a row's select view changing, and only when type is 2. It finds the row's model by
 * position minus any header rows. It then copies the select view's current selected state into the
 * NoteInfoVm and notifies the binder's item listener.
 */
package app.notelist

import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.databinding.LayoutNoteRecyclerviewItemBinding
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm

class NoteSelectToggle(private val type: Int, private val item: NoteItemBinder, private val vh: BaseDataBindViewHolder<*>) : (Boolean) -> Unit {

    override fun invoke(isSelected: Boolean) {
        if (type == 2) {
            val position = item.getPosition(vh)
            val adapter = item.adapter as? MultiStateAdapter
            val noteInfo = position - (adapter?.getHeaderSize() ?: 0)
            if (noteInfo >= 0) {
                val targetModel = item.adapter.items.getOrNull(noteInfo)
                var adapterVm: NoteInfoVm? = null
                if (targetModel is NoteInfoVm) {
                    adapterVm = targetModel
                }
                // Mirror the select view's state into the item model
                val viewHolderIsSelected = (vh.binding as LayoutNoteRecyclerviewItemBinding).noteRecyclerSelect.isSelected
                adapterVm?.isSelect = viewHolderIsSelected
                // The listener fires even when the model is not a NoteInfoVm and nothing was
                // updated.
                item.itemListener.invoke()
            }
        }
    }
}
