package app.note.binder

import android.view.View
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationDetailsRecyclerView

/**
 * A play icon's tap on a phonetic translation row: plays the row's original (role 0) or its
 * translation (role 1) through the list it sits in. A row no longer in the list is ignored.
 */
class PlayClickAction(
    private val binder: ItemViewBinder<NoteInfoItemDetails, BaseViewHolder>,
    private val holder: BaseViewHolder,
    private val role: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val position = binder.getPosition(holder)
        val details = binder.adapter.items.getOrNull(position) as? NoteInfoItemDetails ?: return
        val list = holder.itemView.parent as? PhoneticTranslationDetailsRecyclerView ?: return
        PhoneticTranslationDetailsRecyclerView.playItem(list, role, details, position)
    }
}
