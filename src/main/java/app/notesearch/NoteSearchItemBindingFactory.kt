/*
 * Inflates the note search list item using the given parent's layout params without attaching it,
 * so the caller adds the view. The root is cast to SearchListItemView and wrapped in the binding.
 */
package app.notesearch

import android.view.LayoutInflater
import android.view.ViewGroup
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutNoteSearchRecyclerviewItemBinding
import com.galtavo.transaient.ui.search.view.SearchListItemView

internal class NoteSearchItemBindingFactory :
    Function2<LayoutInflater, ViewGroup, LayoutNoteSearchRecyclerviewItemBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        group: ViewGroup
    ): LayoutNoteSearchRecyclerviewItemBinding {
        val rootView = inflater.inflate(
            R.layout.layout_note_search_recyclerview_item,
            group,
            false,
        ) ?: throw NullPointerException("rootView")
        // The cast throws ClassCastException if the layout's root is any other view type.
        return LayoutNoteSearchRecyclerviewItemBinding(rootView as SearchListItemView)
    }
}
