/*
 * Inflates the cloud-space list row layout without attaching it to the parent, then looks up three
 * required children by id in a fixed order and wraps them with the root in the row binding. The
 * local id always holds the id of the lookup in progress, so when a child is absent the exception
 * names that first missing id. The adapter's base class uses this object as its binding factory
 * for every row holder.
 */
package app.lanlerix

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutLanleRixSpaceRecyclerviewItemBinding
import com.galtavo.transaient.ui.main.view.NoteItemView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbSelectView
import com.galtavo.transaient.ui.view.DbView

/**
 * Implemented as a function object so it can be passed directly as the factory argument of
 * BaseDataBindItemBinder.
 */
internal object CloudSpaceItemBindingFactory :
    (LayoutInflater, ViewGroup) -> LayoutLanleRixSpaceRecyclerviewItemBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): LayoutLanleRixSpaceRecyclerviewItemBinding {
        val view = inflater.inflate(
            R.layout.layout_note_cloud_space_recyclerview_item,
            parent,
            false,
        )
        // The cast requires the layout's root to be a DbLinerLayout; any other root type fails
        // here with a ClassCastException.
        val root = view as DbLinerLayout
        // Holds the id of the child being looked up, reported if it is missing
        var id = R.id.layout_note_item_db_view3
        val layoutNoteItemDbView3 = ViewBindings.findChildViewById<DbView>(view, id)
        if (layoutNoteItemDbView3 != null) {
            id = R.id.noteitemview
            val noteitemview = ViewBindings.findChildViewById<NoteItemView>(view, id)
            if (noteitemview != null) {
                id = R.id.noteitemview_select_v
                val noteitemviewSelectV = ViewBindings.findChildViewById<DbSelectView>(view, id)
                if (noteitemviewSelectV != null) {
                    // The root view is passed for both of the first two constructor arguments.
                    return LayoutLanleRixSpaceRecyclerviewItemBinding(
                        root,
                        root,
                        layoutNoteItemDbView3,
                        noteitemview,
                        noteitemviewSelectV,
                    )
                }
            }
        }
        // Reached only after some lookup returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
