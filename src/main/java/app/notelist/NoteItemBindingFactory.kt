/*
 * Builds the view binding for a note list row. It inflates the row layout and looks up the item
 * view and the select view by ID. If either child is missing, it throws a NullPointerException
 * naming the resource, and a root that is not a DbFrameLayout fails the cast. The constructor is
 * private, so callers use the shared FACTORY instance.
 */
package app.notelist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutNoteRecyclerviewItemBinding
import com.galtavo.transaient.ui.main.view.NoteItemView
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbSelectView

class NoteItemBindingFactory private constructor() : (LayoutInflater, ViewGroup) -> LayoutNoteRecyclerviewItemBinding {

    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): LayoutNoteRecyclerviewItemBinding {
        // Passing false leaves attaching to the RecyclerView, while the parent still supplies the
        // layout params.
        val root = layoutInflater.inflate(R.layout.layout_note_recyclerview_item, parent, false)
        val itemId = R.id.note_recycler_item
        val noteRecyclerItem = ViewBindings.findChildViewById<NoteItemView>(root, itemId)
            ?: throw NullPointerException(root.resources.getResourceName(itemId).let { "Missing required view with ID: $it" })
        val selectId = R.id.note_recycler_select
        val noteRecyclerSelect = ViewBindings.findChildViewById<DbSelectView>(root, selectId)
            ?: throw NullPointerException(root.resources.getResourceName(selectId).let { "Missing required view with ID: $it" })
        return LayoutNoteRecyclerviewItemBinding(
            root as DbFrameLayout,
            noteRecyclerItem,
            noteRecyclerSelect
        )
    }

    companion object {
        val FACTORY = NoteItemBindingFactory()
    }
}
