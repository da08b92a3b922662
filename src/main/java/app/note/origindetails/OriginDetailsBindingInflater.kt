/*
 * Builds the origin-details view binding by hand. It inflates the fragment layout without
 * attaching it to the parent, then looks up the required list by its id. It then wraps the root,
 * cast to FrameLayout, together with that list in the binding.
 */
package app.note.origindetails

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentOfflineRecordNoteOriginDetailsBinding
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailRecyclerView

object OriginDetailsBindingInflater : (LayoutInflater, ViewGroup?) -> FragmentOfflineRecordNoteOriginDetailsBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): FragmentOfflineRecordNoteOriginDetailsBinding {
        val view = inflater.inflate(R.layout.fragment_offline_record_note_origin_details, parent, false)
        val listId = R.id.origin_detail_list
        val list = ViewBindings.findChildViewById<OfflineNoteOriginDetailRecyclerView>(view, listId)
        // A layout without the list fails at once, with the id's resource name in the message,
        // instead of producing a binding that holds a null list.
        if (list == null) {
            val resourceName = view.resources.getResourceName(listId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return FragmentOfflineRecordNoteOriginDetailsBinding(view as FrameLayout, list)
    }
}
